// Stand-in for the Banner library 1.4 (com.youth.banner): loads one banner item into its page.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
