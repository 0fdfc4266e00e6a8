/*
 * Declares typed key-value storage where each getter takes a caller-supplied fallback. A static
 * helper chooses the string fallback from a bit mask before delegating to getString.
 */
package com.lorrovia.core.db;

import org.jetbrains.annotations.NotNull;

public interface Storage {
    boolean getBoolean(@NotNull String key, boolean fallback);

    int getInt(@NotNull String key, int fallback);

    @NotNull
    String getString(@NotNull String key, @NotNull String fallback);

    void remove(@NotNull String key);

    void setBoolean(@NotNull String key, boolean value);

    void setInt(@NotNull String key, int value);

    void setString(@NotNull String key, @NotNull String value);

    final class GetStringDefaults {
        /**
         * Throws if marker is non-null, otherwise delegates to getString. When mask has the 2 bit
         * set, the empty string replaces the given fallback. For example, mask 2 with fallback "x"
         * passes "", and mask 0 passes "x".
         */
        public static String getStringDefault(Storage storage, String key, String fallback, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getString");
            }
            return storage.getString(key, (mask & 2) != 0 ? "" : fallback);
        }
    }
}
