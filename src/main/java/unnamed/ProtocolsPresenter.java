/*
 * The screen's three actions: fill the list, apply a chosen protocol with the row views and
 * position it came from, or switch to automatic.
 */
package unnamed;

import android.widget.RadioButton;
import android.widget.TextView;

import com.valvanex.models.Protocol;

/**
 * Lists the protocols and takes the user's pick, or automatic selection.
 */
public interface ProtocolsPresenter {
    void loadProtocols();

    void selectProtocol(RadioButton radioButton, TextView protocolName, Protocol protocol, int position);

    void onAutomaticProtocolSelected(int position);
}
