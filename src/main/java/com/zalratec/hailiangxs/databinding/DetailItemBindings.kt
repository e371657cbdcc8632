/*
 * Row bindings for the detail list and the catalog drawer. Each casts its row's view model (book
 * header, guess-like row or catalog chapter). It then wires observable fields to texts, images and
 * visibility, and commands to clicks. AppBinding drops the earlier wiring when a recycled row is
 * bound to another view model. The footer binds nothing.
 */
package com.zalratec.hailiangxs.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.page.detail.DetailViewModel
import com.zalratec.hailiangxs.utils.ImageUtils

/** Binding of header_detail, header_detail2 and header_detail3 (the read buttons only some styles have are optional). */
class HeaderDetailBinding(root: View) : AppBinding(root) {
    @JvmField val ivCover: ImageView = root.findViewById(R.id.iv_cover)
    @JvmField val tvName: TextView = root.findViewById(R.id.tv_name)
    @JvmField val tvAuthor: TextView = root.findViewById(R.id.tv_author)
    @JvmField val tvSummary: TextView = root.findViewById(R.id.tv_summary)
    @JvmField val tvReaders: TextView = root.findViewById(R.id.tv_readers)
    @JvmField val tvBrief: TextView = root.findViewById(R.id.tv_brief)
    @JvmField val tvExpand: TextView = root.findViewById(R.id.tv_expand)
    @JvmField val tvCatalog: TextView = root.findViewById(R.id.tv_catalog)
    @JvmField val tvUpdate: TextView = root.findViewById(R.id.tv_update)
    /**
     * Null in header styles that lack these views; the nullable click extension then sets no
     * listener.
     */
    @JvmField val tvReadFirst: TextView? = root.findViewById(R.id.tv_read_first)
    @JvmField val tvReadLast: TextView? = root.findViewById(R.id.tv_read_last)

    override fun bindTo(viewModel: Any) {
        val vm = viewModel as DetailViewModel.BookInfoViewModel
        watch(vm.book) {
            // A null book leaves the previous texts and cover in place.
            val book = it.get() ?: return@watch
            tvName.text = book.book_name
            tvAuthor.text = book.author_name
            tvBrief.text = book.book_brief
            ImageUtils.loadImage(ivCover, book.book_cover)
        }
        watch(vm.summaryText) { tvSummary.text = it.get() }
        watch(vm.readersText) { tvReaders.text = it.get() }
        watch(vm.updateText) { tvUpdate.text = it.get() }
        // spanCount caps the brief's visible lines, falling back to 2 when it is null.
        watch(vm.spanCount) { tvBrief.maxLines = it.get() ?: 2 }
        watch(vm.expanded) { tvExpand.text = if (it.get() == true) "收起" else "展开" }
        tvBrief.click(vm.expandCommand)
        // The brief and its label run the same command; the label reads 收起 while expanded and 展开
        // otherwise.
        tvExpand.click(vm.expandCommand)
        tvCatalog.click(vm.shelfCommand)
        tvUpdate.click(vm.readNewestCommand)
        tvReadFirst.click(vm.readFirstCommand)
        tvReadLast.click(vm.readLastCommand)
    }
}

/** Binding of item_detail_like: a titled row of three books with a refresh button. */
class ItemDetailLikeBinding(root: View) : AppBinding(root) {
    @JvmField val tvTitle: TextView = root.findViewById(R.id.tv_like_title)
    @JvmField val tvRefresh: TextView = root.findViewById(R.id.tv_refresh)
    /**
     * Slot order matches the book index: slot 0 shows book 0, slot 1 book 1, slot 2 book 2.
     */
    @JvmField val books: List<View> = listOf(R.id.ll_book1, R.id.ll_book2, R.id.ll_book3).map { root.findViewById<View>(it) }

    override fun bindTo(viewModel: Any) {
        val vm = viewModel as DetailViewModel.GuessLikeViewModel
        watch(vm.title) { tvTitle.text = it.get() }
        tvRefresh.click(vm.refreshCommand)
        books[0].click(vm.firstBookCommand)
        books[1].click(vm.secondBookCommand)
        books[2].click(vm.thirdBookCommand)
        watch(vm.books) {
            books.forEachIndexed { i, slot ->
                val book = it.get()?.getOrNull(i)
                slot.visibility = if (book == null) View.INVISIBLE else View.VISIBLE
                slot.findViewById<TextView>(R.id.tv_book_name).text = book?.book_name
                // The cover loads only for a present book, so a hidden slot keeps whatever image
                // it had.
                if (book != null) ImageUtils.loadImage(slot.findViewById(R.id.iv_book_cover), book.book_cover)
            }
        }
    }
}

/** Binding of item_catalog: one chapter row of the catalog drawer. */
class ItemCatalogBinding(root: View) : AppBinding(root) {
    @JvmField val tvChapterName: TextView = root.findViewById(R.id.tv_chapter_name)

    override fun bindTo(viewModel: Any) {
        val vm = viewModel as DetailViewModel.CatalogItemViewModel
        watch(vm.catalog) { tvChapterName.text = it.get()?.chapter_name }
        // The whole row is the click target for opening the chapter.
        root.click(vm.openCatalogCommand)
    }
}

/** Binding of view_detail_footer: a divider row with nothing bound. */
class ViewDetailFooterBinding(root: View) : AppBinding(root) {
    /**
     * Binds nothing, so setVariable only clears the earlier wiring and returns true.
     */
    override fun bindTo(viewModel: Any) {}
}
