// Hand-written in place of the kotlin-android-extensions accessors for layout activity_rank
// (the compiler plugin cannot run here): the views RankActivity uses.
package kotlinx.android.synthetic.main.activity_rank

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.commonViews.TitleView

val Activity.title_bar: TitleView get() = findViewById(R.id.title_bar)
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
