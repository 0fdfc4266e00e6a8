/*
 * Mutable holder whose one list field stays null until assigned.
 */
package unnamed;

import com.valvanex.models.Protocol;

import java.util.List;

/**
 * The protocol screen's binding variable: the protocols its list shows.
 */
public class ProtocolState {
    public List<Protocol> protocols;
}
