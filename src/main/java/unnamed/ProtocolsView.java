package unnamed;

/**
 * The protocol screen as its presenter sees it.
 */
public interface ProtocolsView {
}
