/*
 * Binds a product item to a RecyclerView row through data binding and restyles package rows. bind
 * first sets the item and runs the pending bindings, then applies either a highlighted or an
 * outlined style. The nested DiffCallback compares an old and a new item list by position, so
 * DiffUtil can work out which rows to update.
 */
package unnamed

import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obsavex.R

class ProductViewHolder(val binding: ViewDataBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ProductItem) {
        // 11 is the binding variable id of the item
        binding.setVariable(11, item)
        // Applies the new item to the views at once, rather than on a later frame, before the
        // manual styling below runs.
        binding.executePendingBindings()
        // Only ItemPackageBinding rows are restyled; any other binding type keeps the look its
        // layout gives it.
        when (binding) {
            is ItemPackageBinding -> {
                val context = binding.rootLayout.context
                // Best-seller status 1 or a selected item gets the highlighted style; every other item falls
                // back to the outlined style.
                if (item.bestSellerStatus == 1 || item.isSelected) {
                    // Both branches set the background, every text color and the detail text size,
                    // because a recycled row may still carry the other style.
                    binding.rootLayout.setBackgroundResource(R.drawable.light_blue_gradient_btn_active)
                    binding.detailView.setTextColor(ContextCompat.getColor(context, R.color.white))
                    binding.detailView.textSize = 16f
                    binding.titleView.setTextColor(ContextCompat.getColor(context, R.color.white))
                    binding.priceView.setTextColor(ContextCompat.getColor(context, R.color.white))
                } else {
                    binding.rootLayout.setBackgroundResource(R.drawable.orange_thick_outline)
                    binding.detailView.setTextColor(ContextCompat.getColor(context, R.color.login_text_color))
                    binding.detailView.textSize = 14f
                    binding.titleView.setTextColor(ContextCompat.getColor(context, R.color.login_text_color))
                    binding.priceView.setTextColor(ContextCompat.getColor(context, R.color.on_boarding_text_color))
                }
            }
        }
    }

    /**
     * Gives DiffUtil the sizes of both lists and compares their items by position.
     */
    class DiffCallback(
        val oldList: ArrayList<ProductItem>,
        val newList: ArrayList<ProductItem>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Items count as the same when their toString output matches.
            return oldList[oldItemPosition].toString() == newList[newItemPosition].toString()
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Contents count as the same when the selection flags match or the items are equal;
            // for example, two unequal items that are both unselected count as unchanged.
            return (oldList[oldItemPosition].isSelected == newList[newItemPosition].isSelected) || (oldList[oldItemPosition] == newList[newItemPosition])
        }
    }
}
