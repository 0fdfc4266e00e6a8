/*
 * Holds one second-version connection setting read from JSON by Moshi: DNS text and type, a
 * configuration version, a multiport range string and flag, a port and protocol number, a protocol
 * name, and a list of ProtocolSwitchV2 entries. Unlike SmartConnect it does not implement
 * Parcelable. Every field is a reference type, so each key absent from the JSON leaves null.
 */
package com.obsavex.data.models;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

import java.util.List;

public class SmartConnectV2 {

        @Expose
        @Json(name = "dns")
        private String dns;
        @Expose
        @Json(name = "configuration_version")
        private String configuration_version;
        /**
         * Kept as the String given in the JSON; this class does not parse it into numbers.
         */
        @Expose
        @Json(name = "multiport_range")
        private String multiport_range;
        @Expose
        @Json(name = "port_number")
        private Integer port_number;
        @Expose
        @Json(name = "protocol_number")
        private Integer protocol_number;
        /**
         * Held as an Integer rather than a boolean, so null (key absent) stays distinct from 0,
         * and callers that unbox it must check for null.
         */
        @Expose
        @Json(name = "is_multiport")
        private Integer is_multiport;
        @Expose
        @Json(name = "dns_type")
        private String dns_type;
        @Expose
        @Json(name = "protocol")
        private String protocol;
        /**
         * Defaults to null, so getProtocol_switch returns null, not an empty list, when the
         * response has no protocol_switch key.
         */
        @Expose
        @Json(name = "protocol_switch")
        private List<ProtocolSwitchV2> protocol_switch = null;

        public String getDns() {
            return dns;
        }

        public void setDns(String dns) {
            this.dns = dns;
        }

        public String getConfiguration_version() {
            return configuration_version;
        }

        public void setConfiguration_version(String configuration_version) {
            this.configuration_version = configuration_version;
        }

        public String getMultiport_range() {
            return multiport_range;
        }

        public void setMultiport_range(String multiport_range) {
            this.multiport_range = multiport_range;
        }

        public Integer getPort_number() {
            return port_number;
        }

        public void setPort_number(Integer port_number) {
            this.port_number = port_number;
        }

        public Integer getProtocol_number() {
            return protocol_number;
        }

        public void setProtocol_number(Integer protocol_number) {
            this.protocol_number = protocol_number;
        }

        public Integer getIs_multiport() {
            return is_multiport;
        }

        public void setIs_multiport(Integer is_multiport) {
            this.is_multiport = is_multiport;
        }

        public String getDns_type() {
            return dns_type;
        }

        public void setDns_type(String dns_type) {
            this.dns_type = dns_type;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public List<ProtocolSwitchV2> getProtocol_switch() {
            return protocol_switch;
        }

        public void setProtocol_switch(List<ProtocolSwitchV2> protocol_switch) {
            this.protocol_switch = protocol_switch;
        }

}
