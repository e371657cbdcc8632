/*
 * Event carrying one read-only ShuChengResultEntity, fixed when it is constructed.
 */
package com.zalratec.hailiangxs.bean

import com.zalratec.hailiangxs.page.main.shucheng.ShuChengResultEntity

class ChangeKillTimeWithShuChengEvent(val entity: ShuChengResultEntity)
