// Hand-written in place of the kotlin-android-extensions accessors for layout activity_vip_pay
// (the compiler plugin cannot run here): the views VipPayActivity uses.
package kotlinx.android.synthetic.main.activity_vip_pay

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.zalratec.hailiangxs.R

val Activity.tv_price: TextView get() = findViewById(R.id.tv_price)
val Activity.tv_day: TextView get() = findViewById(R.id.tv_day)
val Activity.img_type: ImageView get() = findViewById(R.id.img_type)
val Activity.tv_type: TextView get() = findViewById(R.id.tv_type)
val Activity.tv_sure: TextView get() = findViewById(R.id.tv_sure)
