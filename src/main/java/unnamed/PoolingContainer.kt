/*
 * Keeps pooling-container state on Views through view tags. notifyViewTreeDetached walks the view
 * and all of its descendants, while notifyChildrenDetached reaches only direct children. Both
 * lazily attach a PoolingContainerListenerHolder under its tag and call notifyDetached on it.
 * setPoolingContainer stores a Boolean under a separate tag.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.children

val poolingContainerListenerHolderTag = ResourceIds.pooling_container_listener_holder_tag

val isPoolingContainerTag = ResourceIds.is_pooling_container_tag

fun notifyViewTreeDetached(view: View) {
    for (decendant in view.allViews) {
        val containerState = decendant.getOrCreateContainerState()
        containerState.notifyDetached()
    }
}

fun notifyChildrenDetached(group: ViewGroup) {
    for (child in group.children) {
        val containerState = child.getOrCreateContainerState()
        containerState.notifyDetached()
    }
}

/**
 * The new holder is saved on the view, so later calls reuse the same instance and its listeners.
 */
private fun View.getOrCreateContainerState(): PoolingContainerListenerHolder {
    var state = getTag(poolingContainerListenerHolderTag) as PoolingContainerListenerHolder?
    if (state == null) {
        state = PoolingContainerListenerHolder()
        setTag(poolingContainerListenerHolderTag, state)
    }
    return state
}

fun View.setPoolingContainer(isPoolingContainer: Boolean) {
    setTag(isPoolingContainerTag, isPoolingContainer)
}
