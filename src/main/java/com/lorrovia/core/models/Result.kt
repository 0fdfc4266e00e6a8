/*
 * Operation outcome: Success with nullable data, or Error holding an exception.
 */
package com.lorrovia.core.models

sealed class Result<out T> {
    data class Success<out T>(val data: T?) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}
