/*
 * Bridges flows and coroutines: one helper collects a Flow only while a lifecycle is resumed, and
 * the other two emit a value asynchronously on a new dispatcher-bound scope.
 */
package com.obsavex.core.common.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

fun <T> Flow<T>.collectItemInCoroutine(
    lifecycle: Lifecycle,
    collector: (T) -> Unit
) {
    lifecycle.coroutineScope.launch {
        // Collection stops when the lifecycle drops below RESUMED and restarts on return; the
        // outer job ends when the lifecycle is destroyed.
        flowWithLifecycle(lifecycle,Lifecycle.State.RESUMED)
            .collect(ItemCollector(collector))
    }
}

fun <T> MutableSharedFlow<T>.launchItemInCoroutine(
    iDispatcher: CoroutineDispatcher,
    data: T)
{
    val networkScope = CoroutineScope(iDispatcher)
    // Returns before emitting; the value arrives later on the given dispatcher.
    networkScope.launch {
        emit(data)
    }
}

fun <T> MutableStateFlow<T>.launchItemInCoroutine(
    iDispatcher: CoroutineDispatcher,
    data: T)
{
    val networkScope = CoroutineScope(iDispatcher)
    networkScope.launch {
        emit(data)
    }
}
