/*
 * Contract for adding MixpanelTable rows, deleting them by id or by position, and fetching them.
 * Every method returns void, so MixpanelRepository reports results and errors only through the
 * listener.
 */
package com.valvanex.db.dbModels.mixpanel;

import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;

interface IMixpanelRepository {
    void addMixpanel(final MixpanelTable mixpanel, final GeneralCallback<MixpanelTable> listener);
    void deleteMixpanelById(final String id, final GeneralCallback<MixpanelTable> listener);
    void deleteMixpanelByPosition(final int position, final RealmResultCallback<MixpanelTable> listener);
    void getMixpanelById(final String id, final GeneralCallback<MixpanelTable> listener);
    void getAllMixpanels(final RealmResultCallback<MixpanelTable> listener);
}
