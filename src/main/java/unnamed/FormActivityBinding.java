/*
 * Abstract data-binding holder for a form layout. It exposes final references to its button, text
 * inputs, spinner, container, toolbar, app bar and title, all passed in by a subclass constructor.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FormActivityBinding extends ViewDataBinding {

    public final AppBarLayout appBarLayout;

    public final AppCompatButton button;

    public final LinearLayout container;

    public final EditText editText;

    public final TextInputLayout textInputLayout;

    public final MaterialToolbar toolbar;

    public final TextInputEditText textInput;

    public final TextView titleView;

    public final Spinner spinner;

    public FormActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatButton button, TextInputLayout textInputLayout,
            TextInputEditText textInput, EditText editText, LinearLayout container,
            Spinner spinner, MaterialToolbar toolbar, AppBarLayout appBarLayout,
            TextView titleView) {
        // The superclass receives the component, root and local field count. The views are then
        // assigned from parameters whose order differs from the field order, so a subclass must
        // pass them in this parameter order.
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.textInputLayout = textInputLayout;
        this.textInput = textInput;
        this.editText = editText;
        this.container = container;
        this.spinner = spinner;
        this.toolbar = toolbar;
        this.appBarLayout = appBarLayout;
        this.titleView = titleView;
    }
}
