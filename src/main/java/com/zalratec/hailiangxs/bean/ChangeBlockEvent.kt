/*
 * Immutable event that pairs a ShuChengResultEntity with an integer index, both fixed at
 * construction.
 */
package com.zalratec.hailiangxs.bean

import com.zalratec.hailiangxs.page.main.shucheng.ShuChengResultEntity

class ChangeBlockEvent(val entity: ShuChengResultEntity, val index: Int)
