package com.zalratec.hailiangxs.bean

/** Read-aloud control: 0 pause, 1 stop, 2/3 resume, 5 replay, 100 start, 101 open chapter [num]. */
class SpeakEvent(val type: Int, val num: Int = 0)
