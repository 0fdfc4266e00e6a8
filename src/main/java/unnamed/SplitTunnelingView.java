package unnamed;

/**
 * The split tunnelling screen as its presenter sees it.
 */
public interface SplitTunnelingView {
}
