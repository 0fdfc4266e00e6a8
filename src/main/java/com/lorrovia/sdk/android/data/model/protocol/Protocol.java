/*
 * Models a protocol entry from JSON with its id, name, number, default port and multiport
 * settings. Identity rests on number alone: equals and hashCode ignore every other field, so two
 * entries with the same number match in sets and maps.
 */
package com.lorrovia.sdk.android.data.model.protocol;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

public class Protocol {
    @SerializedName("id")
    @Json(name = "id")
    private int id;

    @SerializedName("name")
    @Json(name = "name")
    private String name;

    @SerializedName("number")
    @Json(name = "number")
    private int number;

    @SerializedName("port_number")
    @Json(name = "port_number")
    private int defaultPortNumber;

    @SerializedName("multiport_range")
    @Json(name = "multiport_range")
    private String multiportRange;

    /**
     * Stored as an int because the JSON value is numeric; isMultiport treats only 1 as true, and
     * setMultiport writes only 1 or 0.
     */
    @SerializedName("is_multiport")
    @Json(name = "is_multiport")
    private int isMultiport;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getDefaultPortNumber() {
        return defaultPortNumber;
    }

    public void setDefaultPortNumber(int defaultPortNumber) {
        this.defaultPortNumber = defaultPortNumber;
    }


    public String getMultiportRange() {
        return multiportRange;
    }

    public void setMultiportRange(String multiportRange) {
        this.multiportRange = multiportRange;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Protocol)) {
            return false;
        }
        // Only number is compared, so entries with the same number but different names or ports
        // are equal.
        return ((Protocol) object).number == number;
    }

    @Override
    public int hashCode() {
        // Equals 17*31 plus number, in line with equals; for example, number 2 gives 529.
        return 527 + number;
    }

    public boolean isMultiport() {
        return isMultiport == 1;
    }

    public void setMultiport(boolean multiport) {
        if (multiport) {
            isMultiport = 1;
        } else {
            isMultiport = 0;
        }
    }
}
