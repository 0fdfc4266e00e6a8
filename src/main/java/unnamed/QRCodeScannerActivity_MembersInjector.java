/*
 * Writes the given ApiRequestManager, unchecked, into the activity's apiService field; the method
 * is named for obsavexRepository, but the annotation and the assignment both target apiService.
 */
package unnamed;

import com.obsavex.ui.scanner.QRCodeScannerActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class QRCodeScannerActivity_MembersInjector {
  @InjectedFieldSignature("com.obsavex.ui.scanner.QRCodeScannerActivity.apiService")
  public static void injectObsavexRepository(QRCodeScannerActivity instance, ApiRequestManager obsavexRepository) {
    instance.apiService = obsavexRepository;
  }
}
