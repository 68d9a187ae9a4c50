package com.cysarel.app

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cysarel.app.ui.MainActivity
import com.cysarel.app.ui.viewmodel.MainViewModel
import org.robolectric.Robolectric

/** MainActivity as the app starts it, once its first load from the stub has ended. */
fun launchMain(): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // Waits for the load to finish, then lets posted UI work run so the pages lay out.
    waitFor { main.viewModel().isLoading.value == false }
    runFor(100)
    return main
}

fun MainActivity.viewModel(): MainViewModel = ViewModelProvider(this)[MainViewModel::class.java]

/** The list of the page the main pager shows; null while the pager lays that page out. */
fun MainActivity.currentPage(): RecyclerView? {
    val pages = binding.viewPager.getChildAt(0) as RecyclerView
    // ViewPager2's pages are items of its inner RecyclerView, looked up by the current position.
    return pages.findViewHolderForAdapterPosition(binding.viewPager.currentItem)?.itemView as RecyclerView?
}

/** The laid-out rows of the page the main pager shows. */
fun MainActivity.pageRows(): List<View> = currentPage()?.rows() ?: emptyList()

/** Each laid-out row of a list, in order. */
fun RecyclerView.rows(): List<View> =
    (0 until (adapter?.itemCount ?: 0)).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** How many row updates the adapter sends while the main looper runs for about this long. */
fun RecyclerView.Adapter<*>.updatesIn(ms: Long): Int {
    var count = 0
    registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        // Counts only range changes; inserts and removals are not counted.
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { count++ }
    })
    runFor(ms)
    return count
}
