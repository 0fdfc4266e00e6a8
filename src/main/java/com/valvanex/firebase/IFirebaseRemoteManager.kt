/*
 * Remote freemium and reset settings; every getter is nullable, so callers must handle a missing
 * value.
 */
package com.valvanex.firebase

interface IFirebaseRemoteManager {
    fun getEnableFreemium(): Boolean?
    fun getEnableAdsFreemium(): Boolean?
    fun getDefaultFreemiumTime(): Int?
    fun getRewardFreemiumTime(): Long?
    fun getResetLocalDataFlag(): Boolean?
}
