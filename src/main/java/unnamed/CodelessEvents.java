/*
 * Wraps click and item-click listeners so that a tap still reaches the view's original listener
 * and is then logged as an app event. Each wrapper captures the host view's existing listener when
 * it is built, and holds the root and host views only weakly. On a click it forwards to that
 * listener and then calls logCodelessEvent, which assembles parameters from the event mapping and
 * the views. It then turns "_valueToSum" into a double, tags the event with "_is_fb_codeless", and
 * hands the actual logging to the SDK executor.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.codeless.internal.EventBinding;

import java.lang.ref.WeakReference;

public class CodelessEvents {
    public static void logCodelessEvent(EventBinding mapping, View rootView, View hostView) {
        logEvent(mapping, rootView, hostView);
    }

    public static void logEvent(EventBinding mapping, View rootView, View hostView) {
        // The name is read before the Runnable below is built so the background task can use it.
        String eventName = mapping.b();
        final Bundle parameters = EventParametersBuilder.getParameters(mapping, rootView, hostView);

        // The value arrives as a string and is replaced under the same key by its parsed double.
        if (parameters.containsKey("_valueToSum")) {
            double parsedDouble = NumberParser.parseDouble(parameters.getString("_valueToSum"));
            parameters.putDouble("_valueToSum", parsedDouble);
        }

        parameters.putString("_is_fb_codeless", "1");

        // Logging runs on the SDK's executor, not on the thread that delivered the click.
        FacebookSdk.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppEventsLogger logger = AppEventsLogger.newLogger(FacebookSdk.getApplicationContext());
                logger.logEvent(eventName, parameters);
            }
        });
    }

    public static OnClickWrapper createOnClickListener(EventBinding mapping, View rootView, View hostView) {
        return new OnClickWrapper(mapping, rootView, hostView);
    }

    public static OnItemClickWrapper createOnItemClickListener(EventBinding mapping, View rootView,
            AdapterView hostView) {
        return new OnItemClickWrapper(mapping, rootView, hostView);
    }

    public static class OnClickWrapper implements View.OnClickListener {
        // Is listener adapter ready for wrapping
        public boolean listening = false;

        // The host view and the root view
        public WeakReference<View> hostRef;
        public WeakReference<View> viewRef;

        // The corresponding event mapping
        public EventBinding eventBinding;

        // The original OnClickListener listener
        public View.OnClickListener originalListener;

        public OnClickWrapper(final EventBinding mapping, final View rootView,
                final View hostView) {
            // With any null argument the wrapper stays unset, so isListening reports false and the
            // mapping and references remain null.
            if (mapping == null || rootView == null || hostView == null) {
                return;
            }

            // The current listener must be read before this wrapper replaces it; otherwise the
            // original click handling would be lost.
            this.originalListener = ViewUtils.getExistingOnClickListener(hostView);
            this.eventBinding = mapping;
            // Weak references keep the wrapper from holding the views in memory after they are
            // released.
            this.hostRef = new WeakReference<>(hostView);
            this.viewRef = new WeakReference<>(rootView);
            this.listening = true;
        }

        @Override
        public void onClick(View view) {
            // The original behaviour runs first, and logging happens afterwards.
            if (originalListener != null) {
                originalListener.onClick(view);
            }

            // Logging is skipped once either view has been garbage collected.
            if (viewRef.get() != null && hostRef.get() != null) {
                CodelessEvents.logCodelessEvent(eventBinding, viewRef.get(), hostRef.get());
            }
        }

        // Whether the wrapper was set up
        public boolean isListening() {
            return listening;
        }
    }

    public static class OnItemClickWrapper implements AdapterView.OnItemClickListener {
        // Is listening adapter ready for wrapping
        public boolean listening = false;

        // The host view and the root view
        public WeakReference<AdapterView> hostRef;
        public WeakReference<View> viewRef;

        // The corresponding event mapping
        public EventBinding eventBinding;

        // The original OnItemClickListener listener
        public AdapterView.OnItemClickListener originalListener;

        public OnItemClickWrapper(final EventBinding mapping, final View rootView,
                final AdapterView hostView) {
            if (mapping == null || rootView == null || hostView == null) {
                return;
            }

            // Read before this wrapper is installed, so the previous item-click handling is still
            // forwarded.
            this.originalListener = hostView.getOnItemClickListener();
            this.eventBinding = mapping;
            this.hostRef = new WeakReference<>(hostView);
            this.viewRef = new WeakReference<>(rootView);
            this.listening = true;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (originalListener != null) {
                originalListener.onItemClick(adapterView, view, i, l);
            }

            // As with clicks, no event is logged if the root or the adapter view has been
            // collected.
            if (viewRef.get() != null && hostRef.get() != null) {
                CodelessEvents.logCodelessEvent(eventBinding, viewRef.get(), hostRef.get());
            }
        }

        public boolean isListening() {
            return listening;
        }
    }
}
