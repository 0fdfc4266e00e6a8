/*
 * Holds the settings for one VPN dial: the target (country, city, channel, dedicated host or host
 * list, dedicated VPS, pre-shared key, or smart-connect tags), the ordered primary, secondary and
 * tertiary protocols, split-tunneling packages, port choice and feature flags. The nested Builder
 * is built from one of its constructors, which picks the target and validates it, then configured
 * through chained with-methods, and build() chooses one private constructor by trying cases in a
 * fixed order and using caught exceptions to fall through to the next case. Each private
 * constructor sets connectionType and normalizes the split-tunneling and port flags. The channel,
 * country and city constructors then call checkIfDialWithLastSuccessfulDialedProtocol, which can
 * rewrite the protocol order from a locally stored policy file or from the last protocol that
 * connected.
 */
package com.lorrovia.sdk.android;

import android.content.SharedPreferences;
import android.text.TextUtils;

import br.com.zbra.androidlinq.Linq;

import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.DedicatedDNS;
import com.lorrovia.core.models.DedicatedVPS;
import com.lorrovia.core.models.ExperimentProperties;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.core.models.SmartConnectTag;
import com.lorrovia.core.models.UserType;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.Preconditions;
import com.lorrovia.sdk.android.connection.speedTest.SpeedTestPSK;
import com.lorrovia.sdk.android.connection.speedTest.SpeedTestParams;
import com.lorrovia.sdk.android.connection.speedTest.SpeedTestStrategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.preference.PreferenceManager;

public class VPNProperties {

    /**
     * Pre-shared key, set only through the PSK builder path. strategy() returns a PSK-based speed
     * test whenever this is non-empty.
     */
    String mPSK;
    /**
     * The three protocols are tried in order: primary, then secondary, then tertiary. Secondary
     * and tertiary come from the policy fallback in the builder or from explicit with-calls.
     * checkIfDialWithLastSuccessfulDialedProtocol may clear both and replace the primary.
     */
    @PrivateVpnProperties
    private Protocol mPrimaryProtocol;
    @PrivateVpnProperties
    private Protocol mSecondaryProtocol;
    @PrivateVpnProperties
    private Protocol mTertiaryProtocol;

    /**
     * Each private constructor keeps at most one of country, city and channel and nulls the
     * others. When the country/city constructor receives both, the city wins.
     */
    @PrivateVpnProperties
    private com.lorrovia.core.models.Country mCountry;
    @PrivateVpnProperties
    private Channel mChannel;
    @PrivateVpnProperties
    private com.lorrovia.core.models.City mCity;
    /**
     * Empty for location, PSK and smart-connect dials. The dedicated-host-list constructors never
     * assign it, so it stays null there.
     */
    String dedicatedHostName;
    boolean isFreeUser, isSplitTunnelingEnabled, isMultiPortEnabled;
    /**
     * The constructors keep at most one of the plain and reverse split-tunneling flags set. The
     * builder's split methods clear the opposite flag before build.
     */
    public boolean isReverseSplitTunnelingEnabled = false;
    /**
     * isSmartConnectEnabled turns true only in the smart-connect constructor. Every other
     * constructor sets it to false.
     */
    boolean isAutomaticPortEnabled, useSmartDialing, isSmartConnectEnabled = false;
    boolean doCheckInternetConnectivity = true;
    /**
     * Forced to true by the builder when the protocol came from policy, and forced to false by the
     * PSK constructor whatever the builder held.
     */
    boolean isProtocolSwitchEnabled = true;
    boolean isMultiPortSupported;

    public com.lorrovia.core.models.City getCity() {
        return mCity;
    }

    public String getDedicatedHostName() {
        return dedicatedHostName;
    }

    /**
     * serverType comes from the dedicated VPS, from the deprecated builder argument, or is set to
     * "linux" when the builder's protocol name equals "IKEV". For channels, build() copies it onto
     * the result after construction.
     */
    public String getServerType() {
        return serverType;
    }

    private String serverType;
    public boolean isSplitTunnelingEnabled() {
        return isSplitTunnelingEnabled;
    }

    public boolean isMultiPortEnabled() {
        return isMultiPortEnabled;
    }

    public boolean isAutomaticPortEnabled() {
        return isAutomaticPortEnabled;
    }

    /**
     * Zero means no fixed port. The port-aware constructors force it to 0 when multi-port is off
     * or automatic. The MANUAL_WITH_CONFIG and smart-connect constructors that take no port flags
     * store the builder's value as given.
     */
    int manualPortNumber = 0;

    public int getManualPortNumber() {
        return manualPortNumber;
    }

    /**
     * Kept only for channel, country and city dials. Every other constructor sets it to null.
     */
    List<ServerFilter> serverFilters;
    /**
     * Copied only by the country/city constructor. The channel constructor takes no such argument,
     * so it stays false for channels.
     */
    boolean isTriggeredFromBackground;

    public List<ServerFilter> getServerFilters() {
        return serverFilters;
    }

    /**
     * Dedicated, manual and smart-connect dials force this to true. PSK, channel, country and city
     * dials take the caller's value, except that smart dialing forces it to true.
     */
    boolean isUseFailoverEnabled = true;
    /**
     * Read by checkIfDialWithLastSuccessfulDialedProtocol and cleared by it when a newer policy
     * override is applied, so that override wins over the remembered protocol.
     */
    boolean useLastSuccessfulDialedProtocol = false;

    public boolean isUseFailoverEnabled() {
        return isUseFailoverEnabled;
    }

    public boolean isProtocolSwitchEnabled() {
        return isProtocolSwitchEnabled;
    }

    /**
     * True only when the builder had to take the protocol from policy because the caller gave
     * none. checkIfDialWithLastSuccessfulDialedProtocol does nothing unless both this and
     * useLastSuccessfulDialedProtocol are set.
     */
    boolean isRecommendedProtocolEnabled = false;

    private boolean dialWithQuantumResistantServer = false;

    public boolean dialWithQuantumResistantServer() {
        return dialWithQuantumResistantServer;
    }

    public String getPSK() {
        return mPSK;
    }

    private boolean isFreeUser() {
        return isFreeUser;
    }

    /**
     * Chooses between a newer policy override and the last protocol that connected. A policy
     * override applies when the policy entry for the device's location carries a timestamp newer
     * than the one stored in shared preferences. Otherwise, a remembered protocol that differs
     * from the current primary becomes the sole protocol, as long as the chosen location lists it.
     * The constructors call this after the location, connectionType and protocols are set, because
     * it reads all of them.
     */
    private void checkIfDialWithLastSuccessfulDialedProtocol(){
        try {
            // Both flags are needed. A caller who passed an explicit protocol has
            // isRecommendedProtocolEnabled false, so their choice is never rewritten here.
            if (useLastSuccessfulDialedProtocol && isRecommendedProtocolEnabled) {
                PolicyJsonResponse response = getPolicyJsonResponse();
                AtomManager atomManager = AtomManager.getInstance();
                String KEY_LAST_UPDATED_DATE = "lastUpdatedTimeStamp";
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AtomManager.getAppInstance().getBaseContext());
                // The stored timestamp defaults to 0 when the key is missing, so the first policy
                // entry with a positive timestamp counts as newer.
                long lastUpdateTimeStamp = prefs.getLong(KEY_LAST_UPDATED_DATE, 0);
                long timeStamp = 0;
                // Collects the name of the first protocol listed for the matched policy location.
                // Only index 0 of that list is used.
                Protocol protocol = new Protocol();
                if (atomManager != null && response != null) {
                    IP2LocationResponse ip2LocationResponse = atomManager.getIp2LocationResponse();
                    if(ip2LocationResponse!=null) {
                        // Lookup priority: a non-empty city from the IP location result is matched
                        // by exact name against policy cities. Otherwise, a non-empty country is
                        // matched by ISO code. If both are empty, the first country of the offline
                        // inventory's default policy is used.
                        if (!ip2LocationResponse.getCity().isEmpty()) {
                            // Entries with an empty name are skipped, so an empty policy name
                            // cannot match. If no city matches, timeStamp stays 0 and the override
                            // below cannot apply.
                            City city = Linq.stream(response.getCity()).where(i -> !i.getName().isEmpty() && i.getName().equals(ip2LocationResponse.getCity())).firstOrNull();
                            if (city != null) {
                                timeStamp = city.getTimestamp();
                                protocol.setName(city.getProtocol().get(0));
                            }
                        } else if (!ip2LocationResponse.getCountry().isEmpty()) {
                            Country country = Linq.stream(response.getCountry()).where(i -> !i.getIsoCode().isEmpty() && i.getIsoCode().equals(ip2LocationResponse.getIso2())).firstOrNull();
                            if (country != null) {
                                timeStamp = country.getTimestamp();
                                protocol.setName(country.getProtocol().get(0));
                            }
                        }else{
                            // With no usable location, the default policy's first country supplies
                            // the timestamp and protocol, provided the inventory, its body and its
                            // default policy all exist.
                            InventoryResponse inventoryResponse = atomManager.offlineInventoryProvider.getLocalFileData();
                            if(inventoryResponse!=null && inventoryResponse.getBody()!=null && inventoryResponse.getBody().getDefaultPolicy()!=null && !inventoryResponse.getBody().getDefaultPolicy().getCountry().isEmpty()) {
                                Country country = inventoryResponse.getBody().getDefaultPolicy().getCountry().get(0);
                                if (country != null) {
                                    timeStamp = country.getTimestamp();
                                    protocol.setName(country.getProtocol().get(0));
                                }
                            }
                        }
                    }
                }
                // Example: the stored timestamp is 100 and the policy has 150 with override set.
                // The policy protocol is applied and 150 is stored. On the next dial, 150 is not
                // greater than 150, so the last-successful path runs instead. This makes each
                // override take effect once.
                if (response!=null &&  response.getOverride() && timeStamp > lastUpdateTimeStamp) {
                    prefs.edit().putLong(KEY_LAST_UPDATED_DATE, timeStamp).apply();
                    // Clears the shared connection-details marker and this object's flag, so the
                    // remembered protocol is not used for this dial.
                    ConnectionDetails.getConnectionDetails().setDialedWithLastDialedProtocol(false);
                    useLastSuccessfulDialedProtocol = false;
                    // The primary is replaced only when a name was taken from the policy. The
                    // secondary and tertiary are left as they were on this branch.
                    if (!protocol.getName().isEmpty()) {
                        setProtocol(protocol);
                    }
                } else {
                    // Reached when the policy has no newer override. It looks up the remembered
                    // protocol by name in the manager's protocol list.
                    Protocol lastConnectedProtocol = getLastSuccessfulDialedProtocol();
                    // Acts only when the remembered protocol differs from the current primary,
                    // which is the case where an earlier dial succeeded on a fallback protocol.
                    if(lastConnectedProtocol!=null && !lastConnectedProtocol.getProtocol().equals(mPrimaryProtocol.getProtocol())){   //check if we connected with only secondary or tertiary protocol
                        // For connection types other than country, city and channel, or when the
                        // location has no protocol list, the remembered protocol is accepted
                        // without a membership check.
                        boolean setAsPrimary = true;
                        if ((connectionType == ConnectionType.COUNTRY && mCountry!=null && mCountry.getProtocols()!=null)) {
                            // Example: the country lists protocols A and B, the primary is A and
                            // the remembered protocol is B. B is in the list, so B becomes the
                            // only protocol. A remembered protocol C that is not listed leaves A,
                            // secondary and tertiary unchanged.
                            setAsPrimary = Linq.stream(mCountry.getProtocols()).firstOrNull(item -> item.getProtocol().equals(lastConnectedProtocol.getProtocol())) != null;
                        }
                        else if ((connectionType == ConnectionType.CITY && mCity!=null && mCity.getProtocols()!=null)) {
                            setAsPrimary = Linq.stream(mCity.getProtocols()).firstOrNull(item -> item.getProtocol().equals(lastConnectedProtocol.getProtocol())) != null;
                        } else if ((connectionType == ConnectionType.CHANNEL)) {
                            if(mChannel!=null && mChannel.getProtocols()!=null) {
                                setAsPrimary = Linq.stream(mChannel.getProtocols()).firstOrNull(item -> item.getProtocol().equals(lastConnectedProtocol.getProtocol())) != null;
                            }
                        }
                        if(setAsPrimary){
                            // Making the remembered protocol the only one drops fallback
                            // protocols. Clearing the recommended flag marks the order as no
                            // longer policy-driven.
                            mPrimaryProtocol = lastConnectedProtocol;
                            mSecondaryProtocol = null;
                            mTertiaryProtocol = null;
                            isRecommendedProtocolEnabled = false;
                        }
                    }
                }
            }
        }catch (Exception ignored){}
    }

    /**
     * Reads the saved protocol name and returns the entry in the manager's protocol list that
     * matches it ignoring case. It returns null when nothing is saved, nothing matches, or any
     * step throws, including when the manager instance is missing.
     */
    private Protocol getLastSuccessfulDialedProtocol(){
        try {
            String lastDialedProtocol = Common.getSaveData(AtomManager.getInstance().getContext(), "LastSuccessfulDialedProtocol");
            if(AtomManager.getInstance()!=null && AtomManager.getInstance().mProtocolList!=null && lastDialedProtocol!=null){
                return Linq.stream(AtomManager.getInstance().mProtocolList).where(item -> item.getProtocol().equalsIgnoreCase(lastDialedProtocol)).firstOrNull();
            }
        }catch (Exception ex){
            //do nothing
        }
        return null;
    }

    /**
     * Loads "policy.json" through the offline inventory provider. It returns null when the
     * provider is absent or the read throws; the stack trace is printed and no exception escapes.
     */
    private PolicyJsonResponse getPolicyJsonResponse(){
        PolicyJsonResponse response = null;
        OfflineInventoryProvider atomOfflineInventoryProvider = AtomManager.getInstance().offlineInventoryProvider;
        if(atomOfflineInventoryProvider !=null){
            try {
                response = atomOfflineInventoryProvider.getPolicyJsonFromLocal("policy.json");
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Set only by the channel and country/city constructors. It stays null for other dial types.
     */
    @PrivateVpnProperties
    private ExperimentProperties experimentProperties;

    public ExperimentProperties getExperimentProperties() {
        return experimentProperties;
    }

    /**
     * Falls back to VPN when the stored type is null, which can happen through
     * setDialingType(null) or a null builder value.
     */
    public DialingType getDialingType() {
        return mDialingType != null ? mDialingType : DialingType.VPN;
    }

    /**
     * Set only by the MANUAL_WITH_CONFIG constructors. Null for other dial types.
     */
    private String configuration;

    public String getConfiguration() {
        return configuration;
    }

    public Protocol getRecommendedProtocol() {
        return recommendedProtocol;
    }

    /**
     * Runtime retention keeps this marker readable through reflection on fields. It is applied to
     * the protocol, location and experiment fields of this class.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface PrivateVpnProperties {}

    @PrivateVpnProperties
    private Protocol recommendedProtocol;
    /**
     * Collects one dial target through a constructor and optional settings through chained calls,
     * then build() turns them into a VPNProperties. Each constructor nulls the targets it does not
     * use, so build()'s cascade can tell which target was chosen. Protocol-order setters must be
     * called after the constructor, because the constructor assigns secondary and tertiary.
     */
    public static class Builder {

        Protocol protocol, secondaryProtocol, tertiaryProtocol;
        String configuration;

        /**
         * List of dedicated hosts for multi-host dials. build() treats a null or empty list as not
         * chosen.
         */
        List<DedicatedDNS> dedicatedHosts;
        DedicatedVPS dedicatedVPS;
        String dedicatedHostName;
        int cityId;
        com.lorrovia.core.models.Country country;
        com.lorrovia.core.models.City city;
        Channel channel;
        boolean isFreeUser;
        boolean useSmartDialing, useOptimization;
        /**
         * Data centers, passed only to the country/city constructor.
         */
        int[] mDataCenters;
        String serverType;
        boolean isSplitTunnelingEnabled, isReverseSplitTunnelingEnabled, isMultiPortEnabled;
        String[] sApplicationPackages;
        boolean isAutomaticMultiPortEnabled;
        int manualPortNumber;
        List<SmartConnectTag> smartConnectTags;
        /**
         * Defaults that hold unless the corresponding chained method is called.
         */
        boolean doCheckInternetConnectivity = true;
        boolean isRecommendedProtocolEnabled = false;
        boolean isProtocolSwitchEnabled = true;
        List<ServerFilter> serverFilters;
        boolean isUseFailoverEnabled = true;
        boolean useLastSuccessfulDialedProtocol = false;
        boolean dialWithQuantumResistantServer = false;
        boolean autoRedialOnConnectionDrop = true;
        IPTranslation ipTranslation;
        IPTranslation prefferedLFO;
        ExperimentProperties experimentProperties;

        String mPSK;
        /**
         * Set only by the smart-connect constructor. build() needs it, together with a protocol,
         * to choose the smart-connect case.
         */
        boolean isDialingThroughSmartConnect = false;

        /**
         * PROXY lets build() skip its protocol-required checks and is rejected for freemium users.
         * A null value is not PROXY, so it still requires a protocol.
         */
        DialingType dialingType = DialingType.VPN;

        boolean isTriggeredFromBackground = false;

        boolean enableIKS;
        boolean enableUTBTelemetry = false;
        boolean enableUTBDetection = false;

        /**
         * Default remote identifier, passed to every private constructor unless
         * withVpnRemoteIdentifier replaces it.
         */
        String vpnRemoteIdentifier = "remote-id.example";
        private boolean allowLocalNetworkTraffic = false;

        /**
         * When the constructor took the protocol from policy, switching stays enabled whatever is
         * passed. Because the constructor sets that flag first, callers cannot turn switching off
         * on the policy path.
         */
        public Builder enableProtocolSwitch(boolean isEnable){
            if(isRecommendedProtocolEnabled){
                this.isProtocolSwitchEnabled  = true;
            }else {
                this.isProtocolSwitchEnabled = isEnable;
            }
            return this;
        }
        public Builder doCheckInternetConnectivity(boolean doCheckInternetConnectivity) {
            this.doCheckInternetConnectivity = doCheckInternetConnectivity;
            return this;
        }

        /**
         * Fills the protocols from the first country of the local default policy, but only while
         * this.protocol is null. Policy names are mapped to the manager's protocol list ignoring
         * case, with index 0, 1 and 2 becoming primary, secondary and tertiary; further names are
         * ignored and an unknown name leaves null in its slot. It returns the field, not the
         * loop's local variable. The calling constructors then overwrite secondary and tertiary
         * with their own locals, which are null on this path, so only the primary survives.
         */
        private Protocol getRecommendedProtocolForDefaultPolicy(){
            if(protocol==null) {
                try {
                    if(AtomManager.getInstance()!=null && AtomManager.getInstance().offlineInventoryProvider!=null) {
                        InventoryResponse inventoryResponse = AtomManager.getInstance().offlineInventoryProvider.getLocalFileData();
                        List<Country> countries = AtomManager.getInstance().offlineInventoryProvider.getDefaultPolicy(inventoryResponse).getCountry();
                        List<String> protocols = countries.get(0).getProtocol();
                        if (protocols != null && !protocols.isEmpty()) {
                            if (AtomManager.getInstance().mProtocolList != null) {
                                for (int i = 0; i < protocols.size(); i++) {
                                    String protocolName = protocols.get(i);
                                    Protocol protocol = Linq.stream(AtomManager.getInstance().mProtocolList).where(item -> item.getProtocol().equalsIgnoreCase(protocolName)).firstOrNull();
                                    switch (i) {
                                        case 0:
                                            this.protocol = protocol;
                                            break;
                                        case 1:
                                            this.secondaryProtocol = protocol;
                                            break;
                                        case 2:
                                            this.tertiaryProtocol = protocol;
                                            break;
                                    }
                                }
                            }
                        }
                    }

                }catch (Exception ignored){}
            }
            // The loop's local protocol is out of scope here, so this returns the field: null if
            // the inventory read threw before any assignment.
            return  protocol;
        }

        /**
         * Country target. A null or invalid country fails at once. A missing protocol is replaced
         * from policy, and the resulting protocol is validated before the builder exists. City and
         * channel are cleared and the host name is set to empty.
         */
        public Builder(com.lorrovia.core.models.Country country, Protocol protocol) throws AtomValidationException {
            this.country = Preconditions.Conditions.checkNotNull(country, "country", 5035);
            this.country = Preconditions.Conditions.checkValidCountry(country, "country", 5035);

            // Starts false so only the fallback path below marks the protocol as recommended.
            this.isRecommendedProtocolEnabled = false;
            Protocol recommendedProtocolSecondary= null, recommendedProtocolTertiary = null;
            //if protocol is null use default protocol from recommended/policy.json

            try {
                // When this check rejects the protocol, the catch fills it from policy instead of
                // failing the constructor.
                this.protocol = Preconditions.Conditions.checkNotNull(protocol, "protocol", 5036);
            } catch (Exception ex){
                if(AtomManager.getInstance()!=null) {
                    // The manager's policy map supplies up to three protocols under fixed keys. A
                    // missing key gives null for that slot.
                    Map<String, Protocol> protocols = AtomManager.getInstance().getRecommendedProtocolsFromPolicy();
                    protocol = protocols.get("key_recommended_protocol_primary");
                    recommendedProtocolSecondary = protocols.get("key_recommended_protocol_secondary");
                    recommendedProtocolTertiary = protocols.get("key_recommended_protocol_tertiary");
                }
                // Without a primary from the manager, the secondary and tertiary from the map are
                // discarded and the default policy's first country supplies the primary.
                if(protocol==null){
                    recommendedProtocolSecondary = null;
                    recommendedProtocolTertiary = null;
                    protocol = getRecommendedProtocolForDefaultPolicy();
                }
                // Marks the protocol as policy-chosen and turns switching on, which also locks
                // enableProtocolSwitch to true.
                this.isRecommendedProtocolEnabled = true;
                this.isProtocolSwitchEnabled = true;
            }
            this.secondaryProtocol = recommendedProtocolSecondary;
            this.tertiaryProtocol = recommendedProtocolTertiary;

            if (this.dedicatedHosts != null) {
                this.dedicatedHosts.clear();
            }
            // The final protocol, from the caller or from policy, passes null, recommended and
            // validity checks in order. If the fallback found nothing, the first check throws and
            // construction fails.
            this.protocol = Preconditions.Conditions.checkNotNull(protocol, "protocol", 5036);
            this.protocol = Preconditions.Conditions.checkValidRecommendedProtocol(protocol, "protocol", 5118);
            this.protocol = Preconditions.Conditions.checkValidProtocol(protocol, "protocol", 5036);
            this.city = null;
            this.channel = null;
            this.dedicatedHostName = "";
        }

        /**
         * Channel target. Unlike country and city, a protocol still missing after the policy
         * fallback is allowed here: validation is skipped and build() decides later whether one is
         * required.
         */
        public Builder(Channel channel, Protocol protocol) throws AtomValidationException {
            this.channel = Preconditions.Conditions.checkNotNull(channel, "channel", 5088);

            this.isRecommendedProtocolEnabled = false;
            Protocol recommendedProtocolSecondary= null, recommendedProtocolTertiary = null;
            //if protocol is null use default protocol from recommended/policy.json

            try {
                this.protocol = Preconditions.Conditions.checkNotNull(protocol, "protocol", 5036);
            } catch (Exception ex){
                if(AtomManager.getInstance()!=null) {
                    Map<String, Protocol> protocols = AtomManager.getInstance().getRecommendedProtocolsFromPolicy();
                    protocol = protocols.get("key_recommended_protocol_primary");
                    recommendedProtocolSecondary = protocols.get("key_recommended_protocol_secondary");
                    recommendedProtocolTertiary = protocols.get("key_recommended_protocol_tertiary");
                }
                if(protocol==null){
                    recommendedProtocolSecondary = null;
                    recommendedProtocolTertiary = null;
                    protocol = getRecommendedProtocolForDefaultPolicy();
                }
                this.isRecommendedProtocolEnabled = true;
                this.isProtocolSwitchEnabled = true;
            }

            this.secondaryProtocol = recommendedProtocolSecondary;
            this.tertiaryProtocol = recommendedProtocolTertiary;

            if (this.dedicatedHosts != null) {
                this.dedicatedHosts.clear();
            }
            if(protocol!=null) {
                // A protocol named "IKEV" sets the server type to "linux". build() copies it onto
                // the channel result.
                if (protocol.getProtocol().equals("IKEV")) {
                    this.serverType = "linux";
                }
                this.protocol = Preconditions.Conditions.checkNotNull(protocol, "protocol", 5036);
                this.protocol = Preconditions.Conditions.checkValidRecommendedProtocol(protocol, "protocol", 5118);
                this.protocol = Preconditions.Conditions.checkValidProtocol(protocol, "protocol", 5036);
            }
            this.country = null;
            this.city = null;
            this.dedicatedHostName = "";
        }

        /**
         * City target. Same protocol fallback and validation as the country constructor, then
         * country and channel are cleared.
         */
        public Builder(com.lorrovia.core.models.City city, Protocol protocol) throws AtomValidationException {
            this.city = Preconditions.Conditions.checkNotNull(city, "city", 5089);
            this.city = Preconditions.Conditions.checkValidCity(city, "city", 5089);

            this.isRecommendedProtocolEnabled = false;
            Protocol recommendedProtocolSecondary= null, recommendedProtocolTertiary = null;
            //if protocol is null use default protocol from recommended/policy.json

            try {
                this.protocol = Preconditions.Conditions.checkNotNull(protocol, "protocol", 5036);
            } catch (Exception ex){
                if(AtomManager.getInstance()!=null) {
                    Map<String, Protocol> protocols = AtomManager.getInstance().getRecommendedProtocolsFromPolicy();
                    protocol = protocols.get("key_recommended_protocol_primary");
                    recommendedProtocolSecondary = protocols.get("key_recommended_protocol_secondary");
                    recommendedProtocolTertiary = protocols.get("key_recommended_protocol_tertiary");
                }
                if(protocol==null){
                    recommendedProtocolSecondary = null;
                    recommendedProtocolTertiary = null;
                    protocol = getRecommendedProtocolForDefaultPolicy();
                }
                this.isRecommendedProtocolEnabled = true;
                this.isProtocolSwitchEnabled = true;
            }

            this.secondaryProtocol = recommendedProtocolSecondary;
            this.tertiaryProtocol = recommendedProtocolTertiary;

            if (this.dedicatedHosts != null) {
                this.dedicatedHosts.clear();
            }
            this.protocol = Preconditions.Conditions.checkNotNull(protocol, "protocol", 5036);
            this.protocol = Preconditions.Conditions.checkValidRecommendedProtocol(protocol, "protocol", 5118);
            this.protocol = Preconditions.Conditions.checkValidProtocol(protocol, "protocol", 5036);
            this.country = null;
            this.channel = null;
            this.dedicatedHostName = "";
        }

        /**
         * Protocol without a location, allowed only for freemium users; others, or a missing
         * manager, get error 5171. With no target set, build() reaches the country case, skips the
         * country check for freemium, and produces a COUNTRY dial with a null country.
         */
        public Builder(Protocol protocol) throws AtomValidationException {

            if(AtomManager.getInstance()==null || AtomManager.getInstance().getAtomConfiguration().getSDKUserType()!=UserType.FREEMIUM){
                throw new AtomValidationException(5171, Errors.getErrorMessage(5171),new IllegalArgumentException(Errors.getErrorMessage(5171)));
            }

            this.isRecommendedProtocolEnabled = false;
            Protocol recommendedProtocolSecondary= null, recommendedProtocolTertiary = null;
            //if protocol is null use default protocol from recommended/policy.json

            try {
                this.protocol = Preconditions.Conditions.checkNotNull(protocol, "protocol", 5036);
            } catch (Exception ex){
                if(AtomManager.getInstance()!=null) {
                    Map<String, Protocol> protocols = AtomManager.getInstance().getRecommendedProtocolsFromPolicy();
                    protocol = protocols.get("key_recommended_protocol_primary");
                    recommendedProtocolSecondary = protocols.get("key_recommended_protocol_secondary");
                    recommendedProtocolTertiary = protocols.get("key_recommended_protocol_tertiary");
                }
                if(protocol==null){
                    recommendedProtocolSecondary = null;
                    recommendedProtocolTertiary = null;
                    protocol = getRecommendedProtocolForDefaultPolicy();
                }
                this.isRecommendedProtocolEnabled = true;
                this.isProtocolSwitchEnabled = true;
            }

            this.secondaryProtocol = recommendedProtocolSecondary;
            this.tertiaryProtocol = recommendedProtocolTertiary;

            if (this.dedicatedHosts != null) {
                this.dedicatedHosts.clear();
            }
            this.protocol = Preconditions.Conditions.checkNotNull(protocol, "protocol", 5036);
            this.protocol = Preconditions.Conditions.checkValidRecommendedProtocol(protocol, "protocol", 5118);
            this.protocol = Preconditions.Conditions.checkValidProtocol(protocol, "protocol", 5036);
            this.city = null;
            this.channel = null;
            this.dedicatedHostName = "";
        }

        /**
         * Host-list target with no protocol. Each entry needs a non-null, non-empty host name. An
         * empty list passes here, but build() then ignores it because it needs at least one host.
         */
        public Builder(List<DedicatedDNS> dedicatedHosts) throws AtomValidationException {
            this.dedicatedHosts = Preconditions.Conditions.checkNotNull(dedicatedHosts, "dedicatedHosts", 5138);
            for(DedicatedDNS dedicatedDNS: dedicatedHosts){
                Preconditions.Conditions.checkNotNull(dedicatedDNS.getDedicatedHostName(), "dedicatedHostName", 5138);
                Preconditions.Conditions.checkNotEmpty(dedicatedDNS.getDedicatedHostName(), "dedicatedHostName", 5138);
            }

            this.dedicatedHosts = dedicatedHosts;
            this.protocol = null;
            this.dedicatedHostName = null;
            this.country = null;
            this.channel = null;
            this.city = null;
        }

        /**
         * Host list with a protocol. The protocol is validated inside the loop, so with an empty
         * list it is stored without validation.
         */
        public Builder (List<DedicatedDNS> dedicatedHosts, Protocol protocol) throws AtomValidationException {
            this.dedicatedHosts = Preconditions.Conditions.checkNotNull(dedicatedHosts, "dedicatedHosts", 5138);

            this.protocol = protocol;
            for(DedicatedDNS dedicatedDNS: dedicatedHosts){
                Preconditions.Conditions.checkNotNull(dedicatedDNS.getDedicatedHostName(), "dedicatedHostName", 5138);
                Preconditions.Conditions.checkNotEmpty(dedicatedDNS.getDedicatedHostName(), "dedicatedHostName", 5138);
                this.protocol = Preconditions.Conditions.checkNotNull(protocol, "protocol", 5036);
                this.protocol = Preconditions.Conditions.checkValidProtocol(protocol, "protocol", 5036);

            }

            this.dedicatedHosts = dedicatedHosts;
            this.dedicatedHostName = null;
            this.country = null;
            this.channel = null;
            this.city = null;
        }

        /**
         * Dedicated host with an explicit server type. No configuration is set, so build() chooses
         * the plain MANUAL case.
         */
        @Deprecated
        public Builder(Protocol protocol, String dedicatedHostName, boolean isFreeUser, String serverType) throws AtomValidationException {

            this.protocol = Preconditions.Conditions.checkNotNull(protocol, "protocol", 5036);
            this.protocol = Preconditions.Conditions.checkValidProtocol(protocol, "protocol", 5036);

            this.dedicatedHostName = Preconditions.Conditions.checkNotNull(dedicatedHostName, "dedicatedHostName", 5070);
            this.dedicatedHostName = Preconditions.Conditions.checkNotEmpty(dedicatedHostName, "dedicatedHostName", 5070);

            this.serverType = Preconditions.Conditions.checkNotNull(serverType, "serverType", 5072);
            if (this.dedicatedHosts != null) {
                this.dedicatedHosts.clear();
            }

            this.isRecommendedProtocolEnabled = false;
            this.country = null;
            this.channel = null;
            this.city = null;
        }

        /**
         * Dedicated host name and protocol. The configuration is set to empty, so build() takes
         * the MANUAL case without configuration.
         */
        public Builder(String dedicatedHostName, Protocol protocol) throws AtomValidationException {

            this.protocol = Preconditions.Conditions.checkNotNull(protocol, "protocol", 5036);
            this.protocol = Preconditions.Conditions.checkValidProtocol(protocol, "protocol", 5036);

            this.dedicatedHostName = Preconditions.Conditions.checkNotNull(dedicatedHostName, "dedicatedHostName", 5070);
            this.dedicatedHostName = Preconditions.Conditions.checkNotEmpty(dedicatedHostName, "dedicatedHostName", 5070);

            if (this.dedicatedHosts != null) {
                this.dedicatedHosts.clear();
            }
            this.configuration = "";
            if(protocol.getProtocol().equals("IKEV")){
                this.serverType = "linux";
            }

            this.isRecommendedProtocolEnabled = false;
            this.country = null;
            this.channel = null;
            this.city = null;
        }

        /**
         * Dedicated VPS target. Protocol and host name come from the VPS. For a protocol named
         * "IKEV" the configuration is emptied; otherwise it must be non-null, non-empty and pass
         * the OVPN check against the host name. build() uses the VPS case only when this
         * constructor ran.
         */
        public Builder(DedicatedVPS dedicatedVPS) throws AtomValidationException {

            this.protocol = Preconditions.Conditions.checkNotNull(dedicatedVPS.getProtocol(), "protocol", 5036);
            this.protocol = Preconditions.Conditions.checkValidProtocol(dedicatedVPS.getProtocol(), "protocol", 5036);

            this.dedicatedHostName = Preconditions.Conditions.checkNotNull(dedicatedVPS.getDedicatedHostName(), "dedicatedHostName", 5070);

            if(protocol.getProtocol().equals("IKEV")){
                this.configuration = "";
            }else {
                this.configuration = Preconditions.Conditions.checkNotNull(dedicatedVPS.getConfiguration(), "configuration", 5084);
                this.configuration = Preconditions.Conditions.checkNotEmpty(dedicatedVPS.getConfiguration(), "configuration", 5084);
                this.configuration = Preconditions.Conditions.checkValidOVPNConfiguration(dedicatedVPS.getDedicatedHostName(), dedicatedVPS.getConfiguration(), 5086);
            }


            if (this.dedicatedHosts != null) {
                this.dedicatedHosts.clear();
            }
            this.dedicatedVPS = dedicatedVPS;
            this.isRecommendedProtocolEnabled = false;
            this.country = null;
            this.channel = null;
            this.city = null;
        }

        /**
         * Host name, protocol and configuration. The configuration is validated unless the
         * protocol name is "IKEV", in which case it is emptied and build() chooses MANUAL instead
         * of MANUAL_WITH_CONFIG.
         */
        public Builder(String dedicatedHostName, Protocol protocol, String configuration) throws AtomValidationException {

            this.protocol = Preconditions.Conditions.checkNotNull(protocol, "protocol", 5036);
            this.protocol = Preconditions.Conditions.checkValidProtocol(protocol, "protocol", 5036);


            this.dedicatedHostName = Preconditions.Conditions.checkNotNull(dedicatedHostName, "dedicatedHostName", 5070);

            if(protocol.getProtocol().equals("IKEV")){
                this.configuration = "";
            }else {
                this.configuration = Preconditions.Conditions.checkNotNull(configuration, "configuration", 5084);
                this.configuration = Preconditions.Conditions.checkNotEmpty(configuration, "configuration", 5084);
                this.configuration = Preconditions.Conditions.checkValidOVPNConfiguration(dedicatedHostName, configuration, 5086);
            }


            if (this.dedicatedHosts != null) {
                this.dedicatedHosts.clear();
            }
            this.isRecommendedProtocolEnabled = false;
            this.country = null;
            this.channel = null;
            this.city = null;
        }

        /**
         * PSK target. Only a non-empty key is required and no protocol is set. build() finds no
         * other case and reaches its final PSK constructor.
         */
        public Builder(String psk) throws AtomValidationException {
            this.mPSK = Preconditions.Conditions.checkNotEmpty(psk, "PSK", 5071);
            this.country = null;
            this.channel = null;
            this.city = null;
            this.dedicatedHostName = "";
            this.isRecommendedProtocolEnabled = false;

            if (this.dedicatedHosts != null) {
                this.dedicatedHosts.clear();
            }
        }

        /**
         * Smart-connect target. The protocol is validated; the tag list is stored unchecked, and
         * null is accepted.
         */
        public Builder(Protocol protocol, List<SmartConnectTag> smartConnectTags) throws AtomValidationException {
            this.protocol = Preconditions.Conditions.checkNotNull(protocol, "protocol", 5036);
            this.protocol = Preconditions.Conditions.checkValidProtocol(protocol, "protocol", 5036);

            this.smartConnectTags = smartConnectTags;
            this.isDialingThroughSmartConnect = true;

            this.country = null;
            this.channel = null;
            this.city = null;
            this.dedicatedHostName = "";
        }

        private Builder withFreeUser() {
            this.isFreeUser = true;

            return this;
        }

        private Builder withDataCenters(int[] dataCenters) {
            this.mDataCenters = dataCenters;

            return this;
        }

        private Builder withCityId(int cityId) {
            this.cityId = cityId;

            return this;
        }

        /**
         * Optimization and smart dialing exclude each other; whichever method is called last wins.
         */
        public Builder withOptimization() {
            this.useOptimization = true;
            this.useSmartDialing = false;

            return this;
        }

        /**
         * Only the channel and country/city constructors keep these filters.
         */
        public Builder withServerFilter(List<ServerFilter> serverFilters) {
            this.serverFilters = serverFilters;

            return this;
        }

        /**
         * Must follow the constructor, which assigns tertiary; calling it afterwards replaces any
         * value taken from policy.
         */
        public Builder withTertiaryProtocol (Protocol protocol) {
            this.tertiaryProtocol = protocol;

            return this;
        }

        /**
         * Trims the names and drops null or blank entries. Split tunneling is enabled only if at
         * least one name remains, and reverse mode is cleared either way. Example: {" com.a ", "",
         * null} becomes ["com.a"] and enables it. Calling this and withReverseSplitTunneling both
         * leaves the last call's list and mode.
         */
        public Builder withSplitTunneling(String[] applicationPackages) {
            this.sApplicationPackages = applicationPackages;

            if (sApplicationPackages != null && sApplicationPackages.length > 0) {
                List<String> applicationList = cleanApplicationPackageName(sApplicationPackages);
                sApplicationPackages = Common.arrayListToArray(applicationList);
                if (sApplicationPackages!=null && sApplicationPackages.length > 0) {
                    this.isSplitTunnelingEnabled = true;
                    this.isReverseSplitTunnelingEnabled = false;
                } else {

                    this.isSplitTunnelingEnabled = false;
                    this.isReverseSplitTunnelingEnabled = false;
                }
            } else {
                this.isSplitTunnelingEnabled = false;
                this.isReverseSplitTunnelingEnabled = false;
            }

            return this;
        }

        /**
         * Mirror of withSplitTunneling that enables reverse mode. It clears plain split tunneling
         * in every branch.
         */
        public Builder withReverseSplitTunneling(String[] applicationPackages) {
            this.sApplicationPackages = applicationPackages;

            if (sApplicationPackages != null && sApplicationPackages.length > 0) {
                List<String> applicationList = cleanApplicationPackageName(sApplicationPackages);
                sApplicationPackages = Common.arrayListToArray(applicationList);

                if(sApplicationPackages!=null && sApplicationPackages.length > 0) {
                    this.isSplitTunnelingEnabled = false;
                    this.isReverseSplitTunnelingEnabled = true;
                } else {

                    this.isSplitTunnelingEnabled = false;
                    this.isReverseSplitTunnelingEnabled = false;
                }
            } else {
                this.isSplitTunnelingEnabled = false;
                this.isReverseSplitTunnelingEnabled = false;
            }

            return this;
        }

        /**
         * Automatic port selection: multi-port on, fixed port cleared to 0.
         */
        public Builder withAutomaticPort() {
            this.isAutomaticMultiPortEnabled = true;
            this.manualPortNumber = 0;
            this.isMultiPortEnabled = true;
             return this;
        }

        /**
         * A positive port selects manual mode. Zero or a negative value turns multi-port off
         * entirely, undoing an earlier withAutomaticPort.
         */
        public Builder withManualPort(int manualPortNumber) {
            if (manualPortNumber > 0) {
                this.manualPortNumber = manualPortNumber;
                this.isMultiPortEnabled = true;
                this.isAutomaticMultiPortEnabled = false;
            } else {
                this.manualPortNumber = 0;
                this.isMultiPortEnabled = false;
                this.isAutomaticMultiPortEnabled = false;
            }

            return this;
        }

        public Builder withSmartDialing() {
            this.useSmartDialing = true;
            this.useOptimization = false;

            return this;
        }

        /**
         * Like withTertiaryProtocol, this must follow the constructor to override the
         * policy-supplied value.
         */
        public Builder withSecondaryProtocol(Protocol protocol) {
            this.secondaryProtocol = protocol;
            return this;
        }

        public Builder withUseFailoverEnabled(boolean useFailoverEnabled) {
            this.isUseFailoverEnabled = useFailoverEnabled;
            return this;
        }

        /**
         * Takes effect only for channel, country and city dials whose protocol came from policy,
         * since those are the only places checkIfDialWithLastSuccessfulDialedProtocol runs and
         * acts.
         */
        public Builder useLastSuccessfulDialedProtocol(boolean useLastSuccessfulDialedProtocol) {
            this.useLastSuccessfulDialedProtocol = useLastSuccessfulDialedProtocol;
            return this;
        }

        /**
         * PROXY removes the protocol requirement in build() but is rejected for freemium users.
         */
        public Builder withDialingType(DialingType dialingType) {
            this.dialingType = dialingType;
            return this;
        }

        public Builder withExperimentProperties(ExperimentProperties experimentProperties){
            this.experimentProperties = experimentProperties;
            return this;
        }

        /**
         * Passed on only by the country/city constructor.
         */
        public Builder isTriggeredFromBackground(boolean isTriggeredFromBackground){
            this.isTriggeredFromBackground = isTriggeredFromBackground;
            return this;
        }

        public Builder enableUTBDetection(){
            this.enableUTBDetection = true;
            return this;
        }

        public Builder enableUTBTelemetry(){
            this.enableUTBTelemetry = true;
            return this;
        }

        /**
         * Replaces the default identifier; null is stored as given.
         */
        public Builder withVpnRemoteIdentifier(String vpnRemoteIdentifier){
            this.vpnRemoteIdentifier = vpnRemoteIdentifier;
            return this;
        }

        /**
         * A null value is kept, and getIPTranslation then reports AUTO.
         */
        public Builder withIPTranslation(IPTranslation ipTranslation) {
            this.ipTranslation = ipTranslation;
            return this;
        }

        /**
         * A null value is kept, and getPreferredLFO replaces it with NAT on first read.
         */
        public Builder withPreferredLFO(IPTranslation preferredLFO) {
            this.prefferedLFO = preferredLFO;
            return this;
        }
        public Builder allowLocalNetworkTraffic() {
            this.allowLocalNetworkTraffic = true;
            return this;
        }

        public Builder withIKSEnabled(){
            this.enableIKS = true;
            return this;
        }

        public Builder withQuantumResistantServer(){
            this.dialWithQuantumResistantServer = true;
            return this;
        }

        public Builder withAutoRedialOnConnectionDropEnabled(boolean autoRedialOnConnectionDrop){
            this.autoRedialOnConnectionDrop = autoRedialOnConnectionDrop;
            return this;
        }

        /**
         * Returns trimmed, non-blank names in input order, keeping duplicates. The callers check
         * that the array is non-null and non-empty first.
         */
        private List<String> cleanApplicationPackageName(String[] packageNameList) {
            List<String> cleanedPackageNameList = new ArrayList<>(packageNameList.length);

            for (String packageName : packageNameList) {
                if (packageName != null) {
                    String cleanedPackageName = packageName.trim();

                    if (!cleanedPackageName.isEmpty()) {
                        cleanedPackageNameList.add(cleanedPackageName);
                    }
                }
            }

            return cleanedPackageNameList;
        }

        /**
         * Chooses the result type by trying cases in a fixed order: dedicated VPS, then dedicated
         * host name, host list with protocol, host list, smart connect, channel, city, country,
         * and finally PSK. A failed check at each step moves to the next. Because each builder
         * constructor nulls the targets it does not use, the first case whose requirements hold
         * matches the constructor used.
         */
        public VPNProperties build() {
            try {
                // The exception thrown here is caught by this method's own catch, like the
                // dedicated-VPS check below, so control passes to the cascade of later cases.
                if (dialingType == DialingType.PROXY && (AtomManager.getInstance() != null &&
                        AtomManager.getInstance().getAtomConfiguration().getSDKUserType() == UserType.FREEMIUM)) {
                    throw new AtomValidationException(5162, Errors.getErrorMessage(5162),new IllegalArgumentException("Proxy protocol is not available for free user"));
                }
                // Without a dedicated VPS this check throws and the catch below takes over. That
                // is the normal route for every non-VPS builder.
                Preconditions.Conditions.checkNotNull(dedicatedVPS, "dedicatedVPS", 5089);

                // Proxy dials do not need a protocol.
                if (dialingType != DialingType.PROXY) {
                    Preconditions.Conditions.checkNotNull(protocol, "protocol", 5036);
                }

                return new VPNProperties(dedicatedVPS, isSplitTunnelingEnabled, isReverseSplitTunnelingEnabled, sApplicationPackages, isMultiPortEnabled, isAutomaticMultiPortEnabled, manualPortNumber, doCheckInternetConnectivity, isProtocolSwitchEnabled, enableIKS, autoRedialOnConnectionDrop, enableUTBDetection, enableUTBTelemetry, vpnRemoteIdentifier, ipTranslation, prefferedLFO, allowLocalNetworkTraffic, dialWithQuantumResistantServer);

            } catch (Exception e) {
                // A host-name target with a protocol. An empty configuration gives plain MANUAL; a
                // non-empty one gives MANUAL_WITH_CONFIG.
                if (protocol != null && !TextUtils.isEmpty(dedicatedHostName)) {
                    if (!TextUtils.isEmpty(configuration)) {
                        // A positive manual port uses the configuration constructor without port
                        // flags, which stores the port as given and leaves multi-port flags false.
                        if (manualPortNumber > 0) {
                            return new VPNProperties(protocol, dedicatedHostName, serverType, isFreeUser, isSplitTunnelingEnabled, isReverseSplitTunnelingEnabled, sApplicationPackages, manualPortNumber, configuration, doCheckInternetConnectivity, isProtocolSwitchEnabled, enableIKS, autoRedialOnConnectionDrop, enableUTBDetection, enableUTBTelemetry, vpnRemoteIdentifier, ipTranslation, prefferedLFO, allowLocalNetworkTraffic,dialWithQuantumResistantServer);
                        }
                        return new VPNProperties(protocol, dedicatedHostName, serverType, isFreeUser, isSplitTunnelingEnabled, isReverseSplitTunnelingEnabled, sApplicationPackages, isMultiPortEnabled,isAutomaticMultiPortEnabled,manualPortNumber, configuration, doCheckInternetConnectivity, isProtocolSwitchEnabled, enableIKS, autoRedialOnConnectionDrop, enableUTBDetection, enableUTBTelemetry, vpnRemoteIdentifier, ipTranslation, prefferedLFO, allowLocalNetworkTraffic,dialWithQuantumResistantServer);
                    }
                    return new VPNProperties(protocol, dedicatedHostName, serverType, isFreeUser, isSplitTunnelingEnabled, isReverseSplitTunnelingEnabled, sApplicationPackages, isMultiPortEnabled, isAutomaticMultiPortEnabled, manualPortNumber, doCheckInternetConnectivity, isProtocolSwitchEnabled, enableIKS, autoRedialOnConnectionDrop, enableUTBDetection, enableUTBTelemetry, vpnRemoteIdentifier, ipTranslation, prefferedLFO, allowLocalNetworkTraffic, dialWithQuantumResistantServer);
                } else if (protocol != null && dedicatedHosts != null && dedicatedHosts.size() > 0) {
                    return new VPNProperties(dedicatedHosts, protocol, secondaryProtocol, tertiaryProtocol, isSplitTunnelingEnabled, isReverseSplitTunnelingEnabled, sApplicationPackages, isMultiPortEnabled, isAutomaticMultiPortEnabled, manualPortNumber, doCheckInternetConnectivity, isProtocolSwitchEnabled, enableIKS, autoRedialOnConnectionDrop, enableUTBDetection, enableUTBTelemetry, vpnRemoteIdentifier, ipTranslation, prefferedLFO, allowLocalNetworkTraffic,dialWithQuantumResistantServer);
                } else if (dedicatedHosts != null && dedicatedHosts.size() > 0) {
                    return new VPNProperties(dedicatedHosts, protocol, isSplitTunnelingEnabled, isReverseSplitTunnelingEnabled, sApplicationPackages, isMultiPortEnabled, isAutomaticMultiPortEnabled, manualPortNumber, doCheckInternetConnectivity,isProtocolSwitchEnabled, enableIKS, autoRedialOnConnectionDrop, enableUTBDetection, enableUTBTelemetry, vpnRemoteIdentifier, ipTranslation, prefferedLFO, allowLocalNetworkTraffic,dialWithQuantumResistantServer);
                } else if(protocol!=null && isDialingThroughSmartConnect) {
                    return new VPNProperties(protocol,secondaryProtocol,tertiaryProtocol,smartConnectTags,serverType,isFreeUser,isSplitTunnelingEnabled,isReverseSplitTunnelingEnabled,sApplicationPackages,manualPortNumber, doCheckInternetConnectivity, isProtocolSwitchEnabled,enableIKS,autoRedialOnConnectionDrop,
                            enableUTBDetection, enableUTBTelemetry, vpnRemoteIdentifier, ipTranslation, prefferedLFO, allowLocalNetworkTraffic,dialWithQuantumResistantServer);
                } else {
                    // Channel case. A null channel or a missing required protocol throws to the
                    // city case.
                    try {
                        Preconditions.Conditions.checkNotNull(channel, "channel", 5088);
                        if (dialingType != DialingType.PROXY) {
                            Preconditions.Conditions.checkNotNull(protocol, "protocol", 5036);
                        }
                        VPNProperties channelProperties = new VPNProperties(channel, protocol, secondaryProtocol, tertiaryProtocol, isFreeUser, isSplitTunnelingEnabled, isReverseSplitTunnelingEnabled, sApplicationPackages, isMultiPortEnabled, isAutomaticMultiPortEnabled, manualPortNumber, useSmartDialing, doCheckInternetConnectivity, isRecommendedProtocolEnabled, isProtocolSwitchEnabled, serverFilters, isUseFailoverEnabled, useLastSuccessfulDialedProtocol,enableIKS, autoRedialOnConnectionDrop, dialingType, experimentProperties, enableUTBDetection, enableUTBTelemetry, vpnRemoteIdentifier, ipTranslation, prefferedLFO, allowLocalNetworkTraffic,dialWithQuantumResistantServer);
                        // The channel constructor takes no server type, so it is copied here, for
                        // example "linux" for a protocol named "IKEV".
                        channelProperties.serverType = serverType;
                        return channelProperties;
                    } catch (Exception ex) {
                        try {
                            // City case. The country argument is passed along, but the constructor
                            // keeps only the city when one is set.
                            Preconditions.Conditions.checkNotNull(city, "city", 5089);
                            if(dialingType != DialingType.PROXY) {
                                Preconditions.Conditions.checkNotNull(protocol, "protocol", 5036);
                            }
                            return new VPNProperties(country, city, protocol, secondaryProtocol, tertiaryProtocol, mDataCenters, useOptimization, isFreeUser,isSplitTunnelingEnabled, isReverseSplitTunnelingEnabled, sApplicationPackages, isMultiPortEnabled, isAutomaticMultiPortEnabled, manualPortNumber, useSmartDialing, doCheckInternetConnectivity, isRecommendedProtocolEnabled, isProtocolSwitchEnabled, serverFilters, isUseFailoverEnabled, useLastSuccessfulDialedProtocol,enableIKS, autoRedialOnConnectionDrop, dialingType, experimentProperties, isTriggeredFromBackground,  enableUTBDetection, enableUTBTelemetry, vpnRemoteIdentifier, ipTranslation, prefferedLFO, allowLocalNetworkTraffic,dialWithQuantumResistantServer);

                        } catch (Exception ex2) {
                            try {
                                // Country case. Freemium users may have no country, which is how
                                // the protocol-only builder produces a COUNTRY dial with a null
                                // country.
                                if (AtomManager.getInstance() != null &&
                                        AtomManager.getInstance().getAtomConfiguration().getSDKUserType() != UserType.FREEMIUM) {
                                    Preconditions.Conditions.checkNotNull(country, "country", 5035);
                                }
                                if(dialingType != DialingType.PROXY) {
                                    Preconditions.Conditions.checkNotNull(protocol, "protocol", 5036);
                                }
                                return new VPNProperties(country, city, protocol, secondaryProtocol, tertiaryProtocol, mDataCenters, useOptimization, isFreeUser,isSplitTunnelingEnabled, isReverseSplitTunnelingEnabled, sApplicationPackages, isMultiPortEnabled, isAutomaticMultiPortEnabled, manualPortNumber, useSmartDialing, doCheckInternetConnectivity, isRecommendedProtocolEnabled, isProtocolSwitchEnabled, serverFilters, isUseFailoverEnabled, useLastSuccessfulDialedProtocol,enableIKS, autoRedialOnConnectionDrop, dialingType, experimentProperties, isTriggeredFromBackground, enableUTBDetection, enableUTBTelemetry, vpnRemoteIdentifier, ipTranslation, prefferedLFO, allowLocalNetworkTraffic,dialWithQuantumResistantServer);

                            } catch (Exception ex3) {
                                // Last resort, reached by the PSK builder and by any builder that
                                // fails every earlier case. The key is whatever mPSK the builder
                                // holds.
                                return new VPNProperties(mPSK, isFreeUser, isSplitTunnelingEnabled,isReverseSplitTunnelingEnabled, sApplicationPackages, isMultiPortEnabled, isAutomaticMultiPortEnabled, manualPortNumber, doCheckInternetConnectivity, isUseFailoverEnabled,enableIKS, autoRedialOnConnectionDrop, enableUTBDetection, enableUTBTelemetry, vpnRemoteIdentifier, ipTranslation, prefferedLFO, allowLocalNetworkTraffic,dialWithQuantumResistantServer);
                            }
                        }

                    }

                }
            }

        }
    }

    /**
     * True only for country or city dials built after withOptimization; every other constructor
     * sets false.
     */
    boolean useOptimization;
    /**
     * Dedicated VPS dial. Protocol and server type come from the VPS, the host list starts empty,
     * and no fallback protocols are kept.
     */
    private VPNProperties(DedicatedVPS dedicatedVPS, boolean isSplitTunnelingEnabled, boolean isReverseSplitTunnelingEnabled, String[] sApplicationPackages, boolean isMultiPortEnabled, boolean isAutomaticMultiPortEnabled, int manualPortNumber, boolean doCheckInternetConnectivity, boolean isProtocolSwitchEnabled,  boolean enableIKS, boolean autoRedialOnConnectionDrop, boolean enableUTBDetection, boolean enableUTBTelemetry, String vpnRemoteIdentifier , IPTranslation ipTranslation, IPTranslation prefferedLFO, boolean allowLocalNetworkTraffic, boolean dialWithQuantumResistantServer) {
        this.dedicatedHosts = new ArrayList<>();
        this.dedicatedVPS = dedicatedVPS;
        this.mPrimaryProtocol = dedicatedVPS.getProtocol();
        this.serverType = dedicatedVPS.getServerType();
        this.mSecondaryProtocol = null;
        this.mTertiaryProtocol = null;
        this.useOptimization = false ;
        this.isSplitTunnelingEnabled = isSplitTunnelingEnabled;
        this.isReverseSplitTunnelingEnabled = isReverseSplitTunnelingEnabled;
        // The package list is copied only when one mode is on, so applicationPackages stays null
        // when split tunneling is off.
        if (isSplitTunnelingEnabled || isReverseSplitTunnelingEnabled) {
            if (isSplitTunnelingEnabled) {
                this.isReverseSplitTunnelingEnabled = false;
            }
            if (isReverseSplitTunnelingEnabled) {
                this.isSplitTunnelingEnabled = false;
            }
            this.applicationPackages = sApplicationPackages;
        }
        // Port normalization. Example: withManualPort(5000) gives multi on and automatic off, so
        // the port is 5000. withAutomaticPort gives port 0. Neither gives both flags off and port
        // 0.
        this.isAutomaticPortEnabled = isAutomaticMultiPortEnabled;
        this.isMultiPortEnabled = isMultiPortEnabled;
        if(isMultiPortEnabled){
            this.manualPortNumber = isAutomaticMultiPortEnabled ? 0 : manualPortNumber;
        }else{
            this.isAutomaticPortEnabled = false;
            this.manualPortNumber = 0;
        }
        if(isMultiPortSupported){
            isAutomaticPortEnabled = true;
        }
        this.useSmartDialing = false;
        this.mChannel = null;
        this.mCountry = null;
        this.mCity = null;
        this.smartConnectTags = null;
        this.isSmartConnectEnabled = false;
        this.doCheckInternetConnectivity = doCheckInternetConnectivity;
        this.serverFilters = null;
        // Identifies the dial type for code that reads connectionType.
        this.connectionType = ConnectionType.MANUAL_WITH_DEDICATED_VPS;
        this.isUseFailoverEnabled = true;
        this.enableIKS = enableIKS;
        this.autoRedialOnConnectionDrop = autoRedialOnConnectionDrop;
        this.isProtocolSwitchEnabled = isProtocolSwitchEnabled;
        this.useLastSuccessfulDialedProtocol = false;
        this.enableUTBDetection = enableUTBDetection;
        this.enableUTBTelemetry = enableUTBTelemetry;
        this.vpnRemoteIdentifier = vpnRemoteIdentifier;
        this.ipTranslation = ipTranslation;
        this.prefferedLFO = prefferedLFO;
        this.mAllowLocalNetworkTraffic = allowLocalNetworkTraffic;
        this.dialWithQuantumResistantServer = dialWithQuantumResistantServer;
    }

    /**
     * Dedicated-host dial without configuration, connection type MANUAL. No fallback protocols or
     * location are kept, and failover is forced on.
     */
    private VPNProperties(Protocol protocol, String dedicatedHostName, String serverType, boolean isFreeUser, boolean isSplitTunnelingEnabled, boolean isReverseSplitTunnelingEnabled, String[] sApplicationPackages, boolean isMultiPortEnabled, boolean isAutomaticMultiPortEnabled, int manualPortNumber, boolean doCheckInternetConnectivity, boolean isProtocolSwitchEnabled, boolean enableIKS, boolean autoRedialOnConnectionDrop, boolean enableUTBDetection, boolean enableUTBTelemetry, String vpnRemoteIdentifier, IPTranslation ipTranslation, IPTranslation prefferedLFO, boolean allowLocalNetworkTraffic, boolean dialWithQuantumResistantServer) {
        this.mPrimaryProtocol = protocol;
        this.mChannel = null;
        this.mCountry = null;
        this.mCity = null;
        this.smartConnectTags = null;
        this.useOptimization = false ;
        this.isFreeUser = isFreeUser;
        this.serverType = serverType;
        this.isSplitTunnelingEnabled = isSplitTunnelingEnabled;
        this.isReverseSplitTunnelingEnabled = isReverseSplitTunnelingEnabled;
        if (isSplitTunnelingEnabled || isReverseSplitTunnelingEnabled) {
            if (isSplitTunnelingEnabled) {
                this.isReverseSplitTunnelingEnabled = false;
            }
            if (isReverseSplitTunnelingEnabled) {
                this.isSplitTunnelingEnabled = false;
            }
            this.applicationPackages = sApplicationPackages;
        }

        this.isAutomaticPortEnabled = isAutomaticMultiPortEnabled;
        this.dedicatedHostName = dedicatedHostName;
        this.isMultiPortEnabled = isMultiPortEnabled;
        if(isMultiPortEnabled){
            this.manualPortNumber = isAutomaticMultiPortEnabled ? 0 : manualPortNumber;
        }else{
            this.isAutomaticPortEnabled = false;
            this.manualPortNumber = 0;
        }
        if(isMultiPortSupported){
            isAutomaticPortEnabled = true;
        }

        this.useSmartDialing = false;
        this.isSmartConnectEnabled = false;
        this.doCheckInternetConnectivity = doCheckInternetConnectivity;
        this.serverFilters = null;
        this.isRecommendedProtocolEnabled = false;
        this.isProtocolSwitchEnabled = isProtocolSwitchEnabled;
        this.connectionType = ConnectionType.MANUAL;
        this.isUseFailoverEnabled = true;
        this.useLastSuccessfulDialedProtocol = false;
        this.enableIKS = enableIKS;
        this.autoRedialOnConnectionDrop = autoRedialOnConnectionDrop;
        this.enableUTBDetection = enableUTBDetection;
        this.enableUTBTelemetry = enableUTBTelemetry;
        this.vpnRemoteIdentifier = vpnRemoteIdentifier;
        this.ipTranslation = ipTranslation;
        this.prefferedLFO = prefferedLFO;
        this.mAllowLocalNetworkTraffic = allowLocalNetworkTraffic;
        this.dialWithQuantumResistantServer = dialWithQuantumResistantServer;
    }

    /**
     * Dedicated-host dial with configuration and port flags, connection type MANUAL_WITH_CONFIG.
     */
    private VPNProperties(Protocol protocol, String dedicatedHostName, String serverType, boolean isFreeUser, boolean isSplitTunnelingEnabled, boolean isReverseSplitTunnelingEnabled, String[] sApplicationPackages, boolean isMultiPortEnabled, boolean isAutomaticMultiPortEnabled, int manualPortNumber, String configuration, boolean doCheckInternetConnectivity, boolean isProtocolSwitchEnabled,  boolean enableIKS, boolean autoRedialOnConnectionDrop, boolean enableUTBDetection, boolean enableUTBTelemetry, String vpnRemoteIdentifier , IPTranslation ipTranslation, IPTranslation prefferedLFO, boolean allowLocalNetworkTraffic, boolean dialWithQuantumResistantServer) {
        this.mPrimaryProtocol = protocol;
        this.useOptimization = false ;
        this.isFreeUser = isFreeUser;
        this.serverType = serverType;
        this.isSplitTunnelingEnabled = isSplitTunnelingEnabled;
        this.isReverseSplitTunnelingEnabled = isReverseSplitTunnelingEnabled;
        if (isSplitTunnelingEnabled || isReverseSplitTunnelingEnabled) {
            if (isSplitTunnelingEnabled) {
                this.isReverseSplitTunnelingEnabled = false;
            }
            if (isReverseSplitTunnelingEnabled) {
                this.isSplitTunnelingEnabled = false;
            }
            this.applicationPackages = sApplicationPackages;
        }

        this.isAutomaticPortEnabled = isAutomaticMultiPortEnabled;
        this.dedicatedHostName = dedicatedHostName;
        this.isMultiPortEnabled = isMultiPortEnabled;
        if(isMultiPortEnabled){
            this.manualPortNumber = isAutomaticMultiPortEnabled ? 0 : manualPortNumber;
        }else{
            this.isAutomaticPortEnabled = false;
            this.manualPortNumber = 0;
        }
        if(isMultiPortSupported){
            isAutomaticPortEnabled = true;
        }

        this.configuration = configuration;
        this.useSmartDialing = false;
        this.mChannel = null;
        this.mCountry = null;
        this.mCity = null;
        this.smartConnectTags = null;
        this.isSmartConnectEnabled = false;
        this.doCheckInternetConnectivity = doCheckInternetConnectivity;
        this.serverFilters = null;
        this.connectionType = ConnectionType.MANUAL_WITH_CONFIG;
        this.isUseFailoverEnabled = true;
        this.isRecommendedProtocolEnabled = false;
        this.isProtocolSwitchEnabled = isProtocolSwitchEnabled;
        this.useLastSuccessfulDialedProtocol = false;
        this.enableIKS = enableIKS;
        this.autoRedialOnConnectionDrop = autoRedialOnConnectionDrop;
        this.enableUTBDetection = enableUTBDetection;
        this.enableUTBTelemetry = enableUTBTelemetry;
        this.vpnRemoteIdentifier = vpnRemoteIdentifier;
        this.ipTranslation = ipTranslation;
        this.prefferedLFO = prefferedLFO;
        this.mAllowLocalNetworkTraffic = allowLocalNetworkTraffic;
        this.dialWithQuantumResistantServer = dialWithQuantumResistantServer;
    }

    /**
     * MANUAL_WITH_CONFIG variant that build() uses when a positive manual port is set. The port is
     * stored as given while isMultiPortEnabled and isAutomaticPortEnabled stay false.
     */
    private VPNProperties(Protocol protocol, String dedicatedHostName, String serverType, boolean isFreeUser, boolean isSplitTunnelingEnabled, boolean isReverseSplitTunnelingEnabled, String[] sApplicationPackages, int manualPortNumber, String configuration, boolean doCheckInternetConnectivity, boolean isProtocolSwitchEnabled, boolean enableIKS, boolean autoRedialOnConnectionDrop, boolean enableUTBDetection, boolean enableUTBTelemetry, String vpnRemoteIdentifier, IPTranslation ipTranslation, IPTranslation prefferedLFO, boolean allowLocalNetworkTraffic, boolean dialWithQuantumResistantServer) {
        this.mPrimaryProtocol = protocol;
        this.useOptimization = false ;
        this.isFreeUser = isFreeUser;
        this.serverType = serverType;
        this.isSplitTunnelingEnabled = isSplitTunnelingEnabled;
        this.isReverseSplitTunnelingEnabled = isReverseSplitTunnelingEnabled;
        if (isSplitTunnelingEnabled || isReverseSplitTunnelingEnabled) {
            if (isSplitTunnelingEnabled) {
                this.isReverseSplitTunnelingEnabled = false;
            }
            if (isReverseSplitTunnelingEnabled) {
                this.isSplitTunnelingEnabled = false;
            }
            this.applicationPackages = sApplicationPackages;
        }
        this.dedicatedHostName = dedicatedHostName;
        this.manualPortNumber = manualPortNumber;
        this.configuration = configuration;
        this.useSmartDialing = false;
        this.mChannel = null;
        this.mCountry = null;
        this.mCity = null;
        this.smartConnectTags = null;
        this.isSmartConnectEnabled = false;
        this.doCheckInternetConnectivity = doCheckInternetConnectivity;
        this.serverFilters = null;
        this.connectionType = ConnectionType.MANUAL_WITH_CONFIG;
        this.isUseFailoverEnabled = true;
        this.isRecommendedProtocolEnabled = false;
        this.isProtocolSwitchEnabled = isProtocolSwitchEnabled;
        this.useLastSuccessfulDialedProtocol = false;
        this.enableIKS = enableIKS;
        this.autoRedialOnConnectionDrop = autoRedialOnConnectionDrop;
        this.enableUTBDetection = enableUTBDetection;
        this.enableUTBTelemetry = enableUTBTelemetry;
        this.vpnRemoteIdentifier = vpnRemoteIdentifier;
        this.ipTranslation = ipTranslation;
        this.prefferedLFO = prefferedLFO;
        this.mAllowLocalNetworkTraffic = allowLocalNetworkTraffic;
        this.dialWithQuantumResistantServer = dialWithQuantumResistantServer;
    }

    /**
     * Smart-connect dial. Keeps all three protocols and the tags. The port is stored as given, and
     * multi-port flags are not set.
     */
    private VPNProperties(Protocol primaryProtocol, Protocol secondaryProtocol, Protocol tertiaryProtocol, List<SmartConnectTag> smartConnectTags, String serverType, boolean isFreeUser,boolean isSplitTunnelingEnabled, boolean isReverseSplitTunnelingEnabled, String[] sApplicationPackages,  int manualPortNumber, boolean  doCheckInternetConnectivity, boolean isProtocolSwitchEnabled, boolean enableIKS, boolean autoRedialOnConnectionDrop, boolean enableUTBDetection, boolean enableUTBTelemetry, String vpnRemoteIdentifier, IPTranslation ipTranslation, IPTranslation prefferedLFO, boolean allowLocalNetworkTraffic, boolean dialWithQuantumResistantServer) {
        this.mPrimaryProtocol = primaryProtocol;
        this.mSecondaryProtocol = secondaryProtocol;
        this.mTertiaryProtocol = tertiaryProtocol;
        this.smartConnectTags = smartConnectTags;
        this.useOptimization = false ;
        this.useSmartDialing = false;
        this.isFreeUser = isFreeUser;
        this.serverType = serverType;
        this.isSplitTunnelingEnabled = isSplitTunnelingEnabled;
        this.isReverseSplitTunnelingEnabled = isReverseSplitTunnelingEnabled;
        if (isSplitTunnelingEnabled || isReverseSplitTunnelingEnabled) {
            if (isSplitTunnelingEnabled) {
                this.isReverseSplitTunnelingEnabled = false;
            }
            if (isReverseSplitTunnelingEnabled) {
                this.isSplitTunnelingEnabled = false;
            }
            this.applicationPackages = sApplicationPackages;
        }
        this.manualPortNumber = manualPortNumber;

        this.mChannel  = null;
        this.mCountry = null;
        this.mCity = null;
        this.dedicatedHostName = "";
        this.isSmartConnectEnabled = true;
        this.doCheckInternetConnectivity = doCheckInternetConnectivity;
        this.serverFilters = null;
        this.connectionType = ConnectionType.SMART_CONNECT;
        this.isUseFailoverEnabled = true;
        this.isRecommendedProtocolEnabled = false;
        this.isProtocolSwitchEnabled = isProtocolSwitchEnabled;
        this.enableIKS = enableIKS;
        this.autoRedialOnConnectionDrop = autoRedialOnConnectionDrop;
        this.useLastSuccessfulDialedProtocol = false;
        this.enableUTBDetection = enableUTBDetection;
        this.enableUTBTelemetry = enableUTBTelemetry;
        this.vpnRemoteIdentifier = vpnRemoteIdentifier;
        this.ipTranslation = ipTranslation;
        this.prefferedLFO = prefferedLFO;
        this.mAllowLocalNetworkTraffic = allowLocalNetworkTraffic;
        this.dialWithQuantumResistantServer = dialWithQuantumResistantServer;
    }

    /**
     * PSK dial. No protocol is set, protocol switching is forced off, and the caller's failover
     * choice is kept.
     */
    private VPNProperties(String psk, boolean isFreeUser, boolean isSplitTunnelingEnabled, boolean isReverseSplitTunnelingEnabled, String[] sApplicationPackages,  boolean isMultiPortEnabled, boolean isAutomaticMultiPortEnabled, int manualPortNumber, boolean doCheckInternetConnectivity, boolean isUseFailoverEnabled, boolean enableIKS, boolean autoRedialOnConnectionDrop, boolean enableUTBDetection, boolean enableUTBTelemetry, String vpnRemoteIdentifier, IPTranslation ipTranslation, IPTranslation prefferedLFO, boolean allowLocalNetworkTraffic, boolean dialWithQuantumResistantServer) {
        this.mPSK = psk;
        this.useOptimization = false;
        this.sDataCenters = null;
        this.mCountry = null;
        this.mChannel = null;
        this.mCity = null;
        this.dedicatedHostName = "";
        this.smartConnectTags = null;
        this.isFreeUser = isFreeUser;
        this.isSplitTunnelingEnabled = isSplitTunnelingEnabled;
        this.isReverseSplitTunnelingEnabled = isReverseSplitTunnelingEnabled;
        if (isSplitTunnelingEnabled || isReverseSplitTunnelingEnabled) {
            if (isSplitTunnelingEnabled) {
                this.isReverseSplitTunnelingEnabled = false;
            }
            if (isReverseSplitTunnelingEnabled) {
                this.isSplitTunnelingEnabled = false;
            }
            this.applicationPackages = sApplicationPackages;
        }
        this.isAutomaticPortEnabled = isAutomaticMultiPortEnabled;
        this.isMultiPortEnabled = isMultiPortEnabled;
        if(isMultiPortEnabled){
            this.manualPortNumber = isAutomaticMultiPortEnabled ? 0 : manualPortNumber;
        }else{
            this.isAutomaticPortEnabled = false;
            this.manualPortNumber = 0;
        }
        this.useSmartDialing = false;
        this.isSmartConnectEnabled = false;
        this.doCheckInternetConnectivity = doCheckInternetConnectivity;
        this.serverFilters = null;
        this.isRecommendedProtocolEnabled = false;
        this.isProtocolSwitchEnabled = false;
        this.connectionType = ConnectionType.PSK;
        this.isUseFailoverEnabled = isUseFailoverEnabled;
        this.useLastSuccessfulDialedProtocol = false;
        this.enableIKS = enableIKS;
        this.autoRedialOnConnectionDrop = autoRedialOnConnectionDrop;
        this.enableUTBDetection = enableUTBDetection;
        this.enableUTBTelemetry = enableUTBTelemetry;
        this.vpnRemoteIdentifier = vpnRemoteIdentifier;
        this.ipTranslation = ipTranslation;
        this.prefferedLFO = prefferedLFO;
        this.mAllowLocalNetworkTraffic = allowLocalNetworkTraffic;
        this.dialWithQuantumResistantServer = dialWithQuantumResistantServer;
    }

    /**
     * Dedicated host list without fallback protocols. The primary is set only when a protocol was
     * given, so it stays null otherwise.
     */
    private VPNProperties(List<DedicatedDNS> dedicatedHosts, Protocol protocol, boolean isSplitTunnelingEnabled, boolean isReverseSplitTunnelingEnabled, String[] sApplicationPackages, boolean isMultiPortEnabled, boolean isAutomaticMultiPortEnabled, int manualPortNumber, boolean doCheckInternetConnectivity, boolean isProtocolSwitchEnabled, boolean enableIKS, boolean autoRedialOnConnectionDrop, boolean enableUTBDetection, boolean enableUTBTelemetry, String vpnRemoteIdentifier, IPTranslation ipTranslation, IPTranslation prefferedLFO,  boolean allowLocalNetworkTraffic, boolean dialWithQuantumResistantServer) {

        this.dedicatedHosts = new ArrayList< >();
        // The caller's list object is stored as given and replaces the empty list created on the
        // line before.
        this.dedicatedHosts = dedicatedHosts;
        if(protocol!=null) {
            this.mPrimaryProtocol = protocol;
        }
        this.useOptimization = false ;

        this.isSplitTunnelingEnabled = isSplitTunnelingEnabled;
        this.isReverseSplitTunnelingEnabled = isReverseSplitTunnelingEnabled;
        if (isSplitTunnelingEnabled || isReverseSplitTunnelingEnabled) {
            if (isSplitTunnelingEnabled) {
                this.isReverseSplitTunnelingEnabled = false;
            }
            if (isReverseSplitTunnelingEnabled) {
                this.isSplitTunnelingEnabled = false;
            }
            this.applicationPackages = sApplicationPackages;
        }
        this.isAutomaticPortEnabled = isAutomaticMultiPortEnabled;
        this.isMultiPortEnabled = isMultiPortEnabled;
        if(isMultiPortEnabled){
            this.manualPortNumber = isAutomaticMultiPortEnabled ? 0 : manualPortNumber;
        }else{
            this.isAutomaticPortEnabled = false;
            this.manualPortNumber = 0;
        }
        if(isMultiPortSupported){
            this.isAutomaticPortEnabled = true;
        }
        this.useSmartDialing = false;
        this.mChannel = null;
        this.mCountry = null;
        this.mCity = null;
        this.smartConnectTags = null;
        this.isSmartConnectEnabled = false;
        this.doCheckInternetConnectivity = doCheckInternetConnectivity;
        this.serverFilters = null;
        this.connectionType = ConnectionType.MANUAL_WITH_DEDICATED_DNS;
        this.isUseFailoverEnabled = true;
        this.enableIKS = enableIKS;
        this.autoRedialOnConnectionDrop = autoRedialOnConnectionDrop;
        this.isProtocolSwitchEnabled = isProtocolSwitchEnabled;
        this.useLastSuccessfulDialedProtocol = false;
        this.enableUTBDetection = enableUTBDetection;
        this.enableUTBTelemetry = enableUTBTelemetry;
        this.vpnRemoteIdentifier = vpnRemoteIdentifier;
        this.ipTranslation = ipTranslation;
        this.prefferedLFO = prefferedLFO;
        this.mAllowLocalNetworkTraffic = allowLocalNetworkTraffic;
        this.dialWithQuantumResistantServer = dialWithQuantumResistantServer;
    }

    /**
     * Dedicated host list with a primary and the builder's secondary and tertiary protocols.
     */
    private VPNProperties(List<DedicatedDNS> dedicatedHosts, Protocol protocol, Protocol secondaryProtocol, Protocol tertiaryProtocol, boolean isSplitTunnelingEnabled, boolean isReverseSplitTunnelingEnabled, String[] sApplicationPackages, boolean isMultiPortEnabled, boolean isAutomaticMultiPortEnabled, int manualPortNumber, boolean doCheckInternetConnectivity, boolean isProtocolSwitchEnabled, boolean enableIKS, boolean autoRedialOnConnectionDrop, boolean enableUTBDetection, boolean enableUTBTelemetry, String vpnRemoteIdentifier, IPTranslation ipTranslation, IPTranslation prefferedLFO, boolean allowLocalNetworkTraffic, boolean dialWithQuantumResistantServer) {

        this.dedicatedHosts = new ArrayList< >();
        this.dedicatedHosts = dedicatedHosts;
        this.mPrimaryProtocol = protocol;

        this.mSecondaryProtocol = secondaryProtocol;
        this.mTertiaryProtocol = tertiaryProtocol;
        this.useOptimization = false ;

        this.isSplitTunnelingEnabled = isSplitTunnelingEnabled;
        this.isReverseSplitTunnelingEnabled = isReverseSplitTunnelingEnabled;
        if (isSplitTunnelingEnabled || isReverseSplitTunnelingEnabled) {
            if (isSplitTunnelingEnabled) {
                this.isReverseSplitTunnelingEnabled = false;
            }
            if (isReverseSplitTunnelingEnabled) {
                this.isSplitTunnelingEnabled = false;
            }
            this.applicationPackages = sApplicationPackages;
        }
        this.isAutomaticPortEnabled = isAutomaticMultiPortEnabled;
        this.isMultiPortEnabled = isMultiPortEnabled;
        if(isMultiPortEnabled){
            this.manualPortNumber = isAutomaticMultiPortEnabled ? 0 : manualPortNumber;
        }else{
            this.isAutomaticPortEnabled = false;
            this.manualPortNumber = 0;
        }
        if(isMultiPortSupported){
            this.isAutomaticPortEnabled = true;
        }
        this.useSmartDialing = false;
        this.mChannel = null;
        this.mCountry = null;
        this.mCity = null;
        this.smartConnectTags = null;
        this.isSmartConnectEnabled = false;
        this.doCheckInternetConnectivity = doCheckInternetConnectivity;
        this.serverFilters = null;
        this.connectionType = ConnectionType.MANUAL_WITH_DEDICATED_DNS;
        this.isUseFailoverEnabled = true;
        this.enableIKS = enableIKS;
        this.autoRedialOnConnectionDrop = autoRedialOnConnectionDrop;
        this.isProtocolSwitchEnabled = isProtocolSwitchEnabled;
        this.useLastSuccessfulDialedProtocol = false;
        this.enableUTBDetection = enableUTBDetection;
        this.enableUTBTelemetry = enableUTBTelemetry;
        this.vpnRemoteIdentifier = vpnRemoteIdentifier;
        this.ipTranslation = ipTranslation;
        this.prefferedLFO = prefferedLFO;
        this.mAllowLocalNetworkTraffic = allowLocalNetworkTraffic;
        this.dialWithQuantumResistantServer = dialWithQuantumResistantServer;
    }

    /**
     * Channel dial. The protocol order may be rewritten by
     * checkIfDialWithLastSuccessfulDialedProtocol, which is called once the channel, connection
     * type and protocols are in place.
     */
    private VPNProperties(Channel channel, Protocol protocol, Protocol secondaryProtocol, Protocol tertiaryProtocol, boolean isFreeUser, boolean isSplitTunnelingEnabled, boolean isReverseSplitTunnelingEnabled, String[] sApplicationPackages,  boolean isMultiPortEnabled, boolean isAutomaticMultiPortEnabled, int manualPortNumber, boolean useSmartDialing, boolean doCheckInternetConnectivity, boolean isRecommendedProtocolEnabled, boolean isProtocolSwitchEnabled,  List<ServerFilter> serverFilters, boolean isUseFailoverEnabled, boolean useLastSuccessfulDialedProtocol, boolean enableIKS, boolean autoRedialOnConnectionDrop, DialingType dialingType, ExperimentProperties experimentProperties, boolean enableUTBDetection, boolean enableUTBTelemetry, String vpnRemoteIdentifier, IPTranslation ipTranslation, IPTranslation prefferedLFO, boolean allowLocalNetworkTraffic, boolean dialWithQuantumResistantServer) {
        this.mChannel = channel;
        this.connectionType = ConnectionType.CHANNEL;
        this.mDialingType = dialingType;
        this.mPrimaryProtocol = protocol;
        this.mSecondaryProtocol = secondaryProtocol;
        this.mTertiaryProtocol = tertiaryProtocol;
        this.mCountry = null;
        this.mCity = null;
        this.sDataCenters = null;
        this.smartConnectTags = null;
        this.dedicatedHostName = "";
        this.useOptimization = false ;
        this.isFreeUser = isFreeUser;
        this.isSplitTunnelingEnabled = isSplitTunnelingEnabled;
        this.isReverseSplitTunnelingEnabled = isReverseSplitTunnelingEnabled;
        if (isSplitTunnelingEnabled || isReverseSplitTunnelingEnabled) {
            if (isSplitTunnelingEnabled) {
                this.isReverseSplitTunnelingEnabled = false;
            }
            if (isReverseSplitTunnelingEnabled) {
                this.isSplitTunnelingEnabled = false;
            }
            this.applicationPackages = sApplicationPackages;
        }
        this.isAutomaticPortEnabled = isAutomaticMultiPortEnabled;
        this.isMultiPortEnabled = isMultiPortEnabled;
        if(isMultiPortEnabled){
            this.manualPortNumber = isAutomaticMultiPortEnabled ? 0 : manualPortNumber;
        }else{
            this.isAutomaticPortEnabled = false;
            this.manualPortNumber = 0;
        }
        this.useSmartDialing = false;
        this.isSmartConnectEnabled = false;
        this.doCheckInternetConnectivity = doCheckInternetConnectivity;
        this.isRecommendedProtocolEnabled = isRecommendedProtocolEnabled;
        this.isProtocolSwitchEnabled = isProtocolSwitchEnabled;
        this.experimentProperties = experimentProperties;
        // Replaces the false written a few lines above with the caller's value. Smart dialing then
        // forces failover on.
        this.useSmartDialing = useSmartDialing;
        if(useSmartDialing){
            this.isUseFailoverEnabled = true;
        }else{
            this.isUseFailoverEnabled = isUseFailoverEnabled;
        }
        this.serverFilters = serverFilters;
        this.useLastSuccessfulDialedProtocol = useLastSuccessfulDialedProtocol;
        // This must come after the channel, connectionType, protocols and both recommendation
        // flags are assigned, because the method reads them to decide on overrides.
        checkIfDialWithLastSuccessfulDialedProtocol();
        this.enableIKS = enableIKS;
        this.autoRedialOnConnectionDrop = autoRedialOnConnectionDrop;
        this.enableUTBDetection = enableUTBDetection;
        this.enableUTBTelemetry = enableUTBTelemetry;
        this.vpnRemoteIdentifier = vpnRemoteIdentifier;
        this.ipTranslation = ipTranslation;
        this.prefferedLFO = prefferedLFO;
        this.mAllowLocalNetworkTraffic = allowLocalNetworkTraffic;
        this.dialWithQuantumResistantServer = dialWithQuantumResistantServer;
    }

    /**
     * Country or city dial. A non-null city yields CITY and drops the country. Otherwise COUNTRY
     * is used even with a null country, which build() allows for freemium users.
     */
    private VPNProperties(com.lorrovia.core.models.Country country, com.lorrovia.core.models.City city, Protocol protocol, Protocol secondaryProtocol, Protocol tertiaryProtocol, int[] dataCenters, boolean useOptimization, boolean isFreeUser, boolean isSplitTunnelingEnabled, boolean isReverseSplitTunnelingEnabled, String[] sApplicationPackages, boolean isMultiPortEnabled,  boolean isAutomaticMultiPortEnabled, int manualPortNumber, boolean useSmartDialing, boolean doCheckInternetConnectivity, boolean isRecommendedProtocolEnabled, boolean isProtocolSwitchEnabled, List<ServerFilter> serverFilters, boolean isUseFailoverEnabled, boolean useLastSuccessfulDialedProtocol, boolean enableIKS, boolean autoRedialOnConnectionDrop, DialingType dialingType, ExperimentProperties experimentProperties, boolean isTriggeredFromBackground, boolean enableUTBDetection, boolean enableUTBTelemetry, String vpnRemoteIdentifier, IPTranslation ipTranslation, IPTranslation prefferedLFO, boolean allowLocalNetworkTraffic, boolean dialWithQuantumResistantServer) {
        if (city != null) {
            this.mCity = city;
            this.mCountry = null;
            this.connectionType = ConnectionType.CITY;
            this.mDialingType = dialingType;
        } else {
            this.mCountry = country;
            this.connectionType = ConnectionType.COUNTRY;
            this.mDialingType = dialingType;
        }
        this.mPrimaryProtocol = protocol;
        this.mSecondaryProtocol = secondaryProtocol;
        this.mTertiaryProtocol = tertiaryProtocol;
        this.mChannel = null;
        this.dedicatedHostName = "";
        this.smartConnectTags = null;
        this.sDataCenters = dataCenters;
        this.useOptimization = useOptimization;
        this.isFreeUser = isFreeUser;
        this.isSplitTunnelingEnabled = isSplitTunnelingEnabled;
        this.isReverseSplitTunnelingEnabled = isReverseSplitTunnelingEnabled;
        this.experimentProperties = experimentProperties;
        this.isTriggeredFromBackground = isTriggeredFromBackground;
        this.vpnRemoteIdentifier = vpnRemoteIdentifier;
        if (isSplitTunnelingEnabled || isReverseSplitTunnelingEnabled) {
            if (isSplitTunnelingEnabled) {
                this.isReverseSplitTunnelingEnabled = false;
            }
            if (isReverseSplitTunnelingEnabled) {
                this.isSplitTunnelingEnabled = false;
            }
            this.applicationPackages = sApplicationPackages;
        }
        this.isAutomaticPortEnabled = isAutomaticMultiPortEnabled;
        this.isMultiPortEnabled = isMultiPortEnabled;
        if(isMultiPortEnabled){
            this.manualPortNumber = isAutomaticMultiPortEnabled ? 0 : manualPortNumber;
        }else{
            this.isAutomaticPortEnabled = false;
            this.manualPortNumber = 0;
        }
        this.isSmartConnectEnabled = false;
        this.doCheckInternetConnectivity = doCheckInternetConnectivity;
        this.serverFilters = serverFilters;
        this.isRecommendedProtocolEnabled = isRecommendedProtocolEnabled;
        this.isProtocolSwitchEnabled = isProtocolSwitchEnabled;
        this.useSmartDialing = useSmartDialing;
        if(useSmartDialing){
            this.isUseFailoverEnabled = true;
        }else{
            this.isUseFailoverEnabled = isUseFailoverEnabled;
        }
        this.useLastSuccessfulDialedProtocol = useLastSuccessfulDialedProtocol;
        // Called after the location, connectionType, protocols and flags are set, for the same
        // reason as in the channel constructor.
        this.checkIfDialWithLastSuccessfulDialedProtocol();
        this.enableIKS = enableIKS;
        this.autoRedialOnConnectionDrop = autoRedialOnConnectionDrop;
        this.enableUTBDetection = enableUTBDetection;
        this.enableUTBTelemetry = enableUTBTelemetry;
        this.ipTranslation = ipTranslation;
        this.prefferedLFO = prefferedLFO;
        this.mAllowLocalNetworkTraffic = allowLocalNetworkTraffic;
        this.dialWithQuantumResistantServer = dialWithQuantumResistantServer;
    }

    /**
     * Set by every private constructor. It stays null for instances made with the public
     * no-argument constructor.
     */
    ConnectionType connectionType;

    /**
     * Only the channel and country/city constructors take the builder's dialing type. Other dials
     * keep VPN.
     */
    private DialingType  mDialingType = DialingType.VPN;

    public void setDialingType(DialingType dialingType){
        this.mDialingType = dialingType;
    }

    public com.lorrovia.core.models.Country getCountry() {
        return mCountry;
    }

    /**
     * These setters change the location without touching connectionType or the other location
     * fields.
     */
    public void setCountry(com.lorrovia.core.models.Country country) {
        this.mCountry = country;
    }

    public void setCity(com.lorrovia.core.models.City city) {
        this.mCity = city;
    }

    int[] sDataCenters;

    public int[] getDataCenters() {
        return sDataCenters;
    }

    private List<SmartConnectTag> smartConnectTags;
    public List<SmartConnectTag> getSmartConnectTags() {
        return smartConnectTags;
    }

    /**
     * Leaves every field at its initializer value; connectionType stays null and no protocol is
     * set.
     */
    public VPNProperties() {
    }

    public boolean isSmartConnectEnabled() {
        return isSmartConnectEnabled;
    }

    public Protocol getProtocol() {
        return mPrimaryProtocol;
    }

    /**
     * Also used by checkIfDialWithLastSuccessfulDialedProtocol to apply a policy override.
     */
    public void setProtocol(Protocol protocol) {
        mPrimaryProtocol = protocol;
    }
    public void setSecondaryProtocol(Protocol protocol) {
        this.mSecondaryProtocol = protocol;
    }
    public Channel getChannel() {
        return mChannel;
    }


    /**
     * Same field as isUseOptimization below.
     */
    public boolean useOptimization() {
        return useOptimization;
    }

    public boolean isUseOptimization() {
        return useOptimization;
    }

    /**
     * Null unless plain or reverse split tunneling ended up enabled in the constructor.
     */
    String[] applicationPackages;

    public String[] getApplicationPackages() {
        return applicationPackages;
    }

    public Protocol getSecondaryProtocol() {
        return mSecondaryProtocol;
    }

    public Protocol getTertiaryProtocol() {
        return mTertiaryProtocol;
    }

    /**
     * Reports AUTO for a null value without storing it.
     */
    public IPTranslation getIPTranslation() {
        return ipTranslation != null ? ipTranslation : IPTranslation.AUTO;
    }

    /**
     * Unlike getIPTranslation, this stores NAT into the field on the first null read.
     */
    public IPTranslation getPreferredLFO() {
        if(prefferedLFO ==null){
            prefferedLFO = IPTranslation.NAT;
        }
        return prefferedLFO;
    }

    public boolean isAllowedLocalNetworkTraffic(){
        return mAllowLocalNetworkTraffic;
    }
    public void setTertiaryProtocol(Protocol protocol) {
        this.mTertiaryProtocol = protocol;
    }

    DedicatedVPS dedicatedVPS;
    /**
     * Empty list for a dedicated VPS, the caller's list for host-list dials, and null for other
     * dial types.
     */
    List<DedicatedDNS> dedicatedHosts;
    /**
     * Start empty and change only through the setters below.
     */
    String wireGuardPublicKey = "";
    String wireGuardPrivateKey = "";
    public String lastWireGuardConfiguration = "";
    boolean enableIKS;
    private boolean mAllowLocalNetworkTraffic = false;
    boolean enableUTBTelemetry = false;
    boolean enableUTBDetection = false;

    public boolean isUTBTelemetryEnabled() {
        return enableUTBTelemetry;
    }

    public boolean isUTBDetectionEnabled() {
        return enableUTBDetection;
    }

    String vpnRemoteIdentifier;
    /**
     * Field initializers run before each constructor body, so a null from the builder replaces
     * these defaults. That is why both getters fall back to the same values.
     */
    IPTranslation ipTranslation = IPTranslation.AUTO;
    IPTranslation prefferedLFO = IPTranslation.NAT;

    public String getLastWireGuardConfiguration() {
        return lastWireGuardConfiguration;
    }

    public void setLastWireGuardConfiguration(String lastWireGuardConfiguration) {
        this.lastWireGuardConfiguration = lastWireGuardConfiguration;
    }

    public String getWireguardPublicKey() {
        return wireGuardPublicKey;
    }

    public String getWireguardPrivateKey() {
        return wireGuardPrivateKey;
    }

    /**
     * TextUtils.isEmpty treats null as empty, so any dial without a key gets the parameter-based
     * strategy. Both strategies receive this instance.
     */
    public SpeedTestStrategy strategy() {
        if (!TextUtils.isEmpty(mPSK)) {
            return new SpeedTestPSK(this);
        } else {
            return new SpeedTestParams(this);
        }
    }

    public void setWireguardPublicKey(String wireguardPublicKey) {
        this.wireGuardPublicKey = wireguardPublicKey;
    }

    public void setWireguardPrivateKey(String wireguardPrivateKey) {
        this.wireGuardPrivateKey = wireguardPrivateKey;
    }

    boolean autoRedialOnConnectionDrop = true;

    public boolean isAutoRedialOnConnectionDrop(){
        return autoRedialOnConnectionDrop;
    }

    /**
     * Starts at 0; nothing in this class changes it.
     */
    public int autoRedialCount = 0;

    boolean isConnectionOverConnection = false;
}
