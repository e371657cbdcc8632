package com.zalratec.hailiangxs.manager

import com.zalratec.hailiangxs.page.read.view.readview.BaseReadView
import com.zalratec.hailiangxs.utils.SpeechUtils

/**
 * The read-aloud session a page view's startSpeak begins: speaks the current page sentence by
 * sentence through SpeechUtils, then turns the page and goes on, until the text ends or stop().
 */
object ReadSessionManager {
    private var view: BaseReadView? = null
    private var page = ""
    private var sentences: List<String> = emptyList()
    private var pos = 0
    private var session = 0
    private var paused = false

    fun isSpeaking(v: BaseReadView) = view === v

    /** Starts (or restarts) speaking [v]'s current page from its beginning. */
    fun start(v: BaseReadView) {
        view = v
        speakPage(v)
    }

    fun pause() {
        if (view == null || paused) return
        paused = true
        session++
        SpeechUtils.stop()
    }

    /** Goes on from the sentence that pause() cut off. */
    fun resume() {
        if (view != null && paused) speakFrom(pos)
    }

    /** Ends the session and silences the speech. */
    fun stop() {
        view = null
        paused = false
        session++
        SpeechUtils.stop()
    }

    /** Forgets the page text and position of the last session. */
    fun clear() {
        page = ""
        sentences = emptyList()
        pos = 0
    }

    fun onDone(id: String?) {
        val v = view ?: return
        val parts = id?.split(":") ?: return
        if (paused || parts[0] != "$session") return
        pos = parts[1].toInt() + 1
        if (pos >= sentences.size) nextPage(v)
    }

    private fun speakPage(v: BaseReadView) {
        page = v.getPageText()
        sentences = page.split(Regex("(?<=[。！？!?\\n])")).map { it.trim() }.filter { it.isNotEmpty() }
        speakFrom(0)
    }

    private fun speakFrom(from: Int) {
        paused = false
        session++
        pos = from
        val v = view ?: return
        if (from >= sentences.size) return if (v.getPageText() != page) speakPage(v) else nextPage(v)
        for (i in from until sentences.size) SpeechUtils.speak(sentences[i], "$session:$i")
    }

    /** Turns the page and speaks the new one once it shows (a chapter may still be loading). */
    private fun nextPage(v: BaseReadView) {
        val before = v.getPageText()
        v.nextPage()
        waitPage(v, before, 20)
    }

    private fun waitPage(v: BaseReadView, before: String, tries: Int) {
        if (view !== v || paused) return
        when {
            v.getPageText() != before -> speakPage(v)
            tries == 0 -> stop()
            else -> v.postDelayed({ waitPage(v, before, tries - 1) }, 500)
        }
    }
}
