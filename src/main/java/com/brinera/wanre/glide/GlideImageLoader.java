/*
 * Banner image loader that handles only BannerBean items: it takes the bean's image, resolves its
 * URL through ImageBean.getHQImage and loads it into the view with Glide, showing a placeholder
 * meanwhile; any other path type leaves the view untouched.
 */
package com.brinera.wanre.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brinera.wanre.R;
import com.brinera.wanre.bean.BannerBean;
import com.brinera.wanre.bean.ImageBean;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        //Glide 加载图片简单用法
        if(path instanceof BannerBean){
            ImageBean bean = ((BannerBean) path).getImage();

            Glide.with(context)
                    .load(ImageBean.getHQImage(bean))
                    .placeholder(R.drawable.bg_efefef)
                    .into(imageView);
        }
    }

}
