// Stands in for the DataBinderMapperImpl the data-binding compiler generates (it cannot run here): maps each
// data-bound layout to its hand-written binding in com.zalratec.hailiangxs.databinding.
package android.databinding

import android.view.View
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.databinding.*

class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? = when (layoutId) {
        R.layout.activity_detail -> ActivityDetailBinding(view)
        R.layout.header_detail, R.layout.header_detail2, R.layout.header_detail3 -> HeaderDetailBinding(view)
        R.layout.item_detail_like -> ItemDetailLikeBinding(view)
        R.layout.item_catalog -> ItemCatalogBinding(view)
        R.layout.view_detail_footer -> ViewDetailFooterBinding(view)
        else -> null
    }

    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(id: Int): String? = if (id == AppBinding.VIEW_MODEL) "viewModel" else null
}
