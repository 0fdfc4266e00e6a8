/*
 * Static Dagger injector that assigns the given ApiRequestManager to ProtocolsActivity's
 * dataManager field. The annotation records that field, whose name differs from the method's.
 */
package unnamed;

import com.obsavex.ui.protocols.ProtocolsActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ProtocolsActivity_MembersInjector {
  @InjectedFieldSignature("com.obsavex.ui.protocols.ProtocolsActivity.dataManager")
  public static void injectObsavexRepository(ProtocolsActivity instance, ApiRequestManager obsavexRepository) {
    instance.dataManager = obsavexRepository;
  }
}
