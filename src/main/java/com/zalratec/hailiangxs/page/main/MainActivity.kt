/*
 * Shows the shelf books from XsApp in a RecyclerView, and a row tap opens ReadActivity with the
 * label 书架. books is read anew on each access, so onResume only has to notify the adapter and
 * switch between the list and the empty view to show shelf changes made on other pages.
 */
package com.zalratec.hailiangxs.page.main

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.commonViews.NoDataView
import com.zalratec.hailiangxs.page.read.ReadActivity

/** The main page: the bookshelf (XsApp's shelf books); a row opens the reader, NoDataView shows when it is empty. */
class MainActivity : BaseActivity() {
    companion object {
        private const val PUSH_EXTRAS = "PUSH_EXTRAS"

        /**
         * pushExtras may be null and is passed on unchanged as the PUSH_EXTRAS extra.
         */
        fun start(context: Context, pushExtras: String?) =
            context.startActivity(Intent(context, MainActivity::class.java).putExtra(PUSH_EXTRAS, pushExtras))
    }

    private val books get() = XsApp.getInstance().getShelfBooks()
    private lateinit var shelf: RecyclerView

    override fun getLayoutId() = R.layout.activity_main

    override fun getPageName() = "书架"

    override fun configViews() {
        shelf = findViewById(R.id.rv_shelf)
        shelf.layoutManager = LinearLayoutManager(this)
        shelf.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = books.size

            override fun onCreateViewHolder(parent: ViewGroup, type: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_shelf_book, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val book = books[position]
                holder.itemView.findViewById<TextView>(R.id.tv_shelf_name).text = book.book_name
                // A null author or newest-chapter name prints as empty text, so a book with
                // neither shows only the separator.
                holder.itemView.findViewById<TextView>(R.id.tv_shelf_info).text = "${book.author_name ?: ""} · ${book.chapter_new_name ?: ""}"
                holder.itemView.setOnClickListener { ReadActivity.launch(this@MainActivity, book, "书架") }
            }
        }
    }

    override fun initDatas() {}

    override fun onResume() {
        super.onResume()
        // Rebinds every row, since the shelf may have changed while another page was open. An
        // empty shelf hides the list and shows NoDataView; otherwise the reverse.
        shelf.adapter?.notifyDataSetChanged()
        findViewById<NoDataView>(R.id.view_shelf_empty).visibility = if (books.isEmpty()) View.VISIBLE else View.GONE
        shelf.visibility = if (books.isEmpty()) View.GONE else View.VISIBLE
    }
}
