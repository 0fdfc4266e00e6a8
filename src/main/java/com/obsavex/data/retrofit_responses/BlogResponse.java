/*
 * Holds a server reply made of a header plus a blog body. Moshi fills both from the "header" and
 * "body" keys, and plain getters and setters expose them.
 */
package com.obsavex.data.retrofit_responses;

import com.google.gson.annotations.Expose;
import com.obsavex.data.models.BlogBody;
import com.obsavex.data.models.Header;
import com.squareup.moshi.Json;

public class BlogResponse {

    @Expose
    @Json(name = "header")
    private  Header  header;

    @Expose
    @Json(name = "body")
    private  BlogBody body;

    public BlogBody getBody() {
        return body;
    }

    public Header getHeader() {
        return header;
    }

    public void setBody(BlogBody body) {
        this.body = body;
    }

    public void setHeader(Header header) {
        this.header = header;
    }
}
