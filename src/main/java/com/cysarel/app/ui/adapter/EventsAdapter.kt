/*
 * Shows a list of events in a RecyclerView. Each row shows the teams, a start day and time, a logo
 * and flags, a favorite star and a status area. The list is sorted by a rank and then by start
 * time. The rank comes from the playing event id, the live status, the favorite flags (stored in
 * SharedPreferences as booleans keyed by event id) and the scheduled status. While the adapter is
 * attached, a main-looper Handler posts a runnable every second. It sends a "TIMER_UPDATE"
 * payload, so each row refreshes only its status and countdown and skips a full rebind. Data
 * arrives through updateEvents, which needs a Context to read favorites. The companion formatters
 * and calendars are shared by every adapter instance.
 */
package com.cysarel.app.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cysarel.app.R
import com.cysarel.app.data.model.Event
import com.cysarel.app.data.model.EventInfo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.comparisons.compareBy

class EventsAdapter(
    private var events: List<Event> = emptyList(),
    private var playingEventId: String? = null,
    private val onEventClick: (Event) -> Unit
) : RecyclerView.Adapter<EventsAdapter.EventViewHolder>() {

    /**
     * getFriendlyDay overwrites the three Calendar objects on every call, so they only hold values
     * for the length of that call.
     */
    companion object {
        private val dayFormat = SimpleDateFormat("EEE", Locale.getDefault())
        private val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())

        private val calendar = Calendar.getInstance()
        private val todayCalendar = Calendar.getInstance()
        private val tomorrowCalendar = Calendar.getInstance()
    }

    /**
     * The running runnable is kept here so stopTimer can remove exactly that callback from the
     * handler.
     */
    private var timerRunnable: Runnable? = null
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Favorite flags live in this file, keyed by event id; an absent key reads as not a favorite.
     */
    private fun getPrefs(context: Context) =
        context.getSharedPreferences("favorites", Context.MODE_PRIVATE)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        startTimer()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        stopTimer()
    }

    /**
     * The first tick runs right away through post, and each run posts itself again after 1000 ms,
     * so the loop lasts until stopTimer removes it.
     */
    private fun startTimer() {
        timerRunnable = object : Runnable {
            override fun run() {
                if (itemCount > 0) {
                    // This payload string must match the check in the three-argument
                    // onBindViewHolder.
                    notifyItemRangeChanged(0, itemCount, "TIMER_UPDATE")
                }
                // Refresh every second
                handler.postDelayed(this, 1000)
            }
        }
        handler.post(timerRunnable!!)
    }

    private fun stopTimer() {
        timerRunnable?.let { handler.removeCallbacks(it) }
    }

    /**
     * Rank example: the playing event gets 0 even if it has ended, a live event gets 1, a non-live
     * favorite gets 2, a scheduled non-favorite gets 3 and anything else gets 4. Ties are ordered
     * by ascending startTimeEpoch, so a favorite at 20:00 still sorts above a non-favorite
     * scheduled at 18:00.
     */
    private fun getSortedList(rawEvents: List<Event>, context: Context): List<Event> {
        val prefs = getPrefs(context)
        // Preferences are read once per event into a map rather than inside the comparator, which
        // runs many times per sort. With duplicate ids, associate keeps the last value.
        val favorites = rawEvents.associate { it.id to prefs.getBoolean(it.id, false) }
        val statuses = rawEvents.associate { it.id to it.eventInfo.status }

        return rawEvents.sortedWith(compareBy(
            {
                val id = it.id
                val status = statuses[id] ?: EventInfo.STATUS_SCHEDULED
                val isFav = favorites[id] ?: false

                when {
                    // playingEventId must already hold the new id when this runs, which is why
                    // updateEvents assigns it before sorting.
                    id == playingEventId -> 0
                    status == EventInfo.STATUS_LIVE -> 1
                    isFav -> 2
                    status == EventInfo.STATUS_SCHEDULED -> 3
                    else -> 4
                }
            },
            {
                it.eventInfo.startTimeEpoch
            }
        ))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_event, parent, false)
        return EventViewHolder(view)
    }

    /**
     * Only the timer payload takes the light path. Any other payload goes to super, which falls
     * through to the two-argument bind.
     */
    override fun onBindViewHolder(holder: EventViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.contains("TIMER_UPDATE")) {
            holder.updateStatus(events[position])
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        holder.bind(events[position])
    }

    override fun getItemCount(): Int = events.size

    /**
     * The comparator reads the playingEventId field, so the order of these assignments matters.
     * notifyDataSetChanged then rebinds every visible row.
     */
    fun updateEvents(newEvents: List<Event>, context: Context, currentPlayingId: String? = null) {
        this.playingEventId = currentPlayingId
        this.events = getSortedList(newEvents, context)
        notifyDataSetChanged()
    }

    /**
     * Declared inner so it can read playingEventId and events and call getPrefs and the notify
     * methods of the adapter.
     */
    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivEventLogo: ImageView = itemView.findViewById(R.id.ivEventLogo)
        private val ivFavorite: ImageView = itemView.findViewById(R.id.ivFavorite)
        private val cardView: View = itemView.findViewById(R.id.cardEvent)
        private val ivTeamA: ImageView = itemView.findViewById(R.id.ivTeamA)
        private val ivTeamB: ImageView = itemView.findViewById(R.id.ivTeamB)
        private val tvTeamA: TextView = itemView.findViewById(R.id.tvTeamA)
        private val tvTeamB: TextView = itemView.findViewById(R.id.tvTeamB)
        private val tvEventName: TextView = itemView.findViewById(R.id.tvEventName)
        private val tvDay: TextView = itemView.findViewById(R.id.tvDay)
        private val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        private val liveIndicator: View = itemView.findViewById(R.id.liveIndicator)
        private val countdownSection: View = itemView.findViewById(R.id.countdownSection)
        private val tvCountdown: TextView = itemView.findViewById(R.id.tvCountdown)
        private val tvStartsIn: TextView = itemView.findViewById(R.id.tvStartsIn)
        private val tvEnded: TextView = itemView.findViewById(R.id.tvEnded)
        private val nowPlayingIndicator: View = itemView.findViewById(R.id.nowPlayingIndicator)

        private val bar1: View = itemView.findViewById(R.id.bar1)
        private val bar2: View = itemView.findViewById(R.id.bar2)
        private val bar3: View = itemView.findViewById(R.id.bar3)

        fun bind(event: Event) {
            tvEventName.text = event.eventInfo.eventName
            tvTeamA.text = event.eventInfo.teamA
            tvTeamB.text = event.eventInfo.teamB

            tvDay.text = getFriendlyDay(event.eventInfo.startTimeEpoch)
            tvTime.text = getFormattedTime(event.eventInfo.startTimeEpoch)
            updateStatus(event)

            val logoUrl = event.image
            // A URL that is empty or exactly "o" gets the gold-tinted trophy instead of a Glide
            // load.
            if (logoUrl.isNotEmpty() && logoUrl != "o") {
                // The tint is cleared because a recycled view may still carry the gold tint from
                // the fallback branch.
                ivEventLogo.imageTintList = null
                Glide.with(itemView.context)
                    .load(logoUrl)
                    .placeholder(R.drawable.ic_trophy)
                    .error(R.drawable.ic_trophy)
                    .circleCrop()
                    .into(ivEventLogo)
            } else {
                ivEventLogo.setImageResource(R.drawable.ic_trophy)
                ivEventLogo.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(itemView.context, R.color.gold)
                )
            }

            Glide.with(itemView.context)
                .load(event.eventInfo.teamAFlag)
                .placeholder(R.drawable.ic_team_placeholder)
                .into(ivTeamA)

            Glide.with(itemView.context)
                .load(event.eventInfo.teamBFlag)
                .placeholder(R.drawable.ic_team_placeholder)
                .into(ivTeamB)

            val context = itemView.context
            val prefs = getPrefs(context)
            // Captured as a var so the click listener can flip its own copy without reading
            // preferences again.
            var isFavorite = prefs.getBoolean(event.id, false)
            updateFavoriteIcon(context, ivFavorite, isFavorite)

            ivFavorite.setOnClickListener {
                isFavorite = !isFavorite
                prefs.edit().putBoolean(event.id, isFavorite).apply()

                val itemContext = itemView.context
                updateFavoriteIcon(itemContext, ivFavorite, isFavorite)

                // Re-sorting can move this event to another position, and the full notify may
                // rebind this holder to a different event. apply updates the in-memory preferences
                // at once, so the sort already sees the new flag.
                events = getSortedList(events, itemContext)
                notifyDataSetChanged()
            }

            cardView.setOnClickListener { onEventClick(event) }
        }

        private fun updateFavoriteIcon(context: Context, imageView: ImageView, isFavorite: Boolean) {
            if (isFavorite) {
                imageView.setImageResource(R.drawable.ic_star)
                imageView.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.accent)
                )
            } else {
                imageView.setImageResource(R.drawable.ic_star_border)
                imageView.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.text_primary)
                )
            }
        }

        /**
         * Runs once per row every second, so each visibility is written only when it actually
         * changes.
         */
        fun updateStatus(event: Event) {
            val status = event.eventInfo.status
            val isPlaying = event.id == playingEventId

            // animateBars starts only when the indicator switches from hidden to visible, so the
            // per-second ticks do not restart the running animations.
            if (isPlaying) {
                if (nowPlayingIndicator.visibility != View.VISIBLE) {
                    liveIndicator.visibility = View.GONE
                    countdownSection.visibility = View.GONE
                    tvEnded.visibility = View.GONE
                    nowPlayingIndicator.visibility = View.VISIBLE
                    animateBars()
                }
            } else {
                if (nowPlayingIndicator.visibility == View.VISIBLE) {
                    nowPlayingIndicator.visibility = View.GONE
                    stopBars()
                }

                val isLiveStatus = status == EventInfo.STATUS_LIVE
                val isEndedStatus = status == EventInfo.STATUS_ENDED
                val isUpcomingStatus = status == EventInfo.STATUS_SCHEDULED

                // A status that matches none of the three constants hides the live, ended and
                // countdown views.
                val nextLiveState = if (isLiveStatus) View.VISIBLE else View.GONE
                if (liveIndicator.visibility != nextLiveState) liveIndicator.visibility = nextLiveState

                val nextEndedState = if (isEndedStatus) View.VISIBLE else View.GONE
                if (tvEnded.visibility != nextEndedState) tvEnded.visibility = nextEndedState

                val nextCountdownState = if (isUpcomingStatus) View.VISIBLE else View.GONE
                if (countdownSection.visibility != nextCountdownState) countdownSection.visibility = nextCountdownState

                if (isUpcomingStatus) {
                    val now = System.currentTimeMillis()
                    // Worked example: a diff of 90,061,000 ms is 90,061 s, which becomes "1d 01h
                    // 01m" in formatCountdown.
                    val diff = event.eventInfo.startTimeEpoch - now
                    if (diff > 0) {
                        tvCountdown.text = formatCountdown(diff)
                        // Show the starts-in label while a countdown is running
                        if (tvStartsIn.visibility != View.VISIBLE) {
                            tvStartsIn.visibility = View.VISIBLE
                        }
                    } else {
                        // The text is compared first so the per-second tick does not set the same
                        // string again.
                        if (tvCountdown.text != "Starting...") {
                            tvCountdown.text = "Starting..."
                        }
                        // Hide the starts-in label once the start time has passed
                        if (tvStartsIn.visibility != View.GONE) {
                            tvStartsIn.visibility = View.GONE
                        }
                    }
                }
            }
        }

        /**
         * The three durations differ so the bars bounce out of step with each other.
         */
        private fun animateBars() {
            startBarAnimation(bar1, 400)
            startBarAnimation(bar2, 500)
            startBarAnimation(bar3, 300)
        }

        /**
         * Cancelling leaves the bars part way through, so each scale is reset to its full height.
         */
        private fun stopBars() {
            bar1.animate().cancel()
            bar2.animate().cancel()
            bar3.animate().cancel()
            bar1.scaleY = 1f
            bar2.scaleY = 1f
            bar3.scaleY = 1f
        }

        /**
         * Each cycle shrinks the bar to 0.4 and grows it back to 1.0, then calls this method
         * again. The end actions only run when an animation ends normally, so cancel in stopBars
         * breaks the loop.
         */
        private fun startBarAnimation(view: View, duration: Long) {
            view.animate()
                .scaleY(0.4f)
                .setDuration(duration)
                .withEndAction {
                    view.animate()
                        .scaleY(1.0f)
                        .setDuration(duration)
                        .withEndAction { startBarAnimation(view, duration) }
                        .start()
                }
                .start()
        }

        /**
         * Compares dates in the default time zone. The add on DAY_OF_YEAR also rolls the year, so
         * 31 December correctly makes 1 January "TOMORROW". Dates further out show the uppercased
         * short weekday name of the default locale.
         */
        private fun getFriendlyDay(epoch: Long): String {
            val now = System.currentTimeMillis()
            todayCalendar.timeInMillis = now
            tomorrowCalendar.timeInMillis = now
            tomorrowCalendar.add(Calendar.DAY_OF_YEAR, 1)
            calendar.timeInMillis = epoch

            return when {
                isSameDay(todayCalendar, calendar) -> "TODAY"
                isSameDay(tomorrowCalendar, calendar) -> "TOMORROW"
                else -> dayFormat.format(calendar.time).uppercase(Locale.ROOT)
            }
        }

        /**
         * Uses a 12-hour clock, so 19:05 in the default locale prints as something like "07:05
         * PM".
         */
        private fun getFormattedTime(epoch: Long): String {
            return timeFormat.format(Date(epoch)).uppercase(Locale.ROOT)
        }

        /**
         * Integer division truncates toward zero, so 59,999 ms shows "00m 59s". Days appear only
         * from 24 hours up, and seconds are dropped once days are shown.
         */
        private fun formatCountdown(diffMillis: Long): String {
            val seconds = diffMillis / 1000
            val days = seconds / 86400
            // Hours take the remainder within a day and minutes the remainder within an hour. For
            // 3,725 s this gives 1 h, 2 m and 5 s, printed as "01h 02m 05s".
            val hours = (seconds % 86400) / 3600
            val minutes = (seconds % 3600) / 60
            val secs = seconds % 60
            
            return when {
                days > 0 -> String.format("%01dd %02dh %02dm", days, hours, minutes)
                hours > 0 -> String.format("%02dh %02dm %02ds", hours, minutes, secs)
                else -> String.format("%02dm %02ds", minutes, secs)
            }
        }

        /**
         * The year is checked as well, because the same day-of-year in a different year must not
         * count as the same day.
         */
        private fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
            return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                    cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
        }
    }
}
