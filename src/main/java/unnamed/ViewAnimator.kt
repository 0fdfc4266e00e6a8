/*
 * Holds one view and an optional Android animation, set up through a fluent chain whose steps all
 * return the same instance. duration only takes effect once fadeIn has loaded an animation, since
 * it is applied through a null check. start always makes the view visible, and it plays the
 * animation only when one was loaded.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import com.talneno.sequent.Animation

/**
 * Plays one of the sequent animations on a view: ViewAnimator.fade(view).fadeIn(context,
 * animation).duration(ms).start().
 */
class ViewAnimator private constructor(private val view: View) {
    private var animation: android.view.animation.Animation? = null

    fun fadeIn(context: Context?, animation: Animation): ViewAnimator {
        this.animation = AnimationUtils.loadAnimation(context, animation.animId)
        return this
    }

    fun duration(millis: Long): ViewAnimator {
        animation?.duration = millis
        return this
    }

    fun start() {
        view.visibility = View.VISIBLE
        animation?.let { view.startAnimation(it) }
    }

    companion object {
        @JvmStatic
        fun fade(view: View): ViewAnimator = ViewAnimator(view)
    }
}
