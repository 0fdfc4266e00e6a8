/*
 * Holds two field-name constants, "id" and "slug", as interface fields.
 */
package com.valvanex.db;

public interface RealmTable {
    String ID = "id";
    String SLUG = "slug";
}
