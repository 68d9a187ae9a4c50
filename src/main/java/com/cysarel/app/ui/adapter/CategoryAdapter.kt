/*
 * Renders category names as selectable chips and tracks one selected index that drives their
 * styling. A tap or setSelectedPosition moves that index and notifies only the old and new rows,
 * so each rebinds with the right look, while updateCategories resets the selection to the first
 * item. A tap also reports the category to the caller.
 */
package com.cysarel.app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cysarel.app.R

class CategoryAdapter(
    private var categories: List<String> = emptyList(),
    private val onCategoryClick: (String) -> Unit
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    /**
     * Index into categories; 0 means the first entry is highlighted by default, even before any
     * list is given.
     */
    private var selectedPosition = 0

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardCategory: View = itemView.findViewById(R.id.cardCategory)
        private val tvCategory: TextView = itemView.findViewById(R.id.tvCategory)

        fun bind(category: String, position: Int) {
            tvCategory.text = category
            val isSelected = position == selectedPosition
            val context = itemView.context

            if (isSelected) {
                tvCategory.setBackgroundResource(R.drawable.bg_category_selected)
                tvCategory.setTextColor(ContextCompat.getColor(context, R.color.black))
            } else {
                tvCategory.setBackgroundResource(R.drawable.bg_category_unselected)
                tvCategory.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
            }

            // position is the one passed at bind time. Tapping the chip that is already selected
            // notifies the same row twice and still calls onCategoryClick.
            cardCategory.setOnClickListener {
                val previousPosition = selectedPosition
                selectedPosition = position
                notifyItemChanged(previousPosition)
                notifyItemChanged(selectedPosition)
                onCategoryClick(category)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_category, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(categories[position], position)
    }

    override fun getItemCount(): Int = categories.size

    fun updateCategories(newCategories: List<String>) {
        categories = newCategories
        selectedPosition = 0
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        // Out-of-range or unchanged positions are ignored. Moving from 2 to 5 rebinds only rows 2
        // and 5, and no callback fires here.
        if (position in categories.indices && position != selectedPosition) {
            val previousPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(previousPosition)
            notifyItemChanged(selectedPosition)
        }
    }

    fun getSelectedCategory(): String {
        // Falls back to "All" when the list is empty or the index is past its end.
        return if (categories.isNotEmpty() && selectedPosition < categories.size)
            categories[selectedPosition] else "All"
    }
}
