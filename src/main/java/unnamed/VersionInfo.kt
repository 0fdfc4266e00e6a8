/*
 * Holds an app version as a name string paired with an integer code.
 */
package unnamed

class VersionInfo(val versionName: String, val versionCode: Int)
