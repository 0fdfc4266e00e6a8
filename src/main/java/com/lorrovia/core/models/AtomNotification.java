/*
 * Value object for notification settings: an id, a title, an optional connected message, an icon
 * and a theme color held as ints. The Builder takes every value in one of two constructors, with
 * or without a description, and has no setters. build() picks the private constructor by whether a
 * message is present. The built object's fields can then be changed through its own setters.
 */
package com.lorrovia.core.models;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AtomNotification {
    private int notificationId;
    @Nullable
    private String notificationTitle;
    @Nullable
    private String notificationConnectedMessage;
    private int notificationIcon;
    private int themeColor;

    /**
     * Used when the Builder has a non-null connected message.
     */
    private AtomNotification(int id, String title, String description, int icon, int color) {
        this.notificationId = id;
        this.notificationTitle = title;
        this.notificationConnectedMessage = description;
        this.notificationIcon = icon;
        this.themeColor = color;
    }

    /**
     * Leaves the connected message null; build() uses this form when the Builder has no message.
     */
    private AtomNotification(int id, String title, int icon, int color) {
        this.notificationId = id;
        this.notificationTitle = title;
        this.notificationIcon = icon;
        this.themeColor = color;
    }

    @Nullable
    public final String getNotificationConnectedMessage() {
        return this.notificationConnectedMessage;
    }

    public final int getNotificationIcon() {
        return this.notificationIcon;
    }

    public final int getNotificationId() {
        return this.notificationId;
    }

    @Nullable
    public final String getNotificationTitle() {
        return this.notificationTitle;
    }

    public final int getThemeColor() {
        return this.themeColor;
    }

    public final void setNotificationConnectedMessage(@Nullable String notificationConnectedMessage) {
        this.notificationConnectedMessage = notificationConnectedMessage;
    }

    public final void setNotificationIcon(int notificationIcon) {
        this.notificationIcon = notificationIcon;
    }

    public final void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public final void setNotificationTitle(@Nullable String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public final void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    /**
     * All values come from its constructors; since it has no setters, a new Builder is needed to
     * change any of them.
     */
    public final static class Builder {
        private int notificationId;
        @Nullable
        private String notificationTitle;
        @Nullable
        private String notificationConnectedMessage;
        private int notificationIcon;
        private int themeColor;

        /**
         * Leaves the connected message null, so build() uses the four-argument AtomNotification
         * constructor.
         */
        public Builder(int id, @NotNull String title, int icon, int color) {
            this.notificationId = id;
            this.notificationTitle = title;
            this.notificationIcon = icon;
            this.themeColor = color;
        }

        public Builder(int id, @NotNull String title, @NotNull String description, int icon, int color) {
            this.notificationId = id;
            this.notificationTitle = title;
            this.notificationConnectedMessage = description;
            this.notificationIcon = icon;
            this.themeColor = color;
        }

        @NotNull
        public final AtomNotification build() {
            String message = this.notificationConnectedMessage;
            // With the five-argument Builder constructor, for example Builder(1, title, desc,
            // icon, color), the message is non-null and this line builds the full object; with the
            // four-argument constructor it yields null and the next line builds one without a
            // message.
            AtomNotification atomNotification = message != null ? new AtomNotification(this.notificationId, this.notificationTitle, message, this.notificationIcon, this.themeColor) : null;
            return atomNotification != null ? atomNotification : new AtomNotification(this.notificationId, this.notificationTitle, this.notificationIcon, this.themeColor);
        }
    }
}
