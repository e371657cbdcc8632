/*
 * Empty marker class; its type alone is the signal, with no data.
 */
package com.zalratec.hailiangxs.bean

class ChangeKillTimeEvent
