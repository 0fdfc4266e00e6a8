/*
 * Copies a BaseRequest, attaching a DownloadItem and a fixed version string.
 */
package unnamed

class VersionedRequest(request: BaseRequest, val stat : DownloadItem): BaseRequest(request)
{
    val version = "7.1.1"
}
