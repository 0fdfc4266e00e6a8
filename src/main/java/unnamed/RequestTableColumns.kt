/*
 * Names the id, timestamp, request id and payload columns, in order.
 */
package unnamed

internal object RequestTableColumns {
    val COLUMNS = arrayOf(
            "_id",
            "timestamp",
            "request_id",
            "payload"
    )
}
