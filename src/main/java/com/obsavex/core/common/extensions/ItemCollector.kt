/*
 * Adapts a plain callback into a FlowCollector, calling it for each emitted value.
 */
package com.obsavex.core.common.extensions

import kotlinx.coroutines.flow.FlowCollector

class ItemCollector<T>(
    private val collector: (T) -> Unit
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector(value)
    }
}
