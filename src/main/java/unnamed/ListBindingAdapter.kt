package unnamed

/**
 * The list adapters the location pages filter with the search text: the country list's and the
 * city list's. Each stays null until its list is shown.
 */
object ListBindingAdapter {
    @JvmField
    var adapter: ServerListAdapter? = null

    @JvmField
    var citiesAdapter: CitiesListAdapter? = null
}
