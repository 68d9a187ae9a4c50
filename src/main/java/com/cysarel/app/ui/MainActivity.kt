/*
 * Runs the main screen: a ViewPager2 of category pages fed by MainViewModel, a horizontal category
 * strip kept in step with it, a rotating banner, a search bar, pull-to-refresh and a navigation
 * drawer of link items. onCreate wires the adapters and listeners before observeViewModel, whose
 * observers all funnel into updatePager, updateSkeletonState and updateEmptyState. Those helpers
 * read the ViewModel's current values rather than only the value that changed, so each redraw sees
 * the latest state of every source. onResume starts a three-minute refresh loop and banner
 * auto-scroll, and onPause cancels both. Shared UI state is kept in view visibilities (search
 * container, shimmer, empty and error views), which the helpers read back to decide what to show.
 */
package com.cysarel.app.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.cysarel.app.R
import com.cysarel.app.data.model.Channel
import com.cysarel.app.data.model.Event
import com.cysarel.app.data.model.M3uChannel
import com.cysarel.app.data.repository.NotificationRepository
import com.cysarel.app.databinding.ActivityMainBinding
import com.cysarel.app.ui.adapter.BannerAdapter
import com.cysarel.app.ui.adapter.CategoryAdapter
import com.cysarel.app.ui.adapter.CategoryPagerAdapter
import com.cysarel.app.ui.adapter.EventsAdapter
import com.cysarel.app.ui.adapter.M3uChannelsAdapter
import com.cysarel.app.ui.viewmodel.MainViewModel
import com.cysarel.app.util.AdManager
import com.cysarel.app.util.AppConfigManager
import com.cysarel.app.util.AppUpdateManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {
    /**
     * Public and assigned in onCreate; any access before inflation throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding

    private lateinit var viewModel: MainViewModel
    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var bannerAdapter: BannerAdapter
    private lateinit var notificationRepository: NotificationRepository
    private lateinit var pagerAdapter: CategoryPagerAdapter
    private lateinit var eventsAdapter: EventsAdapter
    private lateinit var m3uAdapter: M3uChannelsAdapter

    /**
     * Bound to the main looper, so the banner runnable posted here may touch views directly.
     */
    private val bannerHandler =
        android.os.Handler(
            android.os.Looper
                .getMainLooper(),
        )
    /**
     * Holds the one pending auto-scroll task so stopBannerAutoScroll can remove it; null means no
     * scroll is scheduled.
     */
    private var bannerRunnable: Runnable? = null
    /**
     * Non-null while the refresh loop from startPolling is running; startPolling checks it to
     * avoid a second loop, and onPause cancels it.
     */
    private var pollingJob: kotlinx.coroutines.Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.BLACK
        window.navigationBarColor = Color.BLACK
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Scoped to this activity, so the same MainViewModel and its loaded data survive
        // configuration changes.
        viewModel = ViewModelProvider(this)[MainViewModel::class.java]

        // Must run before observeViewModel, because the observers call categoryAdapter and
        // pagerAdapter, which are lateinit and assigned here.
        setupRecyclerViews()
        // Setup banner slider before observeViewModel, whose config collector fills it at once
        setupBanner()
        setupBottomNavigation()
        setupHeaderButtons()
        setupSearchView()
        setupSwipeRefresh()
        setupRetryButton()
        observeViewModel()
        setupBackPressDispatcher()

        // Assigned before observeNotifications, which reads this lateinit field as soon as it
        // launches.
        notificationRepository = NotificationRepository(this)
        observeNotifications()
        // Runs in lifecycleScope, so the work is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            runOnCreateLaunch()
        }

        // Check for app updates
        AppUpdateManager(this).checkForUpdate()

        // Fetch remote app config
        AppConfigManager.init()
    }

    override fun onResume() {
        super.onResume()
        // onResume also follows the first onCreate, so polling and auto-scroll start on first
        // display as well as after returning from another screen.
        startBlinkingLiveIcon()
        startPolling()
        // Uses the adapter's current image count; with zero or one image startBannerAutoScroll
        // schedules nothing.
        startBannerAutoScroll(bannerAdapter.itemCount)
    }

    override fun onPause() {
        super.onPause()
        // Stops the network loop and the banner timer while the screen is hidden; both stop
        // methods tolerate being called when nothing is running.
        stopPolling()
        stopBannerAutoScroll()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Recycles the pages, whose lists then let go of their adapters and stop the event timers.
        binding.viewPager.adapter = null
    }

    private fun startPolling() {
        // Guards against a double onResume leaving two loops running.
        if (pollingJob?.isActive == true) return
        pollingJob = lifecycleScope.launch {
            // The loop waits before each fetch, so the first silent refresh comes three minutes
            // after resume, not immediately; it ends only when the job is cancelled during the
            // delay.
            while (true) {
                delay(180000) // 3 minutes
                viewModel.fetchData(true)
                // Also re-fetch app config for silent updates
                AppConfigManager.init()
            }
        }
    }

    private fun stopPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    private fun startBlinkingLiveIcon() {
        // Only an AnimatedVectorDrawable icon animates; any other drawable type is left static.
        val liveItem = binding.bottomNavigation.menu.findItem(R.id.nav_live)
        val drawable = liveItem.icon
        if (drawable is android.graphics.drawable.AnimatedVectorDrawable) {
            drawable.start()
        }
    }

    private fun hideSearchBar() {
        // No-op when the search bar is already hidden; otherwise it clears the query, resets the
        // ViewModel search to an empty string and rebuilds the pages so the unfiltered lists
        // return.
        if (binding.llSearchContainer.visibility == View.VISIBLE) {
            binding.llSearchContainer.visibility = View.GONE
            binding.bottomNavigation.visibility = View.VISIBLE
            binding.searchView.setQuery("", false)
            binding.searchView.clearFocus()
            viewModel.search("")
            updatePager()
        }
    }

    private fun hideKeyboardOnly() {
        // Unlike hideSearchBar, this keeps the search bar open and its query intact; only focus
        // and the keyboard go away.
        binding.searchView.clearFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.searchView.windowToken, 0)
    }

    private fun setupBackPressDispatcher() {
        // The callback is always enabled, so back never closes the activity directly. Priority is:
        // close the open drawer, else drop the keyboard while search is shown, else ask before
        // exiting.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        binding.drawerLayout.closeDrawer(GravityCompat.START)
                    } else if (binding.llSearchContainer.visibility == View.VISIBLE) {
                        hideKeyboardOnly()
                    } else {
                        showExitConfirmationDialog()
                    }
                }
            },
        )
    }

    private fun showExitConfirmationDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_exit)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog takes 90% of screen width; for example, 1080 px becomes 972 px. Height wraps
        // its content.
        dialog.window?.setLayout((resources.displayMetrics.widthPixels * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        val btnCancel = dialog.findViewById<Button>(R.id.btnCancelExit)
        val btnExit = dialog.findViewById<Button>(R.id.btnConfirmExit)

        btnCancel.setOnClickListener { dialog.dismiss() }
        btnExit.setOnClickListener {
            dialog.dismiss()
            // Dismisses before finish so the dialog window does not outlive the activity.
            finish()
        }
        dialog.show()
    }

    // ── Facebook dialog ──────────────────────────────────────────

    /**
     * Shows the Facebook join dialog at most once per day.
     */
    fun showFacebookDialogIfNeeded(facebookUrl: String) {
        val prefs = getSharedPreferences("atv_prefs", Context.MODE_PRIVATE)
        val calendar = java.util.Calendar.getInstance()
        // The date is compared as the pair (day of year, year). Day 365 of one year followed by
        // day 1 of the next differs on both, so the dialog shows again.
        val todayDay = calendar.get(java.util.Calendar.DAY_OF_YEAR)
        val todayYear = calendar.get(java.util.Calendar.YEAR)
        
        // The -1 defaults never match a real day, so the first call on a fresh install always
        // shows the dialog.
        val lastDay = prefs.getInt("facebook_dialog_day", -1)
        val lastYear = prefs.getInt("facebook_dialog_year", -1)

        if (lastDay == todayDay && lastYear == todayYear) return // Already shown today

        // The date is saved before the dialog appears, so closing it, or a failed link, still
        // counts as today's showing.
        prefs.edit()
            .putInt("facebook_dialog_day", todayDay)
            .putInt("facebook_dialog_year", todayYear)
            .apply()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_facebook_join)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.9).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        // Back or a tap outside also dismisses it.
        dialog.setCancelable(true)

        dialog.findViewById<ImageButton>(R.id.btnCloseFacebook).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<Button>(R.id.btnJoinFacebook).setOnClickListener {
            openUrl(facebookUrl)
            dialog.dismiss()
        }

        dialog.show()
    }

    // ── Setup ─────────────────────────────────────────────────────

    private fun setupRecyclerViews() {
        // The `?: 0` covers only a null category list. The page is moved first, then the filter is
        // applied; onPageSelected also refilters when the page actually changes.
        categoryAdapter = CategoryAdapter { category ->
            val index = viewModel.categories.value?.indexOf(category) ?: 0
            binding.viewPager.setCurrentItem(index, true)
            viewModel.filterByCategory(category)
        }
        binding.rvCategories.apply {
            layoutManager = LinearLayoutManager(this@MainActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = categoryAdapter
        }

        pagerAdapter = CategoryPagerAdapter(
            { event ->
                val firstChannel = event.channelsData.firstOrNull { it.type != Channel.TYPE_WEB }
                if (firstChannel != null) {
                    openPlayer(event, firstChannel)
                } else {
                    Toast.makeText(this, "No supported stream for this match", Toast.LENGTH_SHORT).show()
                }
            },
            { channel -> openM3uPlayer(channel) }
        )
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Keeps the strip highlight, its scroll position and the ViewModel filter in step with
            // swipes. A page index with no matching category leaves the filter unchanged.
            override fun onPageSelected(position: Int) {
                categoryAdapter.setSelectedPosition(position)
                binding.rvCategories.smoothScrollToPosition(position)
                
                // Sync filter for category if it changed via swipe
                val cats = viewModel.categories.value ?: emptyList()
                if (position < cats.size) {
                    viewModel.filterByCategory(cats[position])
                }
            }
        })
    }

    private fun setupBanner() {
        // An empty adapter exists from the start, so onResume and updateBanner can use it before
        // any config arrives.
        bannerAdapter = BannerAdapter(emptyList())
        binding.bannerViewPager.adapter = bannerAdapter
    }

    fun updateBanner(images: List<String>) {
        // With no images the card is hidden and scrolling stops. Otherwise the card shows only in
        // the LIVE section, and auto-scroll restarts with the new count.
        if (images.isEmpty()) {
            binding.cvBanner.visibility = View.GONE
            stopBannerAutoScroll()
        } else {
            val section = viewModel.currentSection.value
            binding.cvBanner.visibility = if (section == MainViewModel.Section.LIVE) View.VISIBLE else View.GONE
            bannerAdapter.updateImages(images)
            startBannerAutoScroll(images.size)
        }
    }

    private fun startBannerAutoScroll(itemCount: Int) {
        // Clears any queued task first, so at most one runnable is ever pending.
        stopBannerAutoScroll()
        if (itemCount <= 1) return
        bannerRunnable = object : Runnable {
            override fun run() {
                // Wraps around: with 3 images and current item 2, (2 + 1) % 3 = 0 returns to the
                // first image.
                val nextItem = (binding.bannerViewPager.currentItem + 1) % itemCount
                binding.bannerViewPager.setCurrentItem(nextItem, true)
                // The runnable reposts itself every 5000 ms until stopBannerAutoScroll removes it.
                bannerHandler.postDelayed(this, 5000)
            }
        }
        bannerHandler.postDelayed(bannerRunnable!!, 5000)
    }

    private fun stopBannerAutoScroll() {
        bannerRunnable?.let { bannerHandler.removeCallbacks(it) }
        bannerRunnable = null
    }

    private fun setupBottomNavigation() {
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            hideSearchBar()
            // The jump happens before the section changes, so the new section's pages start at the
            // first category.
            binding.viewPager.setCurrentItem(0, false) // Reset to first page on tab switch
            // Returning true marks the tab as selected; an unknown item id returns false and the
            // previous selection stays. Only LIVE asks for the banner.
            when (item.itemId) {
                R.id.nav_live -> {
                    viewModel.setSection(MainViewModel.Section.LIVE)
                    binding.rvCategories.visibility = View.VISIBLE
                    updateBannerVisibility(true)
                    true
                }
                R.id.nav_categories -> {
                    viewModel.setSection(MainViewModel.Section.CATEGORIES)
                    binding.rvCategories.visibility = View.VISIBLE
                    updateBannerVisibility(false)
                    true
                }
                R.id.nav_sports -> {
                    viewModel.setSection(MainViewModel.Section.SPORTS)
                    binding.rvCategories.visibility = View.VISIBLE
                    updateBannerVisibility(false)
                    true
                }
                else -> false
            }
        }
    }

    private fun setupHeaderButtons() {
        binding.btnSearch.setOnClickListener {
            if (binding.llSearchContainer.visibility == View.VISIBLE) {
                hideSearchBar()
            } else {
                binding.llSearchContainer.visibility = View.VISIBLE
                binding.bottomNavigation.visibility = View.GONE
                // Expands the SearchView into its text field before focusing it.
                binding.searchView.isIconified = false
                binding.searchView.requestFocus()
            }
        }

        binding.btnMenu.setOnClickListener {
            binding.drawerLayout.openDrawer(GravityCompat.START)
        }

        binding.flNotifications.setOnClickListener {
            startActivity(Intent(this, NotificationActivity::class.java))
        }

        binding.tvNotice.setOnClickListener {
            // Does nothing until the remote config has loaded and contains this link.
            AppConfigManager.config.value?.appLinks?.joinUs?.let { openUrl(it) }
        }

        setupNavigationDrawer()
    }

    private fun observeNotifications() {
        lifecycleScope.launch {
            // collectLatest cancels any unfinished handling of the previous list when a new one is
            // emitted.
            notificationRepository.notifications.collectLatest { notifications ->
                handleNotifications(this@MainActivity, notifications)
            }
        }
    }

    private fun setupNavigationDrawer() {
        binding.navigationView.setNavigationItemSelectedListener { menuItem ->
            val config = AppConfigManager.config.value
            val links = config?.appLinks
            when (menuItem.itemId) {
                R.id.nav_website -> links?.ourWebsite?.let { openUrl(it) }
                R.id.nav_facebook_page -> links?.facebookPage?.let { openUrl(it) }
                R.id.nav_facebook_group -> links?.facebookGroup?.let { openUrl(it) }
                // Falls back to the joinUs link when no channel link is configured.
                R.id.nav_telegram -> (links?.telegramChannel ?: links?.joinUs)?.let { openUrl(it) }
                R.id.nav_mail -> {
                    // Builds a mailto: URI from the configured contact address, or from a built-in
                    // fallback address.
                    val email = links?.emailContact ?: "info@mail.example"
                    openUrl("mailto:$email")
                }
                R.id.nav_copyright -> showCopyrightDialog()
                R.id.nav_exit -> showExitConfirmationDialog()
            }
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            // Always true, so every drawer item is shown as handled.
            true
        }

        binding.drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            // The count animation reruns each time the drawer opens and is skipped when no
            // monthlyUsers value exists.
            override fun onDrawerOpened(drawerView: View) {
                val header = binding.navigationView.getHeaderView(0)
                val tvUsers = header.findViewById<TextView>(R.id.tvMonthlyUsers)
                val users = AppConfigManager.config.value?.appLinks?.monthlyUsers
                users?.let { animateUserCount(tvUsers, it) }
            }
        })
    }

    private fun openUrl(url: String) {
        // Any failure, such as no app being able to handle the URI, becomes a short toast instead
        // of a crash.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (_: Exception) {
            Toast.makeText(this, "Could not open link", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showCopyrightDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle("Copyright")
            .setMessage(getString(R.string.copyright_message))
            .setPositiveButton("OK", null)
            .show()
    }

    private fun setupSearchView() {
        binding.searchView.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            // Submit and change run the same search and redraw, so results update on each
            // keystroke; a null text is ignored.
            override fun onQueryTextSubmit(query: String?): Boolean {
                query?.let {
                    viewModel.search(it)
                    updatePager()
                }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                newText?.let {
                    viewModel.search(it)
                    updatePager()
                }
                return true
            }
        })

        binding.btnCloseSearch.setOnClickListener {
            hideSearchBar()
        }

        // Track whether the soft keyboard is showing
        var isKeyboardVisible = false
        // Compares the visible window frame with the root height. For example, a 2000 px root with
        // a frame bottom at 1200 gives 800 px, which is above 15% (300 px), so the keyboard counts
        // as showing.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = android.graphics.Rect()
            binding.root.getWindowVisibleDisplayFrame(rect)
            val screenHeight = binding.root.rootView.height
            val keypadHeight = screenHeight - rect.bottom
            isKeyboardVisible = keypadHeight > screenHeight * 0.15
        }
    }

    private fun setupSwipeRefresh() {
        // Pull-to-refresh closes search first, so the reload is shown unfiltered, and it also
        // refetches the remote config.
        binding.swipeRefresh.setOnRefreshListener {
            hideSearchBar()
            viewModel.fetchData()
            AppConfigManager.init()
        }
        // Colours cycled by the refresh spinner.
        binding.swipeRefresh.setColorSchemeResources(R.color.brand_primary, R.color.accent, R.color.success)
    }

    private fun setupRetryButton() {
        binding.btnRetry.setOnClickListener {
            viewModel.fetchData()
        }
    }

    // ── ViewModel Observation ─────────────────────────────────────

    private fun observeViewModel() {
        // A section change redraws everything that depends on it: notice, pages, skeleton and
        // banner.
        viewModel.currentSection.observe(this) { section ->
            updateNoticeVisibility(viewModel.notice.value, section)
            updatePager()
            updateSkeletonState(viewModel.isLoading.value == true)
            updateBannerVisibility(section == MainViewModel.Section.LIVE)
        }
        viewModel.events.observe(this) { events ->
            updatePager()
            updateSkeletonState(viewModel.isLoading.value == true)
        }
        viewModel.m3uChannels.observe(this) { channels ->
            updatePager()
            updateSkeletonState(viewModel.isLoading.value == true)
        }
        viewModel.filteredEvents.observe(this) { events ->
            if (viewModel.currentSection.value == MainViewModel.Section.LIVE) {
                updateEmptyState(events.isEmpty())
            }
        }
        viewModel.filteredM3uChannels.observe(this) { channels ->
            if (viewModel.currentSection.value != MainViewModel.Section.LIVE) {
                updateEmptyState(channels.isEmpty())
            }
            // Keep the channel cache in sync with the full channel list
            com.cysarel.app.data.repository.ChannelCache.channels = viewModel.m3uChannels.value ?: emptyList()
        }
        // The strip is refreshed before the pages, so both show the same category list.
        viewModel.categories.observe(this) { cats ->
            categoryAdapter.updateCategories(cats)
            updatePager()
            updateSkeletonState(viewModel.isLoading.value == true)
        }
        viewModel.isLoading.observe(this) { isLoading ->
            updateSkeletonState(isLoading)
        }
        viewModel.error.observe(this) { error ->
            if (error != null) showErrorState(error) else hideErrorState()
        }
        viewModel.notice.observe(this) { notice ->
            updateNoticeVisibility(notice, viewModel.currentSection.value)
        }
        lifecycleScope.launch {
            // collectLatest drops handling of an older config once a newer one is emitted.
            AppConfigManager.config.collectLatest { cfg ->
                handleAppConfig(this@MainActivity, cfg)
            }
        }
    }

    private fun updateBannerVisibility(isLive: Boolean) {
        // A null config, or a config without images, counts as having no banners.
        val config = AppConfigManager.config.value
        val hasBanners = !config?.appBanners?.images.isNullOrEmpty()
        binding.cvBanner.visibility = if (isLive && hasBanners) View.VISIBLE else View.GONE
    }

    private fun updateSkeletonState(isLoading: Boolean) {
        // The item check follows the section: events for LIVE, M3U channels otherwise. A null
        // section is treated as LIVE.
        val section = viewModel.currentSection.value ?: MainViewModel.Section.LIVE
        val hasCats = viewModel.categories.value != null && viewModel.categories.value!!.isNotEmpty()
        val hasItems = if (section == MainViewModel.Section.LIVE) {
            viewModel.events.value != null && viewModel.events.value!!.isNotEmpty()
        } else {
            viewModel.m3uChannels.value != null && viewModel.m3uChannels.value!!.isNotEmpty()
        }

        if (isLoading) {
            // During pull-to-refresh the spinner already shows progress, so the shimmer appears
            // only when there is nothing to display.
            if (binding.swipeRefresh.isRefreshing) {
                // While pull-to-refresh is active, show shimmer only when no items exist
                binding.shimmerSkeleton.root.visibility = if (hasItems) View.GONE else View.VISIBLE
            } else {
                if (hasItems) {
                    binding.shimmerSkeleton.root.visibility = View.GONE
                    binding.viewPager.visibility = View.VISIBLE
                } else {
                    binding.shimmerSkeleton.root.visibility = View.VISIBLE
                    binding.viewPager.visibility = View.GONE
                    // The shimmer replaces the pager here, so the spinner is turned off to avoid
                    // two progress indicators. Example: LIVE, loading, no events, not refreshing
                    // gives a visible shimmer, a hidden pager and event skeleton rows.
                    binding.swipeRefresh.isRefreshing = false
                }
            }

            // Inside the shimmer, the category row shows only until categories exist, and the row
            // type follows the section.
            if (binding.shimmerSkeleton.root.visibility == View.VISIBLE) {
                // ONLY show category shimmer if categories are NOT yet loaded
                binding.shimmerSkeleton.containerCategorySkeleton.visibility =
                    if (hasCats) View.GONE else View.VISIBLE

                if (section == MainViewModel.Section.LIVE) {
                    binding.shimmerSkeleton.containerEventSkeleton.visibility = View.VISIBLE
                    binding.shimmerSkeleton.containerChannelSkeleton.visibility = View.GONE
                } else {
                    binding.shimmerSkeleton.containerEventSkeleton.visibility = View.GONE
                    binding.shimmerSkeleton.containerChannelSkeleton.visibility = View.VISIBLE
                }
            } else {
                if (hasItems) binding.viewPager.visibility = View.VISIBLE
            }
        } else {
            // When loading ends, both progress indicators go and the empty state is decided from
            // the filtered list; a null list counts as empty.
            binding.swipeRefresh.isRefreshing = false
            binding.shimmerSkeleton.root.visibility = View.GONE
            val isEmpty = if (section == MainViewModel.Section.LIVE) {
                viewModel.filteredEvents.value?.isEmpty() ?: true
            } else {
                viewModel.filteredM3uChannels.value?.isEmpty() ?: true
            }
            updateEmptyState(isEmpty)
        }
    }

    private fun updatePager() {
        // Nulls become empty lists and a null section becomes LIVE. Full lists and the raw query
        // text are passed together, so the pages receive the current search on each rebuild.
        val cats = viewModel.categories.value ?: emptyList()
        val section = viewModel.currentSection.value ?: MainViewModel.Section.LIVE
        val events = viewModel.events.value ?: emptyList()
        val channels = viewModel.m3uChannels.value ?: emptyList()
        val query = binding.searchView.query.toString()
        
        pagerAdapter.setData(cats, section, events, channels, query)
    }

    private fun updateNoticeVisibility(notice: String?, section: MainViewModel.Section?) {
        // Shown only for a non-blank notice in LIVE. Setting isSelected lets a marquee-ellipsized
        // TextView start scrolling.
        if (!notice.isNullOrBlank() && section == MainViewModel.Section.LIVE) {
            binding.tvNotice.visibility = View.VISIBLE
            binding.tvNotice.text = notice
            binding.tvNotice.isSelected = true
        } else {
            binding.tvNotice.visibility = View.GONE
        }
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        val isLoading = viewModel.isLoading.value == true
        val isShimmerVisible = binding.shimmerSkeleton.root.visibility == View.VISIBLE

        // The empty view needs all three conditions: an empty list, no loading and no shimmer. The
        // pager is hidden whenever the list is empty, even during loading.
        binding.emptyState.visibility = if (isEmpty && !isLoading && !isShimmerVisible) View.VISIBLE else View.GONE
        if (isEmpty) {
            binding.viewPager.visibility = View.GONE
            if (binding.emptyState.visibility == View.VISIBLE) {
                binding.tvEmptyMessage.text = if (viewModel.currentSection.value == MainViewModel.Section.LIVE) "No events found" else "No channels found"
            }
        } else {
            // A non-empty list brings the pager back unless the shimmer is covering it.
            if (!isShimmerVisible) binding.viewPager.visibility = View.VISIBLE
        }
    }

    private fun showErrorState(message: String) {
        // The error view hides both the pager and the empty view, so only the message and retry
        // remain.
        binding.errorState.visibility = View.VISIBLE
        binding.tvErrorMessage.text = message
        binding.viewPager.visibility = View.GONE
        binding.emptyState.visibility = View.GONE
    }

    private fun hideErrorState() {
        binding.errorState.visibility = View.GONE
    }

    // ── Navigation ────────────────────────────────────────────────

    private fun openPlayer(event: Event, channel: Channel) {
        // Only the event id and link travel in the Intent; the whole current events list is put in
        // EventCache before the player starts.
        val activeEvents = viewModel.events.value ?: emptyList()
        com.cysarel.app.data.repository.EventCache.events = activeEvents

        val intent = Intent(this, PlayerActivity::class.java).apply {
            putExtra(PlayerActivity.EXTRA_EVENT_ID, event.id)
            putExtra(PlayerActivity.EXTRA_CHANNEL_LINK, channel.link)
        }
        // Pass the ad URL if one should be shown
        val adUrl = AdManager.getAdLinkIfShouldShow(this)
        adUrl?.let { intent.putExtra(PlayerActivity.EXTRA_AD_URL, it) }

        startActivity(intent)
    }

    private fun openM3uPlayer(channel: M3uChannel) {
        val intent = Intent(this, TvPlayerActivity::class.java).apply {
            // The whole channel object travels as an Intent extra, so M3uChannel must be a type
            // putExtra accepts.
            putExtra(TvPlayerActivity.EXTRA_CHANNEL, channel)
        }
        val adUrl = AdManager.getAdLinkIfShouldShow(this)
        // The same key constant as in openPlayer carries the optional ad URL.
        adUrl?.let { intent.putExtra(PlayerActivity.EXTRA_AD_URL, it) }
        startActivity(intent)
    }

    private fun animateUserCount(tv: TextView, targetCountStr: String) {
        // Digits and non-digits are split. For "12K+", the target is 12 and the suffix "K+", so
        // the text counts from "With Monthly 0K+ Users" up to "12K+" over 1500 ms.
        val targetCount = targetCountStr.filter { it.isDigit() }
        // A value with no digits is shown as-is, without animation.
        if (targetCount.isEmpty()) {
            tv.text = "With Monthly $targetCountStr Users"
            return
        }
        // toIntOrNull gives null for digit strings beyond the Int range, and the count then
        // animates to 0.
        val target = targetCount.toIntOrNull() ?: 0
        val suffix = targetCountStr.filterNot { it.isDigit() }
        val animator = android.animation.ValueAnimator.ofInt(0, target)
        animator.duration = 1500
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            tv.text = "With Monthly $value$suffix Users"
        }
        animator.start()
    }
}
