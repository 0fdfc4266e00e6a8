/*
 * Wraps a blog response: a list of Blog entries and a BlogProperty, both mapped by Moshi names.
 */
package com.obsavex.data.models;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

import java.util.List;

public class BlogBody {
    /**
     * Stays null rather than empty when the JSON has no "blog" key.
     */
    @Json(name = "blog")
    @Expose
    private List<Blog> blog = null;

    @Json(name = "property")
    @Expose
    private BlogProperty property;

    public List<Blog> getBlog() {
        return blog;
    }

    public void setBlog(List<Blog> blog) {
        this.blog = blog;
    }

    public BlogProperty getProperty() {
        return property;
    }

    public void setProperty(BlogProperty property) {
        this.property = property;
    }
}
