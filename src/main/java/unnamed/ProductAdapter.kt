/*
 * Shows product items in a RecyclerView with single selection. Every row inflates the one
 * data-binding layout given as the view type. A tap moves the selected flag to the tapped item,
 * redraws all rows and reports the item to the click listener. setItems dispatches a DiffUtil diff
 * between the old and new contents, then replaces the displayed list.
 */
package unnamed

import androidx.databinding.DataBindingUtil

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

class ProductAdapter(
    private val viewType: Int,
    private val clickListener: (item: ProductItem, position: Int) -> Unit
) : RecyclerView.Adapter<ProductViewHolder>() {

    private var productItems: ArrayList<ProductItem> = arrayListOf()
    /**
     * Positions and the item count are read from this copy, while productItems is the caller's
     * list itself.
     */
    private val filteredProductItems: ArrayList<ProductItem> = arrayListOf()

    /**
     * Every row reports the constructor's viewType, and onCreateViewHolder passes that value to
     * DataBindingUtil.inflate.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            viewType,
            parent, false)
        return ProductViewHolder(binding = binding)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val item: ProductItem = filteredProductItems[position]
        holder.bind(item = item)
        holder.itemView.setOnClickListener { view ->
            val currentPosition = holder.adapterPosition
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val currentItem: ProductItem = filteredProductItems[currentPosition]
            // For example, with item 0 selected and row 2 tapped, item 0 is deselected and its
            // count set to 0, item 2 becomes selected, and the listener gets item 2 with position
            // 2.
            productItems.find { it.isSelected }?.apply {
                isSelected = false
                count = 0
            }
            currentItem.isSelected = true
            notifyDataSetChanged()
            clickListener.invoke(currentItem, currentPosition)
        }
    }

    override fun getItemCount(): Int {
        return filteredProductItems.size
    }

    fun setItems(items: ArrayList<ProductItem>) {
        this.productItems = items
        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(ProductViewHolder.DiffCallback(
            this.filteredProductItems,
            items
        ))
        diffResult.dispatchUpdatesTo(this)
        if (filteredProductItems.size > 0) {
            filteredProductItems.clear()
        }
        // The filtered list now holds the same item objects as items, so selection changes made
        // through productItems show in the displayed rows.
        filteredProductItems.addAll(items)
    }

}
