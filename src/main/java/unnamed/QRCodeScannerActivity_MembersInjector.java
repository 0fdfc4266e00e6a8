package unnamed;

import com.obsavex.ui.scanner.QRCodeScannerActivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class QRCodeScannerActivity_MembersInjector implements MembersInjector<QRCodeScannerActivity> {
  private final Provider<ApiRequestManager> obsavexRepositoryProvider;

  public QRCodeScannerActivity_MembersInjector(Provider<ApiRequestManager> obsavexRepositoryProvider) {
    this.obsavexRepositoryProvider = obsavexRepositoryProvider;
  }

  public static MembersInjector<QRCodeScannerActivity> create(Provider<ApiRequestManager> obsavexRepositoryProvider) {
    return new QRCodeScannerActivity_MembersInjector(obsavexRepositoryProvider);
  }

  @Override
  public void injectMembers(QRCodeScannerActivity instance) {
    injectObsavexRepository(instance, obsavexRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.obsavex.ui.scanner.QRCodeScannerActivity.apiService")
  public static void injectObsavexRepository(QRCodeScannerActivity instance, ApiRequestManager obsavexRepository) {
    instance.apiService = obsavexRepository;
  }
}
