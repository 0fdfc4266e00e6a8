/*
 * Lazily builds and caches Realm column-index info per model class, and also by simple class name.
 * A name lookup scans the mediator's model classes for a matching simple name, then goes through
 * the class lookup so that both maps share one ClassColumnIndices object. refresh rebuilds every
 * cached entry from the current schema and copies the result into the existing objects. As a
 * result, references already handed out see the new indices.
 */
package unnamed;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsSchemaInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

public final class ColumnIndices {
    /**
     * A concurrent map keyed by model class is filled on demand by getColumnIndices.
     */
    public final Map<Class<? extends RealmModel>, ClassColumnIndices> indicesByClass = new ConcurrentHashMap<>();
    /**
     * A plain HashMap keyed by simple class name holds only names that were found.
     */
    public final Map<String, ClassColumnIndices> indicesByName = new HashMap<>();

    public final OsSchemaInfo schemaInfo;
    public final RealmMediator mediator;


    public ColumnIndices(RealmMediator mediator, OsSchemaInfo osSchemaInfo) {
        this.mediator = mediator;
        this.schemaInfo = osSchemaInfo;
    }

    @Nonnull
    public ClassColumnIndices getColumnIndices(Class<? extends RealmModel> clazz) {
        ClassColumnIndices indices = indicesByClass.get(clazz);
        if (indices == null) {
            // On a miss the indices are computed from the schema, and later calls for the same
            // class reuse the cached object.
            indices = mediator.createColumnIndices(clazz, schemaInfo);
            indicesByClass.put(clazz, indices);
        }
        return indices;
    }

    @Nonnull
    public ClassColumnIndices getColumnIndicesByName(String className) {
        ClassColumnIndices indices = indicesByName.get(className);
        if (indices == null) {
            // A linear scan: the first model class whose simple name equals className wins.
            Collection<Class<? extends RealmModel>> modelClasses = mediator.getModelClasses();
            for (Class<? extends RealmModel> modelClass : modelClasses) {
                if (mediator.getSimpleClassName(modelClass).equals(className)) {
                    indices = getColumnIndices(modelClass);
                    indicesByName.put(className, indices);
                    break;
                }
            }
        }
        // Unknown names are never cached, so each later call repeats the scan and throws again.
        if (indices == null) {
            throw new RealmException(String.format(Locale.US, "'%s' doesn't exist in current schema.", className));
        }
        return indices;
    }

    /**
     * Forces an update of the column indices, mapping to the current schema.
     */
    public void refresh() {
        // Only classes already cached are refreshed; the rest stay uncomputed until first
        // requested.
        for (Map.Entry<Class<? extends RealmModel>, ClassColumnIndices> entry : indicesByClass.entrySet()) {
            ClassColumnIndices updatedIndices = mediator.createColumnIndices(entry.getKey(), schemaInfo);
            ClassColumnIndices classIndices = entry.getValue();
            classIndices.copyFrom(updatedIndices);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ColumnIndices[");
        int numElements = 0;
        // Produces text like "ColumnIndices[Dog->...,Cat->...]", with a comma written before every
        // entry except the first.
        for (Map.Entry<Class<? extends RealmModel>, ClassColumnIndices> entry : indicesByClass.entrySet()) {
            if (numElements != 0) {
                sb.append(",");
            }
            sb.append(entry.getKey().getSimpleName()).append("->").append(entry.getValue());
            numElements = numElements + 1;
        }
        sb.append("]");
        return sb.toString();
    }
}
