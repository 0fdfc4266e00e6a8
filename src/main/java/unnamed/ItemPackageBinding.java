/*
 * Holds the views of the item_package layout (root, title, detail and price) and a ProductItem
 * model for one package row. Subclasses implement setModel to fill those views. Both static
 * inflate methods end in inflateInternal with the same layout; the short form uses
 * DataBindingUtil's default binding component.
 */
package unnamed;

import androidx.databinding.DataBindingUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;

public abstract class ItemPackageBinding extends ViewDataBinding {
  /**
   * The model last given to the row; subclasses read it to fill the title, detail and price text.
   */
  public ProductItem mModel;

  public final ConstraintLayout rootLayout;

  public final TextView titleView;

  public final TextView detailView;

  public final TextView priceView;

  public ItemPackageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView titleView, TextView detailView, TextView priceView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleView = titleView;
    this.detailView = detailView;
    this.priceView = priceView;
  }

  public abstract void setModel(ProductItem model);

  /**
   * Uses the default binding component from DataBindingUtil. Pass attachToRoot false when the parent,
   * such as a list, adds the view itself.
   */
  public static ItemPackageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPackageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The caller's component is passed to inflateInternal along with R.layout.item_package, and
    // the result is cast to this binding type.
    return ViewDataBinding.<ItemPackageBinding>inflateInternal(inflater, R.layout.item_package, root, attachToRoot, component);
  }
}
