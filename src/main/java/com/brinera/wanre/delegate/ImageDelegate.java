/*
 * Draws feed items of type "Image" in the shared image-text layout: the base class binds header,
 * text and counters, then this class fills the nested picture grid with an ImageAdapter over the
 * item's image list.
 */
package com.brinera.wanre.delegate;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.R;
import com.brinera.wanre.bean.DynamicBean;
import com.brinera.wanre.bean.ImageBean;
import com.brinera.wanre.game.ImageAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ImageDelegate extends DynamicDelegate {
    public ImageDelegate(IDynamicOnClickListener listener) {
        super(listener);
    }

    @Override
    public boolean isForViewType(DynamicBean dynamicBean, int position) {
        // Matches only the exact type string "Image"; a null type falls to the unsupported
        // delegate.
        return "Image".equals(dynamicBean.getType());
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_image_text;
    }

    @Override
    public void convert(ViewHolder holder, DynamicBean dynamicBean, int position) {
        super.convert(holder, dynamicBean, position);
        RecyclerView rvPicture = holder.getView(R.id.rv_picture);
        List<ImageBean> imageBeans = dynamicBean.getImageList();
        if (imageBeans!=null) {
            // four pictures are laid out as a 2x2 grid, everything else in three columns
            GridLayoutManager layoutManager = new GridLayoutManager(rvPicture.getContext(), (imageBeans.size()== 4)?2:3);
            // A new grid manager is set on each bind because the column count depends on this
            // item's picture count.
            rvPicture.setLayoutManager(layoutManager);
            rvPicture.setAdapter(new ImageAdapter(rvPicture.getContext(), R.layout.item_picture, imageBeans));
        }else {
            // A null image list binds an empty adapter so a recycled row shows none of the
            // previous item's pictures.
            rvPicture.setAdapter(new ImageAdapter(rvPicture.getContext(),R.layout.item_picture, new ArrayList<ImageBean>()));
        }
    }
}
