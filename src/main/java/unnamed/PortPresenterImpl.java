/*
 * Accepts a manual port only when the SDK's port check passes for the selected protocol's
 * multi-port range. A failure is reported as IllegalArgumentException, the exception PortPresenter
 * declares.
 */
package unnamed;

import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.Preconditions;
import com.obsavex.ui.multi_port.MultiPortActivity;

import java.util.List;

/**
 * A manual port is accepted only when it lies in the selected protocol's multi-port range, the
 * same range the SDK scans for an automatic port.
 */
public class PortPresenterImpl implements PortPresenter {
    public final MultiPortActivity view;

    public PortPresenterImpl(MultiPortActivity view) {
        this.view = view;
    }

    @Override
    public void validatePort(List<Protocol> protocols, Protocol selectedProtocol, int port) {
        try {
            // A null selectedProtocol throws NullPointerException, which the catch below does not
            // convert.
            Preconditions.Conditions.validatePort(Common.portManipulation(selectedProtocol.getMultiportRange()), port);
        } catch (AtomValidationException e) {
            // The SDK exception is kept as the cause; port 99 with range text r gives "Port 99 is
            // outside r".
            throw new IllegalArgumentException("Port " + port + " is outside " + selectedProtocol.getMultiportRange(), e);
        }
    }
}
