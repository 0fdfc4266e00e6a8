/*
 * Plain holder for a protocol id and a protocol number mapped from JSON by Moshi; SmartConnectV2
 * keeps a list of these. Both fields are boxed, so an absent key leaves null rather than zero.
 */
package com.obsavex.data.models;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

public class ProtocolSwitchV2 {

        @Expose
        @Json(name = "protocol_id")
        private Integer protocol_id;
        @Expose
        @Json(name = "protocol_number")
        private Integer protocol_number;

        public Integer getProtocol_id() {
            return protocol_id;
        }

        public void setProtocol_id(Integer protocol_id) {
            this.protocol_id = protocol_id;
        }

        public Integer getProtocol_number() {
            return protocol_number;
        }

        public void setProtocol_number(Integer protocol_number) {
            this.protocol_number = protocol_number;
        }

}
