/*
 * Empty marker class with no state, so only its type carries meaning.
 */
package com.zalratec.hailiangxs.bean

class TokenFailedEvent
