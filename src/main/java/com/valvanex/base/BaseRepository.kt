/*
 * A marker interface with no members for repository types.
 */
package com.valvanex.base

interface BaseRepository {
}
