/*
 * Holds the body of a failover list response: six lists of failover entries of different kinds
 * plus a Properties value, mapped from JSON keys by the Moshi @Json names. The class also moves
 * between Android components as a Parcelable. writeToParcel writes the six lists in a fixed order
 * and then the property, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. The getters return the stored list references and the setters store the
 * references they are given.
 */
package com.valvanex.models.failovers;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvanex.models.Properties;
import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

import java.util.List;

public class Body implements Parcelable
{

    /**
     * Each list field starts as null and stays null unless it is set or filled from input, so
     * callers of the getters must handle null as well as an empty list.
     */
    @Json(name = "country_failovers")
    private List<CountryFailover> country_failovers = null;
    @Json(name = "city_failovers")
    private List<CityFailover> city_failovers = null;
    @Json(name = "protocols_failovers")
    private List<ProtocolsFailover> protocols_failovers = null;
    @Json(name = "avf_failovers")
    private List<AvfFailover> avf_failovers = null;
    @Json(name = "purpose_failovers")
    private List<PurposeFailover> purpose_failovers = null;
    @Json(name = "failovers")
    private List<Failover> failovers = null;
    @Expose
    @Json(name = "property")
    private Properties property;
    /**
     * Android looks up this static CREATOR to rebuild instances. createFromParcel passes the
     * Parcel to the protected constructor, and newArray returns an array of the requested size
     * with every slot null.
     */
    public final static Creator<Body> CREATOR = new Creator<Body>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Body createFromParcel(Parcel in) {
            return new Body(in);
        }

        public Body[] newArray(int size) {
            return (new Body[size]);
        }

    }
            ;

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side
     * shifts every later read onto the wrong data. The unchecked suppression covers assigning the
     * raw ArrayList from readArrayList to the typed list fields, and each element class loader
     * lets that list's entries be rebuilt.
     */
    @SuppressWarnings("unchecked")
    protected Body(Parcel in) {
        // readArrayList allocates the list itself and yields null for a list written as null
        this.country_failovers = in.readArrayList(CountryFailover.class.getClassLoader());
        this.city_failovers = in.readArrayList(CityFailover.class.getClassLoader());
        this.protocols_failovers = in.readArrayList(ProtocolsFailover.class.getClassLoader());
        this.avf_failovers = in.readArrayList(AvfFailover.class.getClassLoader());
        this.purpose_failovers = in.readArrayList(PurposeFailover.class.getClassLoader());
        this.failovers = in.readArrayList(Failover.class.getClassLoader());
        // readValue reads back the type tag written by writeValue, so a property parceled as null
        // returns as null.
        this.property = ((Properties) in.readValue((Properties.class.getClassLoader())));
    }

    /**
     * No args constructor for use in serialization
     * 
     */
    public Body() {
    }

    /**
     * 
     * @param avf_failovers
     * @param failovers
     * @param purpose_failovers
     * @param protocols_failovers
     * @param country_failovers
     * @param city_failovers
     * @param property
     */
    public Body(List<CountryFailover> country_failovers, List<CityFailover> city_failovers, List<ProtocolsFailover> protocols_failovers, List<AvfFailover> avf_failovers, List<PurposeFailover> purpose_failovers, List<Failover> failovers, Properties property) {
        super();
        this.country_failovers = country_failovers;
        this.city_failovers = city_failovers;
        this.protocols_failovers = protocols_failovers;
        this.avf_failovers = avf_failovers;
        this.purpose_failovers = purpose_failovers;
        this.failovers = failovers;
        this.property = property;
    }

    public List<CountryFailover> getCountry_failovers() {
        return country_failovers;
    }

    public void setCountry_failovers(List<CountryFailover> country_failovers) {
        this.country_failovers = country_failovers;
    }

    public List<CityFailover> getCity_failovers() {
        return city_failovers;
    }

    public void setCity_failovers(List<CityFailover> city_failovers) {
        this.city_failovers = city_failovers;
    }

    public List<ProtocolsFailover> getProtocols_failovers() {
        return protocols_failovers;
    }

    public void setProtocols_failovers(List<ProtocolsFailover> protocols_failovers) {
        this.protocols_failovers = protocols_failovers;
    }

    public List<AvfFailover> getAvf_failovers() {
        return avf_failovers;
    }

    public void setAvf_failovers(List<AvfFailover> avf_failovers) {
        this.avf_failovers = avf_failovers;
    }

    public List<PurposeFailover> getPurpose_failovers() {
        return purpose_failovers;
    }

    public void setPurpose_failovers(List<PurposeFailover> purpose_failovers) {
        this.purpose_failovers = purpose_failovers;
    }

    public List<Failover> getFailovers() {
        return failovers;
    }

    public void setFailovers(List<Failover> failovers) {
        this.failovers = failovers;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes the list size, or a null marker for a null list, and then each element
        // through writeValue, so every element must be a type Parcel can write.
        dest.writeList(country_failovers);
        dest.writeList(city_failovers);
        dest.writeList(protocols_failovers);
        dest.writeList(avf_failovers);
        dest.writeList(purpose_failovers);
        dest.writeList(failovers);
        // The property goes last, matching the final read in the Parcel constructor.
        dest.writeValue(property);
    }

    /**
     * Zero means the parceled data holds no file descriptors.
     */
    public int describeContents() {
        return  0;
    }

    public Properties getProperty() {
        return property;
    }

    public void setProperty(Properties property) {
        this.property = property;
    }
}
