/*
 * Shows one page of at most eight gifts in a grid by reading a shared gift list through a page
 * offset. Each position is shifted by curIndex times pageSize, so one list can back several
 * adapters, each given its own page index. Each row shows the name, the price in hundredths and
 * the cover image. A gift marked as selected gets a red highlight.
 */
package com.brinera.wanre.party.rtc.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.brinera.wanre.R;
import com.brinera.wanre.party.model.Gift;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    class ViewHolder {
        public TextView tvName;
        public TextView tvGiftPrice;
        public ImageView iv;
        public ImageView ivChoose;
        public ImageView ivTicker;
        public ConstraintLayout item_layout;
    }

    private List<Gift> mDatas;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Items per page; getCount, getItem and getItemId all assume this fixed size.
     */
    private int pageSize = 8;
    /**
     * Zero-based page index that offsets every position into mDatas.
     */
    private int curIndex ;

    private Context mContext;


    public GridViewAdapter(Context context, List<Gift> data, int curIndex) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.mDatas = data;
        this.curIndex = curIndex;
        mContext = context;
    }

    /**
     * Only affects views inflated after the call, because the price colour is set only at
     * inflation.
     */
    public void setBlack(boolean black) {
        isBlack = black;
    }
    private boolean isBlack = false;

    @Override
    public int getCount() {
        // The last page gets the remainder: 20 gifts on page 2 give 20 - 16 = 4 items, while
        // earlier pages give 8.
        return mDatas.size() <= (curIndex +1) * pageSize ?
                mDatas.size() - curIndex * pageSize
                : pageSize;
    }

    @Override
    public Gift getItem(int position) {
        // Maps a page position to a list index; for example, position 3 on page 1 is gift 11.
        return mDatas.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_gift, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tvGifName);
            holder.tvGiftPrice = convertView.findViewById(R.id.tvGiftPrice);
            holder.iv = (ImageView) convertView.findViewById(R.id.ivGift);
            holder.ivChoose = (ImageView) convertView.findViewById(R.id.ivChoose);
            holder.ivTicker = convertView.findViewById(R.id.iv_selected);
            holder.item_layout = convertView.findViewById(R.id.containt);
            if (isBlack){
                holder.tvName.setTextColor(context.getResources().getColor(R.color.text_black));
                holder.tvGiftPrice.setTextColor(context.getResources().getColor(R.color.text_black));
            }
            convertView.setTag(holder);

        } else {
            // Reused rows keep the holder that was attached to the view's tag at inflation.
            holder = (ViewHolder) convertView.getTag();
        }
        Gift d = this.getItem(position);
        holder.tvName.setText(d.name);
        // Divides by 100 and truncates, so a price of 250 shows as 2.
        holder.tvGiftPrice.setText((int)(d.price *0.01)+"");
        Glide.with(holder.iv)
                .load(d.giftCoverImage.getUrl())
                .into(holder.iv);
        // Both branches reset every highlighted view, because a recycled row may still carry
        // another gift's selection.
        if (d.isSelected) {
            holder.ivTicker.setVisibility(View.VISIBLE);
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.color_ff3000));
            holder.ivChoose.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_border_ff3000));
        } else {
            holder.ivTicker.setVisibility(View.GONE);
            if (isBlack){
                holder.tvName.setTextColor(context.getResources().getColor(R.color.text_black));
            }else {
                holder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            holder.ivChoose.setBackgroundDrawable(null);
        }
        return convertView;
    }
}
