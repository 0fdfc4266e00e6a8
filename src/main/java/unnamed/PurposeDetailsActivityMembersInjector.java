/*
 * Provides static helpers that each assign one dependency to a field of PurposeDetailsActivity.
 * The InjectedFieldSignature annotation names the field each helper writes. The class holds no
 * state, and the helpers can be called in any order.
 */
package unnamed;

import com.valvanex.firebase.IFirebaseRemoteManager;
import com.obsavex.ui.purpose_details.PurposeDetailsActivity;
import com.squareup.picasso.Picasso;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class PurposeDetailsActivityMembersInjector {
    public PurposeDetailsActivityMembersInjector() {
    }

    @InjectedFieldSignature("com.obsavex.ui.purpose_details.PurposeDetailsActivity.firebaseRemoteManager")
    public static void injectFirebaseRemoteManager(PurposeDetailsActivity purposeDetailsActivity, IFirebaseRemoteManager iFirebaseRemoteManager) {
        purposeDetailsActivity.firebaseRemoteManager = iFirebaseRemoteManager;
    }

    @InjectedFieldSignature("com.obsavex.ui.purpose_details.PurposeDetailsActivity.dataManager")
    public static void injectObsavexRepository(PurposeDetailsActivity purposeDetailsActivity, ApiRequestManager apiRequestManager) {
        // Despite the method name, this stores the ApiRequestManager in the activity's dataManager
        // field.
        purposeDetailsActivity.dataManager = apiRequestManager;
    }

    @InjectedFieldSignature("com.obsavex.ui.purpose_details.PurposeDetailsActivity.picasso4")
    public static void injectPicasso(PurposeDetailsActivity purposeDetailsActivity, Picasso picasso) {
        // Writes to the field named picasso4, as the annotation records.
        purposeDetailsActivity.picasso4 = picasso;
    }
}
