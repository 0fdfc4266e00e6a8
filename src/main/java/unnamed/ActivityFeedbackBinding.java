/*
 * Declares the feedback screen's views as final fields, filled once through the protected
 * constructor that a concrete subclass calls with the views it found. inflate creates the
 * activity_feedback layout through DataBindingUtil with the default binding component. bind wraps
 * an existing view by constructing FeedbackBinding directly. Callers use these two static methods
 * and then read the fields; nothing here observes or writes view values.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obsavex.R;

/**
 * The views of the activity_feedback layout; FeedbackBinding is the class built for it.
 */
public abstract class ActivityFeedbackBinding extends ViewDataBinding {
    /**
     * Twenty view references, each assigned once in the constructor and never reassigned, so they
     * stay tied to one inflated layout.
     */
    public final AppCompatButton sendButton;
    public final TextInputLayout emailInputLayout;
    public final TextInputEditText emailInput;
    public final EditText messageInput;
    public final ImageView rating5Image;
    public final ImageView rating4Image;
    public final ImageView rating1Image;
    public final ImageView rating3Image;
    public final ImageView rating2Image;
    public final LinearLayout addNoteLayout;
    public final LinearLayout feedbackDescLayout;
    public final MaterialToolbar toolbar;
    public final AppBarLayout topBar;
    public final TextView textLight6;
    public final TextView feedbackDescText;
    public final TextView textLight5;
    public final TextView textLight4;
    public final TextView textLight1;
    public final TextView textLight3;
    public final TextView textLight2;

    /**
     * Takes the views by position, and many share a type: five ImageViews and seven TextViews.
     * Swapping two arguments of the same type still compiles but silently mixes up the fields.
     */
    protected ActivityFeedbackBinding(Object bindingComponent, View root, int localFieldCount,
            AppCompatButton sendButton, TextInputLayout emailInputLayout, TextInputEditText emailInput,
            EditText messageInput, ImageView rating5Image, ImageView rating4Image, ImageView rating1Image,
            ImageView rating3Image, ImageView rating2Image, LinearLayout addNoteLayout,
            LinearLayout feedbackDescLayout, MaterialToolbar toolbar, AppBarLayout topBar, TextView textLight6,
            TextView feedbackDescText, TextView textLight5, TextView textLight4, TextView textLight1,
            TextView textLight3, TextView textLight2) {
        // Passes localFieldCount unchanged to ViewDataBinding as the number of observable fields
        // the subclass tracks.
        super(bindingComponent, root, localFieldCount);
        this.sendButton = sendButton;
        this.emailInputLayout = emailInputLayout;
        this.emailInput = emailInput;
        this.messageInput = messageInput;
        this.rating5Image = rating5Image;
        this.rating4Image = rating4Image;
        this.rating1Image = rating1Image;
        this.rating3Image = rating3Image;
        this.rating2Image = rating2Image;
        this.addNoteLayout = addNoteLayout;
        this.feedbackDescLayout = feedbackDescLayout;
        this.toolbar = toolbar;
        this.topBar = topBar;
        this.textLight6 = textLight6;
        this.feedbackDescText = feedbackDescText;
        this.textLight5 = textLight5;
        this.textLight4 = textLight4;
        this.textLight1 = textLight1;
        this.textLight3 = textLight3;
        this.textLight2 = textLight2;
    }

    public static ActivityFeedbackBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated layout is added to root; with false, root only
        // supplies layout params. The returned type is whatever binding data binding has
        // registered for this layout.
        return DataBindingUtil.inflate(inflater, R.layout.activity_feedback, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFeedbackBinding bind(View view) {
        // Skips DataBindingUtil's lookup and always builds a FeedbackBinding on the given view,
        // using whatever default component DataBindingUtil currently holds.
        return new FeedbackBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), view);
    }
}
