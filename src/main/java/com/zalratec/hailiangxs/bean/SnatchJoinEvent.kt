/*
 * Declares a memberless class; instances compare equal only when they are the same object.
 */
package com.zalratec.hailiangxs.bean

class SnatchJoinEvent
