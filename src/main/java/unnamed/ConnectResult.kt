/*
 * Holds a Gson-mapped connection result with user name, protocol and optional server details. The
 * JSON key connectedProtocol fills protocol, and toString lists server details first.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ConnectResult(
    @SerializedName("userName")
    val userName: String?,
    @SerializedName("connectedProtocol")
    val protocol: String?,
    @SerializedName("serverDetails")
    private val serverDetails: ServerDetails? = null
){
     fun getServerDetails(): ServerDetails? {
         return serverDetails
     }

    override fun toString(): String {
        return "ConnectResult(serverDetails=${getServerDetails()}, userName=$userName, protocol=$protocol)"
    }
}
