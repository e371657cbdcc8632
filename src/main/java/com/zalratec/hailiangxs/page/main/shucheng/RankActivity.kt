/*
 * Shows ranking lists as swipeable tabs, one page per category returned by a category-rank request
 * for the gender passed in the launch intent. configViews reads that gender and wires the pager,
 * tabs and tab listener, and initDatas fetches the categories. updateData then stores them in
 * mDataList, rebuilds the pages and gives each tab a custom title view. Selecting a tab logs an
 * event split by gender and passes that category's type_id to the fragment cached in fragmentMap
 * for that position.
 */
package com.zalratec.hailiangxs.page.main.shucheng

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.EventKeys
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.CateRankResp
import com.zalratec.hailiangxs.subscriber.SimpleEasySubscriber
import com.zalratec.hailiangxs.commonViews.TitleView
import kotlinx.android.synthetic.main.activity_rank.*

class RankActivity : BaseActivity() {

    // Created in configViews and null until then, so getRank only fills pages once configViews has
    // run.
    private var pagerAdapter: RankPagerAdapter? = null

    // Defaults to 1 when the intent has no extra. A value of 0 picks the ZERO event key, and any
    // other value picks the OTHER key.
    private var gender: Int = 1

    // Filled by getItem and keyed by page position. A later getItem for the same position replaces
    // the entry.
    private var fragmentMap: HashMap<Int, RankFragment> = HashMap()


    // Replaced whole by updateData. getCount and the tab titles read it, so an empty list shows no
    // pages.
    var mDataList: MutableList<CateRankResp.CateRankBean> = ArrayList()

    override fun initDatas() {

        getRank()
    }

    override fun configViews() {

        gender = intent.getIntExtra("gender", 1)

        title_bar.setOnClickLeftListener(object : TitleView.OnClickLeftListener {
            override fun onClick() {


                finish()

            }

        })

        pagerAdapter = RankPagerAdapter(supportFragmentManager)

        // Keeps pages up to three positions either side of the current one alive along with their
        // fragments.
        viewPager.offscreenPageLimit = 3

        viewPager.adapter = pagerAdapter

        tabLayout.setupWithViewPager(viewPager)

        // Nothing runs unless the tab has a custom view containing a tab_title with non-null text.
        // Those views are only attached in updateData.
        tabLayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {

                tab.customView?.let {

                    it.findViewById<TextView>(R.id.tab_title)?.let {

                        it.text?.let {
                            if (gender == 0) {
                                XsApp.getInstance().onEvent(EventKeys.RANK_TAB_GENDER_ZERO, it.toString())
                            } else {
                                XsApp.getInstance().onEvent(EventKeys.RANK_TAB_GENDER_OTHER, it.toString())
                            }

                            loadRank(tab.position)
                        }


                    }
                }

            }

        })
    }

    private fun getRank() {


        showLoading()
        // getRank sends the current gender field. Pages change only on success with a non-null
        // result, and hideLoading runs in onFinish whatever the success flag.
        BookApi.getInstance().getCateRank(2, gender).subscribe(object : SimpleEasySubscriber<CateRankResp>() {

            override fun onSuccess(resp: CateRankResp?) {
                super.onSuccess(resp)

                resp?.result?.let { pagerAdapter?.updateData(it) }

            }

            override fun onFinish(success: Boolean, resp: CateRankResp?, throwable: Throwable?) {
                super.onFinish(success, resp, throwable)
                hideLoading()
            }
        })
    }

    inner class RankPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * Each call builds a new fragment carrying gender and position and records it, so loadRank
         * can reach it later.
         */
        override fun getItem(position: Int): Fragment {

            val rankFragment = RankFragment()

            val bundle = Bundle()
            bundle.putInt("gender", gender)
            bundle.putInt("position", position)
            rankFragment.arguments = bundle

            fragmentMap[position] = rankFragment

            return rankFragment
        }

        override fun getCount(): Int {
            return mDataList.size
        }

        /**
         * Inflates without a parent and titles the tab from mDataList, so position must be below
         * its size.
         */
        private fun getTabView(position: Int): View {

            val mInflater = this@RankActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = mInflater.inflate(R.layout.fg_top_style, null)

            val titleView = view.findViewById<TextView>(R.id.tab_title)


            titleView.text = mDataList[position].type_name

            return view

        }

        fun updateData(list: MutableList<CateRankResp.CateRankBean>) {

            mDataList = list

            notifyDataSetChanged()//先更新子界面才能tablaout.getTabAt才有值


            // After the notify, the tabs match the list, so with 4 categories tabs 0 to 3 each get
            // a view. A missing tab is skipped.
            for (index in 0 until list.size) {

                val tab = tabLayout.getTabAt(index)

                val tabView = getTabView(index)

                tab?.customView = tabView

            }
            // Logs the first category with the same gender split that tab selection uses.
            if (mDataList.isNotEmpty()) {
                if (gender == 0) {
                    XsApp.getInstance().onEvent(EventKeys.RANK_TAB_GENDER_ZERO, mDataList[0].type_name)
                } else {
                    XsApp.getInstance().onEvent(EventKeys.RANK_TAB_GENDER_OTHER, mDataList[0].type_name)
                }
            }
        }
    }

    // Does nothing if no fragment exists yet for the position. The position must be within
    // mDataList.
    fun loadRank(position: Int) {

        fragmentMap[position]?.let {
            it.setTypeId(mDataList[position].type_id)
        }
    }

    override fun getLayoutId(): Int {

        return R.layout.activity_rank
    }

    override fun getPageName(): String {
        return "排行榜页面"
    }

    companion object Factory {

        /**
         * Lets callers write RankActivity(activity, gender). The gender extra is read back in
         * configViews, and the activity then opens with the slide-in animation.
         */
        operator fun invoke(context: Activity, gender: Int) {

            context.startActivity(Intent(context, RankActivity::class.java).apply {

                putExtra("gender", gender)
            })

            context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
        }
    }
}
