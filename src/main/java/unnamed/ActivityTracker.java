package unnamed;

import android.app.Application;
import android.content.Context;

import com.obsavex.AppController;
import com.obsavex.ui.base.BaseActionBarActivity;

/**
 * The app's Dagger component: DaggerAppComponent implements it. It holds one inject method for
 * each class in the build that is injected through it, and grows as the screens come in.
 */
public interface ActivityTracker {
  void inject(AppController appController);

  void injectBaseActionBarActivity(BaseActionBarActivity baseActionBarActivity);

  interface Builder {
    Builder setApplication(Application application);

    Builder setContext(Context context);

    ActivityTracker build();
  }
}
