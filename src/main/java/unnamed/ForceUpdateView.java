package unnamed;

/**
 * View side of the update screen. The screen shows what its intent carries, so the presenter asks
 * nothing of it.
 */
public interface ForceUpdateView {
}
