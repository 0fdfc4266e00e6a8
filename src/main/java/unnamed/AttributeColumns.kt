/*
 * Lists the id, name and value column names for attribute rows.
 */
package unnamed

internal object AttributeColumns {
    val COLUMNS = arrayOf(
        "_id",
        "attribute_name",
        "attribute_value"
    )
}
