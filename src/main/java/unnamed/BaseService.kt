package unnamed

import org.koin.core.component.KoinComponent

/**
 * Base of the core module's services (they are singletons built from a Context).
 */
abstract class BaseService : KoinComponent
