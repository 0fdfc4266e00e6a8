package unnamed;

import com.lorrovia.core.models.Protocol;

import java.util.List;

/**
 * Checks the manual port the multi-port screen's dialog is given.
 */
public interface PortPresenter {
    /**
     * Throws IllegalArgumentException when the port is not offered by the selected protocol.
     */
    void validatePort(List<Protocol> protocols, Protocol selectedProtocol, int port);
}
