package unnamed;

import androidx.lifecycle.ViewModelProvider;

import com.obsavex.ui.base.BaseActivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class ActivityViewModelInjector_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ActivityViewModelInjector_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ActivityViewModelInjector_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The field is a lateinit var of BaseActivity, set through its setter.
   */
  public static void injectViewModelFactory(BaseActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.setViewModelFactory(viewModelFactory);
  }
}
