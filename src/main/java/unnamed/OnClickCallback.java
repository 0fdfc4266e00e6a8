/*
 * Adapts Android's one-argument click callback to a Listener call that also carries an int fixed
 * at construction, so one Listener can serve many instances.
 */
package unnamed;

import android.view.View;

/**
 * A binding's click listener: hands each click on to the binding with the source id the binding
 * gave it, so one binding can tell its clickable views apart.
 */
public final class OnClickCallback implements View.OnClickListener {

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View view);
    }

    public final Listener listener;
    public final int sourceId;

    public OnClickCallback(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // The view passes through unchanged, and sourceId never depends on it.
        listener._internalCallbackOnClick(sourceId, view);
    }
}
