package unnamed;

/**
 * The multi-port screen as its presenter sees it.
 */
public interface MultiPortView {
}
