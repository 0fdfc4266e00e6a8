/*
 * start schedules length + 1 callbacks at once, each checking that the view still shows the last
 * typed prefix before showing the next one.
 */
package unnamed

import android.widget.TextView

/**
 * Types the text of a view in, one character every 40 ms. Typing stops once another caller has
 * set the view's text (it is no longer what was last typed), so that text stays.
 */
class TextAnimator(private val view: TextView) {
    private var typed = ""

    /**
     * For "Hi": "" at 0 ms, "H" at 40 ms, "Hi" at 80 ms.
     */
    fun start() {
        val text = view.text.toString()
        typed = text
        for (i in 0..text.length) {
            view.postDelayed({
                if (view.text.toString() == typed) {
                    typed = text.substring(0, i)
                    view.text = typed
                }
            }, i * 40L)
        }
    }
}
