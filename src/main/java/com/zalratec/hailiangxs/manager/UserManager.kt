/*
 * Takes the user from ReadConfig and answers the login and VIP checks from that stored copy.
 * refresh() fetches the mine data, writes the coin balance and the user info back to ReadConfig,
 * then calls done. Checks made after done therefore see the new data.
 */
package com.zalratec.hailiangxs.manager

import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.MineResp
import com.zalratec.hailiangxs.subscriber.SimpleEasySubscriber
import com.zalratec.hailiangxs.utils.DateUtils

/** 用户信息（服务器 mine 接口给的）：vip_effective_time 为会员到期的秒级时间戳 */
class UserInfo(var user_id: Int = 0, var vip_status: Int = 0, var vip_effective_time: Long = 0L)

object UserManager {

    @JvmStatic
    fun getUserInfo(): UserInfo = ReadConfig.getUserInfo()

    /** 服务器认过的用户 */
    @JvmStatic
    fun isLogin() = getUserInfo().user_id > 0

    /** 已开通且未到期 */
    @JvmStatic
    fun isVip() = getUserInfo().let { it.vip_status == 1 && DateUtils.downTime(it.vip_effective_time) > 0 }

    /** 从服务器取用户信息（金币余额、会员），存好后回调 [done] */
    fun refresh(done: () -> Unit) {
        BookApi.getInstance().getMineInfo().subscribe(object : SimpleEasySubscriber<MineResp>() {
            override fun onSuccess(t: MineResp) {
                // A response without a result returns here, so nothing is stored and done is not
                // called.
                val mine = t.result ?: return
                ReadConfig.setCoinBalance(mine.book_balance)
                ReadConfig.saveUserInfo(UserInfo(mine.user_id, mine.vip_status, mine.vip_effective_time ?: 0L))
                done()
            }
        })
    }
}
