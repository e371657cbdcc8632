/*
 * Hand-written bindings for the detail screen. The activity's root is the drawer, and the page and
 * the catalog drawer each get a child binding. Binding the activity passes the same
 * DetailViewModel to both children and ties the drawer opening and closing to tabSwitchCommand.
 * Each child's bindTo casts the view model, wires clicks to commands, observable fields to view
 * properties, and lists to RecyclerView adapters. Every listener added is registered with
 * onUnbind, so a later setVariable removes it before wiring again.
 */
package com.zalratec.hailiangxs.databinding

import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.page.detail.DetailViewModel
import me.goldze.mvvmhabit.binding.viewadapter.recyclerview.ScrollDataWrapper

/** Binding of activity_detail: the page (detail_content) and the catalog drawer (catalog). */
class ActivityDetailBinding(root: View) : AppBinding(root) {
    /**
     * The layout's root must be a DrawerLayout, or this cast throws.
     */
    @JvmField val drawerLayout = root as DrawerLayout
    /**
     * The child bindings are created once with the activity binding; only their wiring is redone
     * on each setVariable.
     */
    @JvmField val detailContent = LayoutDetailContentBinding(root.findViewById(R.id.detail_content))
    @JvmField val catalog = LayoutDetailCatalogBinding(root.findViewById(R.id.catalog))

    override fun bindTo(viewModel: Any) {
        detailContent.setVariable(VIEW_MODEL, viewModel)
        catalog.setVariable(VIEW_MODEL, viewModel)
        val vm = viewModel as DetailViewModel
        // The open drawer may be swiped closed; the closed one opens only from the page.
        val listener = object : DrawerLayout.SimpleDrawerListener() {
            // Sends true on open and false on close, so the view model follows the drawer's state.
            override fun onDrawerOpened(drawerView: View) = vm.tabSwitchCommand.execute(true)
            override fun onDrawerClosed(drawerView: View) = vm.tabSwitchCommand.execute(false)
        }
        drawerLayout.addDrawerListener(listener)
        // Without this, each rebind would stack another listener and run the command several times
        // per open or close.
        onUnbind { drawerLayout.removeDrawerListener(listener) }
    }
}

/** Binding of layout_detail_content: toolbar, detail list, shelf/read bar, retry view. */
class LayoutDetailContentBinding(root: View) : AppBinding(root) {
    @JvmField val statusBarSpace: View = root.findViewById(R.id.status_bar_space)
    @JvmField val toolbar: RelativeLayout = root.findViewById(R.id.toolbar)
    @JvmField val ivBack: ImageView = root.findViewById(R.id.iv_back)
    @JvmField val ivHome: ImageView = root.findViewById(R.id.iv_home)
    @JvmField val ivShare: ImageView = root.findViewById(R.id.iv_share)
    @JvmField val tvTitle: TextView = root.findViewById(R.id.tv_title)
    @JvmField val contentLayout: RelativeLayout = root.findViewById(R.id.content_layout)
    @JvmField val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    @JvmField val tvAddShelf: TextView = root.findViewById(R.id.tv_add_shelf)
    @JvmField val tvRead: TextView = root.findViewById(R.id.tv_read)
    @JvmField val loadFail: View = root.findViewById(R.id.load_fail)

    init {
        // Set once here; the adapter is attached later by items() in bindTo.
        recyclerView.layoutManager = LinearLayoutManager(root.context)
    }

    override fun bindTo(viewModel: Any) {
        val vm = viewModel as DetailViewModel
        ivBack.click(vm.backCommand)
        ivHome.click(vm.openDetailCommand)
        tvAddShelf.click(vm.addShelfCommand)
        tvRead.click(vm.readCommand)
        loadFail.click(vm.retryCommand)
        // watch applies the current value at once, so the label is correct before any change
        // fires.
        watch(vm.shelfButtonText) { tvAddShelf.text = it.get() }
        // loadingVisibility holds a View visibility constant that is applied to the retry view.
        watch(vm.loadingVisibility) { loadFail.visibility = it.get() }
        // detailItemBinding picks each row's layout and variable; the adapter renders detailItems.
        recyclerView.items(vm.detailItems, vm.detailItemBinding)
        // Reports whether the list is at its top each time that changes.
        val scroll = object : RecyclerView.OnScrollListener() {
            // Starts true because a freshly bound list sits at its top, so nothing is sent until
            // the user scrolls away.
            var atTop = true
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(-1) is false only when nothing lies above the visible rows.
                val top = !rv.canScrollVertically(-1)
                if (top != atTop) {
                    atTop = top
                    // Fires only on a change: scrolling down through many frames sends false once,
                    // and returning to the top sends true once.
                    vm.itemSelectedCommand.execute(ScrollDataWrapper(top))
                }
            }
        }
        recyclerView.addOnScrollListener(scroll)
        onUnbind { recyclerView.removeOnScrollListener(scroll) }
    }
}

/** Binding of layout_detail_catalog: the drawer's book name, chapter count, sort toggle and chapters. */
class LayoutDetailCatalogBinding(root: View) : AppBinding(root) {
    @JvmField val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    @JvmField val tvBookName: TextView = root.findViewById(R.id.tv_book_name)
    @JvmField val tvChapterCount: TextView = root.findViewById(R.id.tv_chapter_count)
    @JvmField val llSort: View = root.findViewById(R.id.ll_sort)
    @JvmField val ivSort: ImageView = root.findViewById(R.id.iv_sort)
    @JvmField val tvSort: TextView = root.findViewById(R.id.tv_sort)

    init {
        recyclerView.layoutManager = LinearLayoutManager(root.context)
    }

    override fun bindTo(viewModel: Any) {
        val vm = viewModel as DetailViewModel
        // Pads the drawer below the status bar by the view model's height, in pixels.
        watch(vm.statusBarHeight) { root.setPadding(0, it.get(), 0, 0) }
        watch(vm.book) { tvBookName.text = it.get()?.book_name }
        watch(vm.chapterCountText) { tvChapterCount.text = it.get() }
        watch(vm.sortText) { tvSort.text = it.get() }
        // sortRotation turns the sort arrow, in degrees; null leaves it unrotated.
        watch(vm.sortRotation) { ivSort.rotation = it.get() ?: 0f }
        llSort.click(vm.sortCommand)
        recyclerView.items(vm.catalogItems, vm.catalogItemBinding)
    }
}
