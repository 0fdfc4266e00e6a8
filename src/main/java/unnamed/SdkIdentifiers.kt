/*
 * Holds two optional identifiers alongside one required sdkUniqueId string.
 */
package unnamed

class SdkIdentifiers(val primaryId: String?, val secondaryId: String?, val sdkUniqueId: String)
