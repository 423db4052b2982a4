/*
 * Lists blocked users with their name, profile text, residence, block time and a circular avatar,
 * and hands a tap on each row's delete view to a listener supplied by the owner. The adapter
 * removes nothing itself; the listener receives the bean and its position and decides what to do.
 */
package com.brinera.wanre.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.bean.UserBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MyBlackListAdapter extends CommonAdapter<UserBean> {
    /**
     * May be null, in which case delete taps do nothing.
     */
    private IDeleteOnClickListener mListener;

    public MyBlackListAdapter(Context context, List<UserBean> datas,
            IDeleteOnClickListener mListener) {
        super(context, R.layout.item_my_black, datas);
        this.mListener = mListener;
    }

    @Override
    protected void convert(ViewHolder holder, UserBean bean, int position) {
        holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the bean together with the position captured when this row was last
                    // bound.
                    mListener.onDeleteClick(bean, position);
                }
            }
        });
        holder.setText(R.id.tv_name, bean.getUsername());
        holder.setText(R.id.tv_information, bean.getProfileInfo());
        holder.setText(R.id.tv_local, bean.getResidence());
        holder.setText(R.id.tv_blocktime, bean.getBlockTime());
        ImageView ivHead = holder.getView(R.id.iv_head);
        // Glide is bound to the image view here, so the request follows that view's lifecycle
        // rather than a context's.
        Glide.with(ivHead)
                .load(bean.getAvatarImage().getUrl())
                .placeholder(R.drawable.bg_f9f9f9_27)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivHead);
    }

    /**
     * Callback for taps on a row's delete view.
     */
    public interface IDeleteOnClickListener {
        void onDeleteClick(UserBean bean, int position);
    }
}
