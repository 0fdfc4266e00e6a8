package unnamed;

/**
 * The sign-up / login chooser as its presenter sees it.
 */
public interface AuthenticationView {
}
