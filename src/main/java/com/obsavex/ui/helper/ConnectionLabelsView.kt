/*
 * Inflates a layout with one TextView into this ConstraintLayout and fills it from the first
 * attribute of the WidgetConnectionLabelView styleable, or an empty string when that attribute is
 * absent. setToolTip replaces the text later and returns the view so calls can be chained.
 */
package com.obsavex.ui.helper

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obsavex.R

/**
 * Custom view showing a single text label, set from XML or code.
 */

class ConnectionLabelsView (context: Context, attrs: AttributeSet?): ConstraintLayout(context, attrs) {

    private lateinit var toolTipLabel: TextView

    init {
        initViews(context, attrs)
    }

    fun setToolTip(txt : String): ConnectionLabelsView {
        toolTipLabel.text = txt
        return this@ConnectionLabelsView
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {

        inflate(context, R.layout.layout_widget_connection_labels, this)

        toolTipLabel = findViewById(R.id.txtLabel)

        val mArray =
            context.obtainStyledAttributes(
                attrs, R.styleable.WidgetConnectionLabelView
            )
        try {
            toolTipLabel.text = mArray.let {
                it.getString(0) ?: ""
            }
        } finally {
            // Recycling in finally returns the TypedArray even if reading the attribute throws.
            mArray.recycle()
        }

    }
}
