/*
 * loadPurpose takes a purpose id and action; each of the three load methods fills the server list
 * for one action.
 */
package unnamed;

/**
 * Loads a purpose's servers and fills the purpose screen's server list for its action.
 */
public interface PurposePresenter {
    void loadPurpose(String purposeId, String purposeAction);

    void loadStreaming();

    void loadDownloads();

    void loadUnblocking();
}
