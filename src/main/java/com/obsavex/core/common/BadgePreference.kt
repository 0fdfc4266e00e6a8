/*
 * Implements a preference that holds a text value, called the badge text here, and shows it in a
 * custom layout with a styled title and an optional icon. setBadgeText is the single write path:
 * it stores and persists the text, tells dependent preferences when its blocking state flips, and
 * triggers a rebind. The optional SummaryProvider shows that text as the summary. When the
 * preference is not persistent, SavedState carries the text across instance-state save and
 * restore, and the restore goes back through setBadgeText.
 */
package com.obsavex.core.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.preference.Preference

import com.obsavex.R
import com.obsavex.ui.ConnectionProfile

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.content.res.TypedArrayUtils
import androidx.preference.PreferenceViewHolder

open class BadgePreference : Preference {

    private var badgeText: String = ""
    var badgeIcon: Drawable? = null
    var titleView: TextView? = null

    /**
     * Dependents are blocked while the text is empty, so "" blocks them and any non-empty text
     * unblocks them unless the base class already blocks them.
     */
    override fun shouldDisableDependents(): Boolean {
        return TextUtils.isEmpty(badgeText) || super.shouldDisableDependents()
    }

    /**
     * The blocking state is taken before and after the change so that a dependency notice is sent
     * only on a transition: "" to "abc" sends false once, and "abc" to "xyz" sends nothing.
     */
    fun setBadgeText(text: String) {
        val wasBlocking = shouldDisableDependents()

        badgeText = text

        persistString(text)

        val isBlocking = shouldDisableDependents()
        if (isBlocking != wasBlocking) {
            notifyDependencyChange(isBlocking)
        }

        // Rebinding here refreshes the summary shown by SummaryProvider.
        notifyChanged()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Kept in a field so code outside the bind can reach the last bound title view.
        titleView = holder.findViewById(android.R.id.title) as TextView
        titleView?.textSize = 16f

        val context = context
        if (context != null) {
            // Help and support entries use the onboarding text color
            if (titleView?.text == context.getString(R.string.faqs) || titleView?.text == context.getString(R.string.reddit)
                    || titleView?.text == context.getString(R.string.ideas_forum) || titleView?.text == context.getString(R.string.support_center) ||
                    titleView?.text == context.getString(R.string.about_us) || titleView?.text == context.getString(R.string.feedback) ||
                    titleView?.text == context.getString(R.string.support_ticket)
            ) {
                titleView?.setTextColor(ContextCompat.getColor(context, R.color.on_boarding_text_color))
            } else {

                // Every title not in the help list above gets the login text color.
                titleView?.setTextColor(ContextCompat.getColor(context, R.color.login_text_color))
            }
        }

        // One font is applied to both the summary and the title.
        val typeface = ResourcesCompat.getFont(context, R.font.roboto)
        (holder.findViewById(android.R.id.summary) as TextView).typeface = typeface
        titleView!!.typeface = typeface
        if (badgeIcon != null) {
            (holder.findViewById(R.id.pref_icon) as ImageView).setImageDrawable(badgeIcon)
            // For a logged-in user whose connecting profile reports premium as 1, the configured
            // icon is replaced by the arrow drawable.
            if (Utilities.getBooleanPref(context, "login_chk") && ConnectionProfile.getConnectingProfile().getiIsPremium() == 1) {
                (holder.findViewById(R.id.pref_icon) as ImageView).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_list_arrow))
            }
        }
    }

    /**
     * Left empty, so no stored or default value is loaded; badgeText stays "" until setBadgeText
     * or a state restore sets it.
     */
    override fun onSetInitialValue(defaultValue: Any?) {}

    /**
     * Attribute index 0 gives the icon resource and index 1 gives the flag that installs
     * SummaryProvider; an exception in either read leaves that setting at its default, and the
     * array is recycled in every case.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setLayoutResource(R.layout.custom_preference_layout)
        context.theme.obtainStyledAttributes(
                attrs, R.styleable.PreferencesBadge, 0, 0).apply {
            try {
                badgeIcon = ContextCompat.getDrawable(context, getResourceId(0, -1))
            }
            catch(e:Exception){

            }
            try {
                // Reads index 1, falls back to index 1 again, and defaults to false.
                val useSummaryAsText = TypedArrayUtils.getBoolean(this, 1, 1, false)
                if (useSummaryAsText) {
                    setSummaryProvider(SummaryProvider)
                }
            }
            catch(e: Exception){

            }
            finally {
                recycle()
            }
        }
    }

    /**
     * Instances created in code get the layout but no icon and no summary provider.
     */
    constructor(context: Context) : super(context) {
        setLayoutResource(R.layout.custom_preference_layout)
    }

    /**
     * A persistent preference is rebuilt from its stored value, so the text is added to the saved
     * state only when it is not persistent.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        if (isPersistent) {
            return superState
        }

        val myState = SavedState(superState)
        myState.setBadgeText(badgeText)
        return myState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only an exact SavedState is unpacked; null or any other state goes to the base class
        // unchanged.
        if (state == null || state.javaClass != SavedState::class.java) {
            super.onRestoreInstanceState(state)
            return
        }

        val myState = state as SavedState
        super.onRestoreInstanceState(myState.superState)
        // Going through setBadgeText re-runs the dependency check and the rebind, and a null text
        // becomes "".
        setBadgeText(myState.getBadgeText() ?: "")
    }

    class SavedState : BaseSavedState {
        private var badgeText: String? = null

        constructor(source: Parcel) : super(source) {
            badgeText = source.readString()
        }

        constructor(superState: Parcelable?) : super(superState)

        /**
         * The text is written after the parent state, the same order in which the Parcel
         * constructor reads it back.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeString(badgeText)
        }

        fun getBadgeText(): String? {
            return badgeText
        }

        fun setBadgeText(text: String?) {
            badgeText = text
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState?> = object : Parcelable.Creator<SavedState?> {
                override fun createFromParcel(`in`: Parcel): SavedState? {
                    return SavedState(`in`)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    // Shows the badge text, or a placeholder when none is set
    object SummaryProvider : Preference.SummaryProvider<BadgePreference> {
        override fun provideSummary(preference: BadgePreference): CharSequence {
            return if (TextUtils.isEmpty(preference.badgeText)) {
                preference.context.getString(R.string.not_set)
            } else {
                preference.badgeText
            }
        }
    }
}
