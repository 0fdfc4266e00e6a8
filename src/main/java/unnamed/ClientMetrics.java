/*
 * Holds a window string and a list of dropped log events, built through the nested Builder, whose
 * defaults are an empty string and an empty list. build wraps the list with
 * Collections.unmodifiableList before passing it to the constructor. The @Protobuf tags on the
 * getters number the fields for a proto encoder: window is field 1 and the dropped-event list is
 * field 2.
 */
package unnamed;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.firebase.encoders.proto.Protobuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ClientMetrics {
    /**
     * Built from the Builder defaults, so its window is "" and its dropped list is empty.
     */
    public static final ClientMetrics DEFAULT_INSTANCE = builder().build();
    public final List<LogEventDropped> logEventsDropped;
    public final String window;

    public static final class Builder {
        public List<LogEventDropped> logEventsDropped = new ArrayList();
        public String window = "";

        public Builder() {
        }

        public Builder setWindow(String window) {
            this.window = window;
            return this;
        }

        public Builder setLogEventsDropped(List<LogEventDropped> logEventsDropped) {
            this.logEventsDropped = logEventsDropped;
            return this;
        }

        public ClientMetrics build() {
            // unmodifiableList wraps the builder's list without copying it, so later changes to a
            // list passed to setLogEventsDropped still show through in the built object.
            return new ClientMetrics(this.window, Collections.unmodifiableList(this.logEventsDropped));
        }
    }

    /**
     * Stores the list as given; only build wraps it, so a direct call keeps a modifiable list.
     */
    public ClientMetrics(String window, List<LogEventDropped> logEventsDropped) {
        this.window = window;
        this.logEventsDropped = logEventsDropped;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Protobuf(tag = 2)
    public List<LogEventDropped> getLogEventsDropped() {
        return this.logEventsDropped;
    }

    @Protobuf(tag = 1)
    public String getWindow() {
        return this.window;
    }
}
