/*
 * Draws "Image" search results in the shared image-text layout: the search base binds header,
 * keyword-coloured text and counters, then the nested grid shows the item's pictures.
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

public class SearchImageDelegate extends SearchDynamicDelegate {
    public SearchImageDelegate(IDynamicOnClickListener listener) {
        super(listener);
    }

    @Override
    public boolean isForViewType(DynamicBean dynamicBean, int position) {
        // Exact match on "Image" only.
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
            // Four pictures give a 2x2 grid, any other count three columns; the manager is rebuilt
            // per bind since that count varies by item.
            GridLayoutManager layoutManager = new GridLayoutManager(rvPicture.getContext(), (imageBeans.size()== 4)?2:3);
            rvPicture.setLayoutManager(layoutManager);
            rvPicture.setAdapter(new ImageAdapter(rvPicture.getContext(), R.layout.item_picture, imageBeans));
        }else {
            // A null list binds an empty adapter so a recycled row drops the previous item's
            // pictures.
            rvPicture.setAdapter(new ImageAdapter(rvPicture.getContext(),R.layout.item_picture, new ArrayList<ImageBean>()));
        }
    }
}
