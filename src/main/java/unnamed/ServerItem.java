/*
 * One mutable row type covers three kinds, and which static factory builds a row decides its kind.
 * Fields a factory does not set stay null or zero, so readers must check isHeader, or which fields
 * are filled, before using them. Only favorite can change after construction.
 */
package unnamed;

/**
 * One row of the purpose screen's lists (ChannelListAdapter, ServerListAdapter): a section header,
 * a proxy channel (id, name, icon) or a country server (country id, name, slug, icon, virtual flag).
 * The favourite lists are stored as JSON of these rows (ChannelListAdapter.loadFavorites), headers
 * included.
 */
public class ServerItem {

    /**
     * Set only for channel rows; ServerListLoader matches favourites by this id.
     */
    private String id;
    private String name;
    private String iconUrl;
    /**
     * Numeric flag, copied as given from the source data.
     */
    private int isFree;
    private boolean header;
    private String headerTitle;
    private String countryId;
    private String countryName;
    private String countrySlug;
    private String countryIcon;
    private int isVirtual;
    /**
     * No factory sets this; it starts false and is filled in by setFavorite.
     */
    private boolean favorite;

    /**
     * The no-argument constructor lets Gson rebuild rows from the stored favourite JSON.
     */
    public ServerItem() {
    }

    /**
     * A header row has only headerTitle set; every other field keeps its default.
     */
    public static ServerItem header(String title) {
        ServerItem item = new ServerItem();
        item.header = true;
        item.headerTitle = title;
        return item;
    }

    public static ServerItem channel(String id, String name, String iconUrl, int isFree) {
        ServerItem item = new ServerItem();
        item.id = id;
        item.name = name;
        item.iconUrl = iconUrl;
        item.isFree = isFree;
        return item;
    }

    /**
     * Country rows leave id and name null, so getId returns null for them.
     */
    public static ServerItem server(String countryId, String countryName, String countrySlug, String countryIcon, int isVirtual, int isFree) {
        ServerItem item = new ServerItem();
        item.countryId = countryId;
        item.countryName = countryName;
        item.countrySlug = countrySlug;
        item.countryIcon = countryIcon;
        item.isVirtual = isVirtual;
        item.isFree = isFree;
        return item;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIsFree() {
        return isFree;
    }

    public boolean isHeader() {
        return header;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountrySlug() {
        return countrySlug;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryIcon() {
        return countryIcon;
    }

    public int getIsVirtual() {
        return isVirtual;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
