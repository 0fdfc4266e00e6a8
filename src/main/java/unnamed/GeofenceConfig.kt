/*
 * Holds a single geofence switch, and the default configuration leaves it disabled.
 */
package unnamed

class GeofenceConfig(val geofenceEnabled: Boolean) {
    companion object {
        fun defaultConfig(): GeofenceConfig {
            return GeofenceConfig(geofenceEnabled = false)
        }
    }

    override fun toString(): String {
        return "(isGeofenceEnabled=$geofenceEnabled)"
    }
}
