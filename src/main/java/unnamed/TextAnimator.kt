package unnamed

import android.widget.TextView

/**
 * Types the text of a view in, one character every 40 ms.
 */
class TextAnimator(private val view: TextView) {
    fun start() {
        val text = view.text.toString()
        for (i in 0..text.length) {
            view.postDelayed({ view.text = text.substring(0, i) }, i * 40L)
        }
    }
}
