/*
 * Glide transformation that center-crops the source to the requested size and then blurs the
 * cropped bitmap with radius 25. Every instance counts as the same transformation for caching,
 * because equality, hash code and disk cache key all depend only on the fixed ID string.
 */
package com.brinera.wanre.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import io.rong.callkit.util.BlurBitmapUtil;

import java.security.MessageDigest;

public class GlideBlurTransformation extends CenterCrop {
    private static final String ID = "com.brinera.wanre.glide.GlideBlurTransformation";
    private Context context;

    public GlideBlurTransformation(Context context) {
        this.context = context;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        Bitmap centerCrop = super.transform(pool, source, outWidth, outHeight);

        // The crop runs first, and the blur gets half the target size, truncated to int; e.g.
        // outWidth 200 and outHeight 101 pass 100 and 50.
        Bitmap out = BlurBitmapUtil.instance().blurBitmap(context, centerCrop, 25, (int)(outWidth * 0.5), (int)(outHeight * 0.5));
        return out;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
