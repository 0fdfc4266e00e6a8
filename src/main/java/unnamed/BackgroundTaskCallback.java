/*
 * A Runnable for a worker thread: run computes doInBackground on the calling thread, then posts
 * onSuccess with that result to the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Work for a background thread whose result is handed to onSuccess on the main thread.
 */
public abstract class BackgroundTaskCallback implements Runnable {
    public abstract Object doInBackground();

    public abstract void onSuccess(Object result);

    @Override
    public void run() {
        Object result = doInBackground();
        new Handler(Looper.getMainLooper()).post(() -> onSuccess(result));
    }
}
