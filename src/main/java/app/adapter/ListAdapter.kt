/*
 * Shows a generic list of text rows, where each row shows an item's display name and passes the
 * wrapped value to an ItemClickListener when tapped. Contents change only through setItems, which
 * replaces everything and rebinds every row.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import com.sylelix.pullnsave.databinding.ViewListItemBinding
import androidx.recyclerview.widget.RecyclerView
import com.sylelix.pullnsave.R

@SuppressLint("NotifyDataSetChanged")
class ListAdapter<T>(val listener: ItemClickListener<T>): RecyclerView.Adapter<ListAdapter.ItemViewHolder>() {

    private val items: ArrayList<DisplayableItem<T>> = arrayListOf()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.binding.apply {
            textItem.text = item.displayName
            // Only the text view listens for taps, and it is reassigned on each bind so recycled
            // rows report their current item.
            textItem.setOnClickListener { listener.onItemClick(item.item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            ViewListItemBinding.bind(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.view_list_item,
                    parent,
                    false
                )
            )
        )
    }

    /**
     * Entries are copied into the adapter's own list, so later edits to the caller's list do not
     * appear until setItems is called again. An empty list clears the rows.
     */
    fun setItems(list:List<DisplayableItem<T>>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    class ItemViewHolder(val binding: ViewListItemBinding): RecyclerView.ViewHolder(binding.root)

    interface ItemClickListener<T> {
        fun onItemClick(item:T)
    }

    /**
     * Pairs a value with its label. Equality stays the generated data-class check on both fields,
     * so items that compare equal still hash equally. A null item adds 0 to the hash.
     */
    data class DisplayableItem<T>(
        val item: T,
        val displayName:String
    ) {
        // Hash and text representation are keyed on the display name first
        override fun hashCode(): Int = displayName.hashCode() * 31 + (item?.hashCode() ?: 0)

        override fun toString(): String = "DisplayableItem(displayName=$displayName, item=$item)"
    }
}
