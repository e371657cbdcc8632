// Stands in for android.viewbinding.ViewBinding (artifact not served); data binding's ViewDataBinding implements it.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
