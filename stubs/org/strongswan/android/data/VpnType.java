// Stand-in for strongSwan's VpnType (org.strongswan.android is not served): the profile types and their features.
package org.strongswan.android.data;

import java.util.EnumSet;

public enum VpnType {
    IKEV2_EAP(EnumSet.of(VpnTypeFeature.USER_PASS)),
    /**
     * Only two types exist here; strongSwan has more, such as EAP-TLS.
     */
    IKEV2_CERT(EnumSet.of(VpnTypeFeature.CERTIFICATE));

    public enum VpnTypeFeature { CERTIFICATE, USER_PASS }

    private final EnumSet<VpnTypeFeature> features;

    VpnType(EnumSet<VpnTypeFeature> features) {
        this.features = features;
    }

    public boolean has(VpnTypeFeature feature) {
        return features.contains(feature);
    }
}
