package com.zalratec.hailiangxs.bean

/**
 * Declares no fields; only its type carries meaning.
 */
class CheckSignStatus
