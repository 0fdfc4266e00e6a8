/*
 * A sortable, named source that exposes a non-null list of server items and whether any exist.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ServerListSource extends Identifiable, Tagged, Nameable, Sortable<ServerListSource> {

    @NotNull
    List<ServerItem> getItems();

    boolean hasItems();
}
