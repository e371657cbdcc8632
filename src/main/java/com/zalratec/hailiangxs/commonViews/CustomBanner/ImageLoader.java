/*
 * Gives loaders a default createImageView that returns a plain ImageView, leaving displayImage to
 * concrete subclasses.
 */
package com.zalratec.hailiangxs.commonViews.CustomBanner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<View> {

    @Override
    public View createImageView(Context context) {
        return new ImageView(context);
    }
}
