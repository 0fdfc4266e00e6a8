/*
 * Callback contract that receives a count of dropped events with their reason and log source, plus
 * flush and storage access.
 */
package unnamed;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

/** Callback interface for encountering dropped events. */
public interface DroppedEventLogger {

    void logDroppedEvent(
            long eventsDroppedCount, LogEventDropped.Reason reason, String logSource);

    void flush();

    EventStorage getStorage();
}
