/*
 * Single-method listener interface that hands a ReadSession.PageReadEvent to onPageRead.
 */
package app.callback

import com.zalratec.hailiangxs.page.read.core.session.ReadSession

interface PageReadCallback {
    fun onPageRead(event: ReadSession.PageReadEvent)
}
