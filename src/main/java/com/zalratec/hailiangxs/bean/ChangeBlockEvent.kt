package com.zalratec.hailiangxs.bean

import com.zalratec.hailiangxs.page.main.shucheng.ShuChengResultEntity

/**
 * Pairs an entity with an index; the index is not range-checked here.
 */
class ChangeBlockEvent(val entity: ShuChengResultEntity, val index: Int)
