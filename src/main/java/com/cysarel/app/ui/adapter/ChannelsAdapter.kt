/*
 * Lists channels as cards and labels each with a type name and icon. The card whose link equals
 * currentLink is marked active with a badge, an accent stroke and a different surface color. Taps
 * on inactive cards go to onChannelClick. updateCurrentChannel changes which link is active and
 * rebinds every card, so both the old and the new highlight refresh.
 */
package com.cysarel.app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.cysarel.app.R
import com.cysarel.app.data.model.Channel

class ChannelsAdapter(
    private var channels: List<Channel> = emptyList(),
    private var currentLink: String? = null,
    private val onChannelClick: (Channel) -> Unit
) : RecyclerView.Adapter<ChannelsAdapter.ChannelViewHolder>() {

    inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardChannel: MaterialCardView = itemView.findViewById(R.id.cardChannel)
        private val tvChannelName: TextView = itemView.findViewById(R.id.tvChannelName)
        private val tvChannelType: TextView = itemView.findViewById(R.id.tvChannelType)
        private val ivTypeIcon: ImageView = itemView.findViewById(R.id.ivTypeIcon)
        private val tvActiveBadge: TextView = itemView.findViewById(R.id.tvActiveBadge)
        private val ivArrow: View = itemView.findViewById(R.id.ivArrow)

        fun bind(channel: Channel) {
            tvChannelName.text = channel.title

            // This equality alone decides the active state; both the styling and the click handler
            // below use it.
            val isCurrent = channel.link == currentLink

            // Set type label and icon based on channel type
            val typeLabel = when (channel.type) {
                Channel.TYPE_DIRECT -> "Direct Stream"
                Channel.TYPE_DRM -> "DRM Protected"
                Channel.TYPE_WEB -> "Web Stream"
                else -> "Unknown"
            }
            tvChannelType.text = typeLabel

            val iconRes = when (channel.type) {
                Channel.TYPE_DIRECT -> R.drawable.ic_play_circle
                Channel.TYPE_DRM -> R.drawable.ic_lock
                Channel.TYPE_WEB -> R.drawable.ic_web
                else -> R.drawable.ic_play_circle
            }
            ivTypeIcon.setImageResource(iconRes)

            // Show/hide active badge
            if (isCurrent) {
                tvActiveBadge.visibility = View.VISIBLE
                ivArrow.visibility = View.GONE
                cardChannel.setCardBackgroundColor(
                    ContextCompat.getColor(itemView.context, R.color.surface)
                )
                // strokeWidth is in pixels, so the border is 2 px at any screen density.
                cardChannel.strokeWidth = 2
                cardChannel.setStrokeColor(
                    ContextCompat.getColor(itemView.context, R.color.accent)
                )
            } else {
                tvActiveBadge.visibility = View.GONE
                ivArrow.visibility = View.VISIBLE
                cardChannel.setCardBackgroundColor(
                    ContextCompat.getColor(itemView.context, R.color.surface_variant)
                )
                // Zeroing the width clears the border on a recycled card that was active before;
                // the stroke color is left unchanged but is not drawn at width 0.
                cardChannel.strokeWidth = 0
            }

            cardChannel.setOnClickListener {
                // Tapping the active card does nothing, so the current channel is never
                // re-selected from this list.
                if (!isCurrent) {
                    onChannelClick(channel)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_channel, parent, false)
        return ChannelViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        holder.bind(channels[position])
    }

    override fun getItemCount(): Int = channels.size

    fun updateCurrentChannel(link: String) {
        currentLink = link
        // A full refresh is used because the row that was active before is not tracked.
        notifyDataSetChanged()
    }
}
