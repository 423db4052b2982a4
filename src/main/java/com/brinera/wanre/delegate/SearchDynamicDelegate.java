/*
 * Binds the shared parts of a search-result row the same way as the feed row, and also colours
 * each occurrence of the current search keyword in the description. The keyword lives in one
 * static field, so setKeyword affects every instance and must be called before rows are bound;
 * rows already shown keep their old colouring until rebound. Subclasses give the type test and
 * layout, and those that add views call this convert first.
 */
package com.brinera.wanre.delegate;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.bean.AtUsersBean;
import com.brinera.wanre.bean.DynamicBean;
import com.brinera.wanre.util.RouteUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public abstract class SearchDynamicDelegate implements ItemViewDelegate<DynamicBean> {
    private IDynamicOnClickListener mListener;
    /**
     * Null or empty means no keyword colouring.
     */
    private static String keyword;
    public  SearchDynamicDelegate(IDynamicOnClickListener listener) {
        mListener = listener;
    }

    /**
     * Static setter; the value stays until replaced, across all adapters using these delegates.
     */
    public static void setKeyword(String keyword) {
        SearchDynamicDelegate.keyword = keyword;
    }

    @Override
    public void convert(ViewHolder holder, DynamicBean dynamicBean, int position) {
        if (dynamicBean.getAuthor().getUserManager()!=null&&dynamicBean.getAuthor().getUserManager().isIsManager()){
            holder.setVisible(R.id.tv_manager_icon,true);
            holder.setText(R.id.tv_manager_icon,dynamicBean.getAuthor().getUserManager().getManagerGame()+" 版主");
        }else {
            holder.setVisible(R.id.tv_manager_icon,false);
        }
        holder.setVisible(R.id.iv_label1,dynamicBean.isTop());
        holder.setVisible(R.id.iv_label2,dynamicBean.isExcellent());
        holder.setText(R.id.tv_name,dynamicBean.getAuthor().getUsername());
        holder.setVisible(R.id.iv_icon,dynamicBean.getAuthor().isKeFu());
        String atTime = dynamicBean.getCreateTime();
        String creatTime = dynamicBean.getPoiInfo()!=null?atTime+"·"+dynamicBean.getPoiInfo().getPoiName():atTime;
        ImageView head = holder.getView(R.id.iv_head);
        Glide.with(head).load(dynamicBean.getAuthor().getAvatarImage().getUrl()).placeholder(R.drawable.bg_efefef_20).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(head);
        holder.setText(R.id.tv_local,creatTime);
        String text = dynamicBean.getDesc();
        TextView textView = holder.getView(R.id.tv_desc);
        // Unlike the feed version, any non-empty description becomes a spannable, since keyword
        // colouring may apply even without mentions.
        if (!TextUtils.isEmpty(text)) {
            if (dynamicBean.getAtUsers()!=null) {
                for (AtUsersBean user : dynamicBean.getAtUsers()) {
                    // Each user id is replaced with "@name " before any span is placed, so all
                    // span offsets refer to the replaced text.
                    text = text.replace(user.getUserId(), "@" + user.getUsername() + " ");
                }
            }
            SpannableStringBuilder span = new SpannableStringBuilder(text);
            if (dynamicBean.getAtUsers()!=null) {
                for (AtUsersBean user : dynamicBean.getAtUsers()) {
                    String at = user.getUsername();
                    int index = 0;
                    // Searches for the name from one past the last hit; e.g. "hi @Ann " finds Ann
                    // at 4, clicks on 3..7 open that user's page through RouteUtils, and red
                    // covers 3..8 including the trailing space.
                    while (index != -1) {
                        int lastIndex = index + 1;
                        index = text.indexOf(at, lastIndex);
                        if (index != -1) {
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    String id = user.getUserId();
                                    RouteUtils.routePersonal_main_homeActivity(textView.getContext(), id);
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setUnderlineText(false);
                                }
                            };
                            span.setSpan(clickableSpan, index - 1, index + at.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The colour end is clamped to the text length, which equals the span
                            // length here because the span was built from this text.
                            span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3000")), index - 1, Math.min(index + at.length() + 1, text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                // Tapping spans needs LinkMovementMethod, which is set only when mentions exist.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // highlight every occurrence of the search keyword
            if (!TextUtils.isEmpty(keyword)) {
                int index = -1;
                do {
                    // Starting at -1 makes the first search begin at 0, and each next search
                    // starts one past the last hit, so overlapping matches count: keyword "aa" in
                    // "aaa" is coloured at 0..2 and 1..3. Matching is case-sensitive and runs on
                    // the text after mention replacement.
                    index = text.indexOf(keyword, index + 1);
                    if (index != -1) {
                        span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3000")), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }while (index != -1);
            }
            textView.setText(span);
        }else {
            // Clears text left in a recycled view when the description is empty.
            textView.setText("");
        }
        holder.setText(R.id.tv_from,dynamicBean.getFromCircle());
        holder.setText(R.id.tv_yes_count,String.valueOf(dynamicBean.getLikeCount()));
        holder.setText(R.id.tv_leave_message_count,String.valueOf(dynamicBean.getCommentCount()));
        holder.setImageResource(R.id.iv_yes,dynamicBean.isLiked()?R.drawable.yes:R.drawable.un_yes);
        // The follow button shows only when the author is not the current user and is not already
        // followed.
        holder.setVisible(R.id.fl_attention,!(dynamicBean.getAuthor().isMe()||dynamicBean.isFollow()));
        // Tap handlers are rebuilt per bind so they carry this row's item and position; taps are
        // dropped when no listener was given.
        holder.setOnClickListener(R.id.iv_yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.onFavourClick(dynamicBean,position);
                }
            }
        });
        holder.setOnClickListener(R.id.fl_attention, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.onAttentionClick(dynamicBean,position);
                }
            }
        });
        holder.setOnClickListener(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.onHeadClick(dynamicBean,position);
                }
            }
        });
        holder.setOnClickListener(R.id.tv_from, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.onCircleClick(dynamicBean,position);
                }
            }
        });
    }
}
