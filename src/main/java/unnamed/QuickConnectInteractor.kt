package unnamed

/**
 * The quick connect presenter's interactor. The presenter declares one but calls nothing on it.
 */
interface QuickConnectInteractor
