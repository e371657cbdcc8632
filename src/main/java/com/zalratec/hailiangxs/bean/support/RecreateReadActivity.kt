package com.zalratec.hailiangxs.bean.support

/** Asks the reader to rebuild its pages from the cached catalog. */
class RecreateReadActivity
