/*
 * Event type with no fields; only its type carries the signal.
 */
package com.zalratec.hailiangxs.bean

class ListenBookEvent
