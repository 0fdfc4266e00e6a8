/*
 * Holds one proxy account's five strings, fixed at construction and only read afterwards through
 * getters; nothing here checks them, so null or empty values pass through as given.
 */
package unnamed;

/**
 * The proxy user: email, user id, user name, client type and password.
 */
public class ProxyCredentials {
    private final String email;
    private final String userId;
    private final String userName;
    private final String clientType;
    private final String password;

    public ProxyCredentials(String email, String userId, String userName, String clientType, String password) {
        this.email = email;
        this.userId = userId;
        this.userName = userName;
        this.clientType = clientType;
        this.password = password;
    }

    public String getEmail() { return email; }

    public String getUserId() { return userId; }

    public String getUserName() { return userName; }

    /**
     * Reads the same userName field as getUserName, so both spellings always give one value.
     */
    public String getUsername() { return userName; }

    public String getClientType() { return clientType; }

    public String getPassword() { return password; }
}
