package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManager;

public class FragmentController {
    /**
     * Every dispatch goes through host.e.
     */
    public final FragmentHostCallback<?> host;

    /**
     * Returns a new FragmentController for the given host callbacks.
     */
    public static FragmentController createFor(FragmentHostCallback<?> callbacks) {
        // Rejects null callbacks here. The public constructor does no such check.
        return new FragmentController(Preconditions2.checkNotNull(callbacks, "callbacks == null"));
    }

    public FragmentController(FragmentHostCallback<?> callbacks) {
        this.host = callbacks;
    }

    /**
     * Attaches the host to its FragmentManager, with the given parent fragment.
     */
    public void attachFragment(Fragment fragment) {
        FragmentHostCallback<?> host = this.host;
        // Passes the host twice, then the parent fragment.
        host.e.n(host, host, fragment);
    }

    /**
     * Returns the FragmentManager associated with the host.
     */
    public FragmentManager getSupportFragmentManager() {
        return host.e;
    }

    public void dispatchCreate() {
        host.e.S();
    }

    public void dispatchStart() {
        host.e.N();
    }

    public void dispatchResume() {
        host.e.R();
    }

    public void dispatchPause() {
        host.e.E();
    }

    public void dispatchStop() {
        host.e.C();
    }

    public void dispatchDestroy() {
        host.e.y();
    }

    public boolean dispatchOptionsItemSelected(MenuItem item) {
        return host.e.B(item);
    }

    /**
     * @return Returns true if there were any pending transactions to be executed.
     */
    public boolean execPendingActions() {
        // Passes true.
        return host.e.b0(true);
    }

    public void noteStateNotSaved() {
        host.e.U();
    }

    /**
     * Handle onCreateView(View, String, Context, AttributeSet) for the
     * host Activity.
     */
    public View onCreateView2(View parent, String name, Context context,
            AttributeSet attrs) {
        // Delegates to the factory returned by host.e.x0().
        return host.e.x0().onCreateView(parent, name, context, attrs);
    }

    public void executePendingTransactions() {
        host.e.Z0();
    }
}
