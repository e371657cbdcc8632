/*
 * Keeps one TextToSpeech engine for read-aloud: init() creates it once, speak() queues text under
 * an id, and each finished id reaches ReadSessionManager.onDone on the main thread.
 */
package com.zalratec.hailiangxs.utils

import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.manager.ReadSessionManager
import java.util.Locale

/** Android's TextToSpeech for read-aloud; each finished utterance goes on to ReadSessionManager. */
object SpeechUtils {
    private var tts: TextToSpeech? = null
    private var ready = false
    private var initing = false
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun init() {
        // initing stops a second engine from being made while the first is still starting.
        if (ready || initing) return
        initing = true
        tts = TextToSpeech(XsApp.getContext()) { status ->
            initing = false
            // Engine start-up is asynchronous, so ready stays false until this callback reports
            // SUCCESS.
            ready = status == TextToSpeech.SUCCESS
            tts?.language = Locale.CHINESE
        }
        tts!!.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(id: String?) {}
            override fun onError(id: String?) {}
            override fun onDone(id: String?) {
                // Progress callbacks arrive off the main thread, so onDone is posted to the main
                // looper.
                main.post { ReadSessionManager.onDone(id) }
            }
        })
    }

    @JvmStatic
    fun isReady() = ready

    @JvmStatic
    fun isIniting() = initing

    fun speak(text: String, id: String) {
        // QUEUE_ADD appends after what is already queued; the id comes back in onDone.
        tts?.speak(text, TextToSpeech.QUEUE_ADD, null, id)
    }

    fun stop() {
        tts?.stop()
    }
}
