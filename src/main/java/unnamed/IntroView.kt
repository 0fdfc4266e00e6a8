package unnamed

/** The intro screen as its presenter sees it. */
interface IntroView
