/*
 * Carries a blog reply as a Header and a BlogBody, bound to the JSON keys "header" and "body". The
 * public fields and their getters and setters reach the same values.
 */
package com.obsavex.data.retrofitResponses;

import com.google.gson.annotations.Expose;
import com.obsavex.data.models.BlogBody;
import com.obsavex.data.models.Header;
import com.squareup.moshi.Json;

public class BlogResponse {
    @Expose
    @Json(name = ("header"))
    public Header header;
    public Header getHeader() {
        return this.header;
    }
    public void setHeader(Header header) {
        this.header = header;
    }

    @Expose
    @Json(name = ("body"))
    public BlogBody body;
    public BlogBody getBody() {
        return this.body;

    }
    public void setBody(BlogBody body) {
        this.body = body;
    }

}
