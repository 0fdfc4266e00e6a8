/*
 * Copies a fetched protocol row's slug into the connecting profile through setProtocolSlug1. Null
 * rows and empty slugs are skipped so any existing slug is kept, and lookup errors are ignored.
 */
package com.obsavex.ui.main.quickConnect

import android.text.TextUtils
import com.valvanex.db.callbacks.GeneralCallback
import com.valvanex.db.dbModels.protocol.ProtocolTable
import com.obsavex.ui.ConnectionProfile

internal class ProtocolSlugCallback : GeneralCallback<ProtocolTable?> {
    override fun onSuccess(protocolTable: ProtocolTable?) {
        if (protocolTable != null && !TextUtils.isEmpty(protocolTable.slug)) ConnectionProfile.getConnectingProfile()
            .setProtocolSlug1(protocolTable.slug)
    }

    override fun onError(message: String) {}
}
