/*
 * Builds qualifier sets for Java type enhancement and picks which qualifier wins among annotation
 * candidates and a default. selectNullability settles FORCE_FLEXIBILITY first and passes the rest
 * to the generic select, with NOT_NULL as low and NULLABLE as high.
 */
package unnamed

import kotlin.collections.CollectionsKt___CollectionsKt
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.MutabilityQualifier
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NullabilityQualifier

object TypeQualifiers {
    fun createQualifiers(
        qualifier: NullabilityQualifier?,
        mutabilityQualifier: MutabilityQualifier?,
        isForWarningOnly: Boolean,
        isNotNullTypeParameter: Boolean
    ): QualifierSet = if (isNotNullTypeParameter && qualifier == NullabilityQualifier.NOT_NULL) {
        QualifierSet(qualifier, mutabilityQualifier, true, isForWarningOnly)
    } else {
        QualifierSet(qualifier, mutabilityQualifier, false, isForWarningOnly)
    }

    fun <T : Any> select(candidates: Set<T>, low: T, high: T, defaultQualifier: T?, isHigherPrecedence: Boolean): T? =
        if (isHigherPrecedence) {
            // low is tested first, so a set holding both NOT_NULL and NULLABLE yields NOT_NULL.
            val selected = when {
                candidates.contains(low) -> low
                candidates.contains(high) -> high
                else -> null
            }
            // Example: candidates {NOT_NULL} with default NULLABLE give null; with no default
            // NOT_NULL is kept; any other non-null default replaces the selection.
            if (selected == low && defaultQualifier == high) null
            else if (defaultQualifier == null) selected
            else defaultQualifier
        } else {
            var selectable: Set<T> = candidates
            // Below higher precedence, the default qualifier is first added to the candidates.
            if (defaultQualifier != null) {
                val remaining: Set<T>? = candidates + defaultQualifier
                if (remaining != null) {
                    selectable = remaining
                }
            }
            CollectionsKt___CollectionsKt.t0(selectable)
        }

    fun selectNullability(
        candidates: Set<NullabilityQualifier>,
        defaultQualifier: NullabilityQualifier?,
        isHigherPrecedence: Boolean
    ): NullabilityQualifier? {
        // A FORCE_FLEXIBILITY default wins over every candidate in both precedence modes.
        if (defaultQualifier == NullabilityQualifier.FORCE_FLEXIBILITY) {
            return NullabilityQualifier.FORCE_FLEXIBILITY
        }
        return select(candidates, NullabilityQualifier.NOT_NULL, NullabilityQualifier.NULLABLE, defaultQualifier, isHigherPrecedence)
    }
}
