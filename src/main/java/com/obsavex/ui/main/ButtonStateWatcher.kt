/*
 * Enables or disables a view depending on whether a watched text field holds any text, dimming the
 * view to half opacity when disabled.
 */
package com.obsavex.ui.main

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

class ButtonStateWatcher(private val text: EditText, private val view: TextView) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // Any single character, even a space, counts as input, so an empty field is the only
        // disabled case.
        val isEnabled = text.text.toString().length > 0
        view.isClickable = isEnabled
        view.isEnabled = isEnabled
        view.alpha = if (isEnabled) 1f else 0.5f
    }
}
