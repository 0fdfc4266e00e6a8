package unnamed;

/**
 * The auto-connect screen as its presenter sees it.
 */
public interface AutoConnectView {
}
