/*
 * Shows a list of image URLs as banner items, one view per URL, each loaded by Glide into the
 * item's ImageView with a cross-fade; updateImages swaps the whole list and redraws every item.
 */
package com.cysarel.app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.cysarel.app.databinding.ItemBannerBinding

class BannerAdapter(
    private var images: List<String>
) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

    class BannerViewHolder(val binding: ItemBannerBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val binding = ItemBannerBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BannerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // Glide ties the request to the item's context, and a new load into the same ImageView
        // replaces any earlier one when a holder is recycled.
        val imageUrl = images[position]
        Glide.with(holder.itemView.context)
            .load(imageUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.binding.ivBanner)
    }

    override fun getItemCount(): Int = images.size

    fun updateImages(newImages: List<String>) {
        images = newImages
        notifyDataSetChanged()
    }
}
