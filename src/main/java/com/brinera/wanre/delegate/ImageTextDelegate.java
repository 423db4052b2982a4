/*
 * Draws "ImageText" items in the shared image-text layout, binding the common parts through the
 * base class and then the picture grid, whose taps also count as taps on the whole row.
 */
package com.brinera.wanre.delegate;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.R;
import com.brinera.wanre.bean.DynamicBean;
import com.brinera.wanre.bean.ImageBean;
import com.brinera.wanre.game.ImageAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ImageTextDelegate extends DynamicDelegate {
    public ImageTextDelegate(IDynamicOnClickListener listener) {
        super(listener);
    }

    @Override
    public boolean isForViewType(DynamicBean dynamicBean, int position) {
        return "ImageText".equals(dynamicBean.getType());
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_image_text;
    }

    @Override
    public void convert(final ViewHolder holder, DynamicBean dynamicBean, int position) {
        super.convert(holder, dynamicBean, position);
        RecyclerView rvPicture = holder.getView(R.id.rv_picture);
        // Lets a tap on the picture grid reach the row: on finger-up it fires the row view's click
        // listener, then returns false so the grid still handles the event itself.
        rvPicture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.itemView.performClick();     // 再调用父布局的监听事件
                }
                return false;
            }
        });
        List<ImageBean> imageBeans = dynamicBean.getImageList();
        // Requires a non-null image list, as size() is called directly; four pictures give two
        // columns and any other count three.
        GridLayoutManager layoutManager = new GridLayoutManager(rvPicture.getContext(), (imageBeans.size()== 4)?2:3);
        rvPicture.setLayoutManager(layoutManager);
        rvPicture.setAdapter(new ImageAdapter(rvPicture.getContext(), R.layout.item_picture, imageBeans));
    }
}
