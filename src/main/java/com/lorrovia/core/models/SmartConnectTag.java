/*
 * Tags whose constants each override toString to return a camel-case label beginning with
 * SmartConnect. name() still gives the constant name, such as FREE_USERS, while toString gives
 * SmartConnectFreeUsers. Passing a toString result to valueOf therefore throws
 * IllegalArgumentException, so turning a label back into a constant means matching each constant's
 * toString. Any constant added later needs its own override, or it prints its plain name.
 */
package com.lorrovia.core.models;

import org.jetbrains.annotations.NotNull;

public enum SmartConnectTag {
    AUTOMATIC {
        @Override
        @NotNull
        public String toString() {
            return "SmartConnectAutomatic";
        }
    },
    AUTOMATIC_FILE_SHARING {
        @Override
        @NotNull
        public String toString() {
            return "SmartConnectAutomaticFileSharing";
        }
    },
    AVF_FILE_SHARING {
        @Override
        @NotNull
        public String toString() {
            return "SmartConnectAvfFileSharing";
        }
    },
    AVF_SECURITY {
        @Override
        @NotNull
        public String toString() {
            return "SmartConnectAvfSecurity";
        }
    },
    FILE_SHARING {
        @Override
        @NotNull
        public String toString() {
            return "SmartConnectFileSharing";
        }
    },
    FREE_FILE_SHARING {
        @Override
        @NotNull
        public String toString() {
            return "SmartConnectFreeFileSharing";
        }
    },
    FREE_USERS {
        @Override
        @NotNull
        public String toString() {
            return "SmartConnectFreeUsers";
        }
    },
    NATTED {
        @Override
        @NotNull
        public String toString() {
            return "SmartConnectNatted";
        }
    },
    NATTED_FILE_SHARING {
        @Override
        @NotNull
        public String toString() {
            return "SmartConnectNattedFileSharing";
        }
    },
    PAID {
        @Override
        @NotNull
        public String toString() {
            return "SmartConnectPaid";
        }
    }
}
