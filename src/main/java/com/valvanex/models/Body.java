/*
 * Carries the body of the JSON payload: lists of purposes, countries, cities, protocols, advance
 * features, failovers and channels, the link lists that join them, and four single objects for
 * external links, properties, default user and iperf. Gson @Expose and Moshi @Json map each
 * snake_case key to the matching field. For passing between Android components, writeToParcel
 * stores the fourteen lists with writeList and the four objects with writeValue in one fixed
 * sequence, and the Parcel constructor reads that sequence back. CREATOR gives Android access to
 * that constructor.
 */
package com.valvanex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvanex.models.channels.Channels;
import com.valvanex.models.channels.ChannelsProtocol;
import com.valvanex.models.failovers.AvfFailover;
import com.valvanex.models.failovers.Failover;
import com.google.gson.annotations.Expose;

import java.util.List;

public class Body implements Parcelable {

    /**
     * List fields start as null rather than empty, so a key absent from the JSON leaves null and
     * getter callers must check for it. writeList and readArrayList keep that null across a
     * parcel.
     */
    @Expose
    @com.squareup.moshi.Json(name = "purpose")
    private List<Purpose> purpose = null;
    @Expose
    @com.squareup.moshi.Json(name = "country")
    private List<Country> country = null;
    @Expose
    @com.squareup.moshi.Json(name = "city")
    private List<City> city = null;
    @Expose
    @com.squareup.moshi.Json(name = "protocol")
    private List<Protocol> protocol = null;
    @Expose
    @com.squareup.moshi.Json(name = "city_protocol")
    private List<CityProtocol> city_protocol = null;
    @Expose
    @com.squareup.moshi.Json(name = "country_purpose")
    private List<CountryPurpose> country_purpose = null;
    @Expose
    @com.squareup.moshi.Json(name = "country_protocol")
    private List<CountryProtocol> country_protocol = null;
    /**
     * mixpanel_event holds plain strings, while every other list holds model objects.
     */
    @Expose
    @com.squareup.moshi.Json(name = "mixpanel_event")
    private List<String> mixpanel_event = null;
    @Expose
    @com.squareup.moshi.Json(name = "advance_feature")
    private List<AdvanceFeature> advance_feature = null;
    @Expose
    @com.squareup.moshi.Json(name = "country_advance_feature")
    private List<CountryAdvanceFeature> country_advance_feature = null;
    @Expose
    @com.squareup.moshi.Json(name = "failovers")
    private List<Failover> failovers = null;
    @Expose
    @com.squareup.moshi.Json(name = "avf_failovers")
    private List<AvfFailover> avf_failovers = null;
    @Expose
    @com.squareup.moshi.Json(name = "channels")
    private List<Channels> channels = null;
    @Expose
    @com.squareup.moshi.Json(name = "channels_protocol")
    private List<ChannelsProtocol> channels_protocol = null;
    /**
     * The four single objects below are parcelled with writeValue rather than writeList, and they
     * sit between the lists in the parcel sequence.
     */
    @Expose
    @com.squareup.moshi.Json(name = "external_link")
    private ExternalLinks external_link;
    @Expose
    @com.squareup.moshi.Json(name = "property")
    private Properties property;
    @Expose
    @com.squareup.moshi.Json(name = "default_user")
    private DefaultUser default_user;
    @Expose
    @com.squareup.moshi.Json(name = "iperf")
    private Iperf iperf;

    /**
     * Getters return the stored list itself, not a copy, so a caller that changes the returned
     * list changes this Body.
     */
    public List<AdvanceFeature> getAdvance_feature() {
        return advance_feature;
    }

    public List<AvfFailover> getAvf_failovers() {
        return avf_failovers;
    }

    public List<Channels> getChannels() {
        return channels;
    }

    public List<ChannelsProtocol> getChannels_protocol() {
        return channels_protocol;
    }

    public List<City> getCity() {
        return city;
    }

    public List<CityProtocol> getCity_protocol() {
        return city_protocol;
    }

    public List<Country> getCountry() {
        return country;
    }

    public List<CountryAdvanceFeature> getCountry_advance_feature() {
        return country_advance_feature;
    }

    public List<CountryProtocol> getCountry_protocol() {
        return country_protocol;
    }

    public List<CountryPurpose> getCountry_purpose() {
        return country_purpose;
    }

    public DefaultUser getDefault_user() {
        return default_user;
    }

    public ExternalLinks getExternal_link() {
        return external_link;
    }

    public List<Failover> getFailovers() {
        return failovers;
    }

    public Iperf getIperf() {
        return iperf;
    }

    public List<String> getMixpanel_event() {
        return mixpanel_event;
    }

    public Properties getProperty() {
        return property;
    }

    public List<Protocol> getProtocol() {
        return protocol;
    }

    public List<Purpose> getPurpose() {
        return purpose;
    }

    /**
     * Setters store the caller's list as given, with no copy and no null check.
     */
    public void setAdvance_feature(List<AdvanceFeature> advance_feature) {
        this.advance_feature = advance_feature;
    }

    public void setAvf_failovers(List<AvfFailover> avf_failovers) {
        this.avf_failovers = avf_failovers;
    }

    public void setChannels(List<Channels> channels) {
        this.channels = channels;
    }

    public void setChannels_protocol(List<ChannelsProtocol> channels_protocol) {
        this.channels_protocol = channels_protocol;
    }

    public void setCity(List<City> city) {
        this.city = city;
    }

    public void setCity_protocol(List<CityProtocol> city_protocol) {
        this.city_protocol = city_protocol;
    }

    public void setCountry(List<Country> country) {
        this.country = country;
    }

    public void setCountry_advance_feature(List<CountryAdvanceFeature> country_advance_feature) {
        this.country_advance_feature = country_advance_feature;
    }

    public void setCountry_protocol(List<CountryProtocol> country_protocol) {
        this.country_protocol = country_protocol;
    }

    public void setCountry_purpose(List<CountryPurpose> country_purpose) {
        this.country_purpose = country_purpose;
    }

    public void setDefault_user(DefaultUser default_user) {
        this.default_user = default_user;
    }

    public void setExternal_link(ExternalLinks external_link) {
        this.external_link = external_link;
    }

    public void setFailovers(List<Failover> failovers) {
        this.failovers = failovers;
    }

    public void setIperf(Iperf iperf) {
        this.iperf = iperf;
    }

    public void setMixpanel_event(List<String> mixpanel_event) {
        this.mixpanel_event = mixpanel_event;
    }

    public void setProperty(Properties property) {
        this.property = property;
    }

    public void setProtocol(List<Protocol> protocol) {
        this.protocol = protocol;
    }

    public void setPurpose(List<Purpose> purpose) {
        this.purpose = purpose;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel format: purpose through mixpanel_event, then external_link,
        // the two advance-feature lists, property, default_user, iperf, avf_failovers, failovers,
        // channels and channels_protocol. It does not follow declaration order. The constructor
        // must match it step for step, because a shift of one puts every later read into the wrong
        // field.
        dest.writeList(this.purpose);
        dest.writeList(this.country);
        dest.writeList(this.city);
        dest.writeList(this.protocol);
        dest.writeList(this.city_protocol);
        dest.writeList(this.country_purpose);
        dest.writeList(this.country_protocol);
        dest.writeList(this.mixpanel_event);
        // writeValue stores a type tag with the object, and readValue in the constructor uses that
        // tag to rebuild it before the cast.
        dest.writeValue(this.external_link);
        dest.writeList(this.advance_feature);
        dest.writeList(this.country_advance_feature);
        dest.writeValue(this.property);
        dest.writeValue(this.default_user);
        dest.writeValue(this.iperf);
        // avf_failovers is written before failovers, the reverse of their declaration order, and
        // the constructor reads them in this same reversed order.
        dest.writeList(this.avf_failovers);
        dest.writeList(this.failovers);
        dest.writeList(this.channels);
        dest.writeList(this.channels_protocol);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are part of the flattened data.
        return 0;
    }

    /**
     * Leaves every field null until setters or JSON decoding fill it.
     */
    public Body() {
    }

    public Body(Parcel in) {
        // readArrayList creates a new list, or returns null for a list written as null. Entries
        // are read in the same order writeToParcel wrote them.
        this.purpose = in.readArrayList(Purpose.class.getClassLoader());
        this.country = in.readArrayList(Country.class.getClassLoader());
        this.city = in.readArrayList(City.class.getClassLoader());
        this.protocol = in.readArrayList(Protocol.class.getClassLoader());
        this.city_protocol = in.readArrayList(CityProtocol.class.getClassLoader());
        this.country_purpose = in.readArrayList(CountryPurpose.class.getClassLoader());
        this.country_protocol = in.readArrayList(CountryProtocol.class.getClassLoader());
        // The entries are plain strings, which Parcel reads without an app class loader, so the
        // loader choice matters only for the model lists.
        this.mixpanel_event = in.readArrayList(String.class.getClassLoader());
        // readValue returns Object, so each single object is cast, and a parcel written in another
        // order fails here with ClassCastException.
        this.external_link = (ExternalLinks) in.readValue(ExternalLinks.class.getClassLoader());
        this.advance_feature = in.readArrayList(AdvanceFeature.class.getClassLoader());
        this.country_advance_feature = in.readArrayList(CountryAdvanceFeature.class.getClassLoader());
        this.property = (Properties) in.readValue(Properties.class.getClassLoader());
        this.default_user = (DefaultUser) in.readValue(DefaultUser.class.getClassLoader());
        this.iperf = (Iperf) in.readValue(Iperf.class.getClassLoader());
        this.avf_failovers = in.readArrayList(AvfFailover.class.getClassLoader());
        this.failovers = in.readArrayList(Failover.class.getClassLoader());
        this.channels = in.readArrayList(Channels.class.getClassLoader());
        // This last read must stay in step with the last writeList. A new field has to be added to
        // both methods at the same position.
        this.channels_protocol = in.readArrayList(ChannelsProtocol.class.getClassLoader());
    }

    /**
     * CREATOR is the static field Android looks up by name to recreate a Body from a parcel, and
     * newArray lets it allocate typed arrays.
     */
    public static final Creator<Body> CREATOR = new Creator<Body>() {
        @Override
        public Body createFromParcel(Parcel source) {
            return new Body(source);
        }

        @Override
        public Body[] newArray(int size) {
            return new Body[size];
        }
    };
}
