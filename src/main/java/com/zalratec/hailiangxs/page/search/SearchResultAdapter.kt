/*
 * Binds a search results list that mixes row types by SearchResultEntity item type: 0 is an
 * auto-complete suggestion, 1 and 3 are book rows that share one layout, 2 is an ad row and 4 is a
 * no-hit row. The click listener set in init sends suggestions and book rows to further search or
 * to DetailActivity. convert fills each row by its view type. changeTextColor colors the current
 * searchWord inside suggestion and book names. Type 2 rows have neither binding nor click handling
 * here.
 */
package com.zalratec.hailiangxs.page.search

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.page.detail.DetailActivity
import com.zalratec.hailiangxs.page.website.WebsiteActivity
import com.zalratec.hailiangxs.utils.AdConfig
import com.zalratec.hailiangxs.utils.DialogUtils
import com.zalratec.hailiangxs.utils.ImageUtils
import com.zalratec.hailiangxs.utils.SourceUtils

class SearchResultAdapter(val context: SearchActivity,data:List<SearchResultEntity>):BaseMultiItemQuickAdapter<SearchResultEntity,BaseViewHolder>(data){

    /**
     * The owner sets this before rows are bound. Rows already on screen keep their old highlight
     * until they are bound again.
     */
    var searchWord: String = ""
    init {
        addItemType(0,R.layout.item_auto_complete)
        addItemType(1,R.layout.item_book_info)
        addItemType(2,R.layout.item_search_ad)
        addItemType(3,R.layout.item_book_info)
        addItemType(4,R.layout.item_book_search_no_hit)

        // Rows of types 2 and 4 fall through with no action. The no-hit row's buttons get their
        // own listeners in convert.
        setOnItemClickListener { adapter, view, position ->
            val item =adapter.getItem(position) as SearchResultEntity
            when(item.getItemType()){
                0->{
                    val word = item.wordBean?.getName()
                    if (word != null) {
                        // A book id of 0 runs a new search with the suggested word and the
                        // argument 4. Any other id saves the word, hides the keyboard and opens
                        // that book's detail page.
                        if (item.wordBean?.getBook_id() == 0){
                            context.search(word, 4)
                        }else{
                            context.saveSearchWord(word)

                            // The keyboard is hidden before leaving for the detail page.
                            KeyboardUtils.hideSoftInput(context)

                            DetailActivity.start(context,item.wordBean?.getBook_id()?:0,SourceUtils.getSearchSource())
                        }
                    }
                }
                1,3->{
                    item.book?.let {
                        DetailActivity.start(context,it.book_id,SourceUtils.getSearchSource())
                    }
                }

            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: SearchResultEntity) {

        // The view type matches the item type registered in init, so types 1 and 3 bind the same
        // fields.
        when(helper.getItemViewType()){
            0->{
                helper.setText(R.id.tvAuthor,"作者："+item.wordBean?.getAuthor_name())
                item.wordBean?.getName()?.let {
                    changeTextColor(helper.getView(R.id.tv_auto_complete),it)
                }
            }
            1,3->{
                val book:Books.Book?=item.book
                book?.let {
                    helper.setText(R.id.tv_bookName,it.book_name)
                            .setText(R.id.tv_brief,it.book_brief)
                            .setText(R.id.tv_author,it.author_name)
                            .setText(R.id.tv_recommend,it.category_name)
                            .setText(R.id.tv_lian,if(it.book_is_action) "完结" else "连载")

                    ImageUtils.loadImage(helper.getView<ImageView>(R.id.iv_cover),it.book_cover)
                    changeTextColor(helper.getView(R.id.tv_bookName), it.book_name)
                    AdConfig.setPayTag(helper.getView(R.id.img_tag_free),it.pay_type)
                }

            }
            4->{
                // The listeners are set again on each bind, so a recycled holder always gets fresh
                // handlers.
                helper.getView<TextView>(R.id.tv_feedback).setOnClickListener {
                    WebsiteActivity.start(context
                            , AdConfig.getUrl(R.string.FIND_BOOK), "帮我找书")
                }
                helper.getView<TextView>(R.id.tv_service).setOnClickListener {
                    DialogUtils.showServiceDialog(context)
                }
            }
        }

    }

    /**
     * Only the first match is colored. For example, bookName "abcab" with searchWord "ab" gives
     * indexOf 0, so the span covers 0 to 2 and the second "ab" stays plain. A null textView leaves
     * nothing set.
     */
    fun changeTextColor(textView: TextView?,
                        bookName: String){
        // The contains check keeps indexOf from returning -1 before the span is set.
        if (bookName.contains(searchWord)) {
            val start = bookName.indexOf(searchWord)
            val spannable = SpannableString(bookName)
            val colorSpan = ForegroundColorSpan(context.resources.getColor(R.color.colorPrimary))
            spannable.setSpan(colorSpan, start, start + searchWord.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView?.text = spannable
        } else
            textView?.text = bookName

    }

}
