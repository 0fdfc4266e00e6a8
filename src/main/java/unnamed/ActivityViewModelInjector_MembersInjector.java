/*
 * Static helper that gives a BaseActivity its ViewModelProvider.Factory; it holds no state, so the
 * activity and the factory are always passed together.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;

import com.obsavex.ui.base.BaseActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ActivityViewModelInjector_MembersInjector {
  /**
   * The field is a lateinit var of BaseActivity, set through its setter.
   */
  public static void injectViewModelFactory(BaseActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.setViewModelFactory(viewModelFactory);
  }
}
