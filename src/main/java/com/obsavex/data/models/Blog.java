/*
 * With no annotations, Gson and Moshi both match JSON keys to the field names exactly, so renaming
 * a field breaks parsing the answer and reading back the saved copy alike. A missing key leaves a
 * String or list null and categoryId 0.
 */
package com.obsavex.data.models;

import java.util.List;

/**
 * One blog category of blogs/posts with its articles. Moshi reads the answer and Gson the copy
 * kept in the "blog_Response" preference, both by these field names.
 */
public class Blog {
    private String categoryName;
    private int categoryId;
    private List<Article> articles;

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public List<Article> getArticles() {
        return articles;
    }

    /** One article of a category; isFeatured is 1 for a featured article. */
    public static class Article {
        private int id;
        private String title;
        private String description;
        private String image;
        private String url;
        /**
         * Integer rather than int, so an absent key gives null; unboxing it without a null check
         * throws.
         */
        private Integer isFeatured;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public Integer getIsFeatured() {
            return isFeatured;
        }
    }
}
