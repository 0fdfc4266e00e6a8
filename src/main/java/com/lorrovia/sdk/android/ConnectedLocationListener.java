package com.lorrovia.sdk.android;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.Location;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConnectedLocationListener {

    /**
     * Function will handle connected location or exception occurred while fetching connected location.
     *
     * @param connectedLocation connected location
     * @param error             exception while fetching locations
     */
     void onConnectedLocation(@Nullable Location connectedLocation, @Nullable AtomException error);

    /**
     * A no-op version of onConnectedLocation that ignores both the location and the error.
     */
    final class DefaultImpls {
        /**
         * The listener argument is unused, and nothing is returned or thrown.
         */
        public static void onConnectedLocation(@NotNull ConnectedLocationListener listener, @Nullable Location connectedLocation,
                @Nullable AtomException error) {
        }
    }
}
