/*
 * Defines image loaders: createImageView builds the view of type T, and displayImage fills it from
 * a path of any type.
 */
package com.zalratec.hailiangxs.commonViews.CustomBanner;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);


}
