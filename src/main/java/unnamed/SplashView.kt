package unnamed

/**
 * What the splash presenter tells its screen.
 */
interface SplashView {
    /**
     * Called once the global policy has been read and applied.
     */
    fun onGlobalPolicyLoaded()
}
