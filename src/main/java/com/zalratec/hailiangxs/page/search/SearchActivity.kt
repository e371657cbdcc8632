/*
 * Runs the search page: text edits ask the server for suggestions, while the search key, the
 * search button or a start with flag set run a book search, and both paths end in show, which
 * fills the one adapter with SearchResultEntity rows. A shared request counter tags each call, and
 * an answer whose tag is no longer current is ignored, so only the newest request repaints the
 * list. The typing flag mutes the text watcher while search writes the word into the field itself.
 */
package com.zalratec.hailiangxs.page.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.SearchWordResp
import com.zalratec.hailiangxs.subscriber.SimpleEasySubscriber

/**
 * Typing shows suggestions for the word; the search key, the search button or a suggestion
 * without a book shows the books found, or the no-hit row.
 */
class SearchActivity : BaseActivity() {

    companion object {
        /** Opens the page with word in the field; flag searches it at once with search type type. */
        fun start(context: Activity, word: String?, type: Int, flag: Boolean) {
            context.startActivity(Intent(context, SearchActivity::class.java)
                    .putExtra("word", word).putExtra("type", type).putExtra("flag", flag))
            context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
        }
    }

    private lateinit var input: EditText
    private val adapter = SearchResultAdapter(this, ArrayList())
    /** Counts requests, so an answer that a newer request overtook is dropped. */
    private var request = 0
    /**
     * False only while search sets the field's text, so that setText does not start a suggestion
     * request, which would bump request and make the search's own answer be dropped.
     */
    private var typing = true

    override fun getLayoutId(): Int = R.layout.activity_search

    override fun getPageName(): String = "搜索页面"

    override fun configViews() {
        input = findViewById(R.id.et_search)
        findViewById<RecyclerView>(R.id.rv_search).run {
            layoutManager = LinearLayoutManager(this@SearchActivity)
            adapter = this@SearchActivity.adapter
        }
        findViewById<android.view.View>(R.id.tv_search_back).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.tv_search).setOnClickListener { search(input.text.toString(), 1) }
        // Returns true, consuming the action, only for the search action; other editor actions are
        // left to the default handling.
        input.setOnEditorActionListener { _, action, _ ->
            (action == EditorInfo.IME_ACTION_SEARCH).also { if (it) search(input.text.toString(), 1) }
        }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (typing) suggest(s.toString().trim())
            }
        })
    }

    override fun initDatas() {
        // No word leaves the page empty; otherwise flag chooses between searching now and just
        // filling the field, which through the watcher fetches suggestions for that word.
        val word = intent.getStringExtra("word") ?: return
        if (intent.getBooleanExtra("flag", false)) search(word, intent.getIntExtra("type", 1)) else input.setText(word)
    }

    private fun suggest(word: String) {
        // Bumped even for an empty word, so an answer still pending for older text is dropped and
        // the list is cleared.
        val id = ++request
        if (word.isEmpty()) return show(word, emptyList())
        BookApi.getInstance().getSearchSuggestion(word).subscribe(object : SimpleEasySubscriber<SearchWordResp>() {
            override fun onSuccess(resp: SearchWordResp?) {
                // Suggestions become type-0 rows; a null response shows an empty list rather than
                // keeping the old rows.
                if (id == request) show(word, resp?.result.orEmpty().map { SearchResultEntity(0, wordBean = it) })
            }
        })
    }

    /** Shows the books found for word; type tells the server where the search came from. */
    fun search(word: String, type: Int) {
        val text = word.trim()
        if (text.isEmpty()) return
        // Taken only after the blank check, so a blank search leaves pending requests valid.
        val id = ++request
        typing = false
        input.setText(text)
        input.setSelection(text.length)
        typing = true
        saveSearchWord(text)
        KeyboardUtils.hideSoftInput(this)
        BookApi.getInstance().searchBooks(text, type).subscribe(object : SimpleEasySubscriber<Books>() {
            override fun onSuccess(resp: Books?) {
                if (id != request) return
                val books = resp?.result.orEmpty()
                // An empty result becomes the single type-4 no-hit row: 0 books give one row, 3
                // books give three type-1 rows.
                show(text, if (books.isEmpty()) listOf(SearchResultEntity(4)) else books.map { SearchResultEntity(1, book = it) })
            }
        })
    }

    private fun show(word: String, rows: List<SearchResultEntity>) {
        adapter.searchWord = word
        adapter.setNewData(rows)
    }

    /** Puts word first in the search history, which keeps 20 words. */
    fun saveSearchWord(word: String) {
        val prefs = getSharedPreferences("search", Context.MODE_PRIVATE)
        // History is one newline-joined string: the new word goes first and any earlier copy is
        // removed, so searching a over history b, a gives a, b; take(20) then drops the oldest.
        val words = listOf(word) + prefs.getString("history", "")!!.split('\n').filter { it.isNotEmpty() && it != word }
        prefs.edit().putString("history", words.take(20).joinToString("\n")).apply()
    }
}
