package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these from the JSON keys named and leaves them null when absent.
 */
data class ConnectResult(
    @SerializedName("userName")
    val userName: String?,
    @SerializedName("connectedProtocol")
    val protocol: String?
){
     fun getServerDetails(): ServerDetails? {
         return null
     }

    override fun toString(): String {
        // getServerDetails returns null, so this always shows serverDetails=null.
        return "ConnectResult(serverDetails=${getServerDetails()}, userName=$userName, protocol=$protocol)"
    }
}
