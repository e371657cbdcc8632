/*
 * Keeps the latest requested rank in typeId, shared by setTypeId, onViewCreated and the response
 * callback. setTypeId may run before the view exists; it then only stores the id, and
 * onViewCreated loads it, falling back to the activity's tab at "position". Each response replaces
 * books wholesale and notifies the adapter, which reads books directly. A response for an id that
 * is no longer current is dropped.
 */
package com.zalratec.hailiangxs.page.main.shucheng

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.page.detail.DetailActivity
import com.zalratec.hailiangxs.subscriber.SimpleEasySubscriber
import com.zalratec.hailiangxs.utils.ImageUtils
import com.zalratec.hailiangxs.utils.SourceUtils

/**
 * One rank of RankActivity (arguments gender and position): its books in rank order. The rank
 * type is the activity's tab at that position until setTypeId names another.
 */
class RankFragment : Fragment() {

    /**
     * Null until some rank is requested; afterwards it is the most recent one.
     */
    private var typeId: Int? = null
    /**
     * Backing list that BookAdapter reads directly, so it must change together with
     * notifyDataSetChanged.
     */
    private val books = ArrayList<Books.Book>()
    private val adapter = BookAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = inflater.inflate(R.layout.fg_rank, container, false) as RecyclerView
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // An id stored earlier wins. Otherwise the id comes from the activity's tab list. If the
        // activity is not a RankActivity, the list is null or the position is out of range, id
        // stays null and nothing loads.
        val id = typeId ?: (activity as? RankActivity)?.mDataList?.getOrNull(arguments?.getInt("position") ?: 0)?.type_id
        id?.let { setTypeId(it) }
    }

    /** Shows the books of rank typeId; before the view exists it is only kept for onViewCreated. */
    fun setTypeId(typeId: Int) {
        this.typeId = typeId
        // getView() is null before onCreateView returns and after the view is destroyed. The id is
        // then only stored.
        if (view == null) return
        // Gender falls back to 1 only when there are no arguments. A missing "gender" key in
        // existing arguments yields 0.
        BookApi.getInstance().getRankBooks(typeId, arguments?.getInt("gender") ?: 1)
                .subscribe(object : SimpleEasySubscriber<Books>() {
                    override fun onSuccess(resp: Books?) {
                        // The typeId here is the parameter captured at call time, compared with
                        // the field. If setTypeId(3) and then setTypeId(5) run and rank 3 answers
                        // last, its books are ignored.
                        if (typeId != this@RankFragment.typeId) return
                        books.clear()
                        // A null result leaves the list empty.
                        resp?.result?.let { books.addAll(it) }
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    inner class BookAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = books.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_rank_book, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val book = books[position]
            val v = holder.itemView
            // The rank number is the 1-based row position, so the first row shows "1".
            v.findViewById<TextView>(R.id.tv_rank_no).text = (position + 1).toString()
            v.findViewById<TextView>(R.id.tv_rank_name).text = book.book_name
            v.findViewById<TextView>(R.id.tv_rank_author).text = book.author_name
            ImageUtils.loadImage(v.findViewById<ImageView>(R.id.iv_rank_cover), book.book_cover)
            // The listener captures the book bound to this row at bind time.
            v.setOnClickListener { DetailActivity.start(it.context, book.book_id, SourceUtils.getRankSource()) }
        }
    }
}
