/*
 * Holds a reseller's numeric id, its uid string and an active flag in a mutable bean; id and uid
 * stay null until set, while active starts true.
 */
package com.lorrovia.core.models;

import org.jetbrains.annotations.Nullable;

public class Reseller {
    private boolean active = true;

    @Nullable
    private Integer id;

    /**
     * A string identifier kept apart from the Integer id above; nothing here relates the two.
     */
    @Nullable
    private String resellerUid;

    public final boolean getActive() {
        return this.active;
    }

    @Nullable
    public final Integer getId() {
        return this.id;
    }

    @Nullable
    public final String getResellerUid() {
        return this.resellerUid;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setId(@Nullable Integer id) {
        this.id = id;
    }

    public final void setResellerUid(@Nullable String resellerUid) {
        this.resellerUid = resellerUid;
    }
}
