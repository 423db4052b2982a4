/*
 * Adapts Glide to PictureSelector's ImageEngine, so the picker's grid, folder list and preview all
 * load images through Glide. One shared instance is created lazily. It holds no state, and each
 * call starts a fresh Glide request bound to the given Context. The preview path loads a Bitmap,
 * whose size decides between the plain ImageView and the subsampling view for long images. It also
 * reports the start and end of loading to the callback.
 */
package com.brinera.wanre.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image loading, done by Glide.
 */
public class GlideEngine implements ImageEngine {
    /**
     * Created on the first createGlideEngine call and reused after that.
     */
    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Synchronized, so two threads calling at once cannot each create an instance.
     */
    public static synchronized GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Preview: a long image goes to the scalable view, any other to imageView.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // Loading as a Bitmap gives the decoded width and height needed for the long-image test.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                // Calling super first keeps the target's placeholder handling; only then is
                // loading shown.
                super.onLoadStarted(placeholder);
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Loading is hidden on failure too, so the indicator does not stay up.
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            protected void setResource(Bitmap resource) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                // After hiding loading, a null bitmap leaves both views untouched.
                if (resource == null) {
                    return;
                }
                // Without a long-image view nothing counts as long, so the bitmap always goes to
                // imageView.
                boolean longImg = longImageView != null && MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                if (longImageView != null) {
                    longImageView.setVisibility(longImg ? View.VISIBLE : View.GONE);
                }
                imageView.setVisibility(longImg ? View.GONE : View.VISIBLE);
                if (longImg) {
                    // longImageView is non-null here, because longImg requires it.
                    longImageView.setImage(ImageSource.bitmap(resource));
                } else {
                    imageView.setImageBitmap(resource);
                }
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder thumbnails are decoded at 180x180 and cropped to fill; grid cells use 200x200.
        Glide.with(context).load(url).override(180, 180).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
