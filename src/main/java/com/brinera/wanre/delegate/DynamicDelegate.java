/*
 * Binds the parts every feed row shares: author header with moderator tag, flags, avatar, time and
 * place line, description with clickable @mentions, source circle, counts and tap handlers.
 * Subclasses supply the type test and layout, and those that add views call this convert first.
 * Taps on the like icon, follow button, avatar or circle name go to the listener given at
 * construction with the bound item and position, while a mention tap goes straight to RouteUtils
 * with that user's id.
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

public abstract class DynamicDelegate implements ItemViewDelegate<DynamicBean> {
    /**
     * May be null; every tap handler below checks it and ignores the tap when it is.
     */
    private IDynamicOnClickListener mListener;
    public  DynamicDelegate(IDynamicOnClickListener listener) {
        mListener = listener;
    }
    @Override
    public void convert(ViewHolder holder, DynamicBean dynamicBean, int position) {
        // The tag shows only when the author has a manager record with the manager flag set, and
        // reads the managed game name plus a fixed suffix.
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
        // With a place attached the line reads time, a middle dot, then place name, e.g. "10:00"
        // and "Park" give "10:00·Park"; otherwise just the time.
        String creatTime = dynamicBean.getPoiInfo()!=null?atTime+"·"+dynamicBean.getPoiInfo().getPoiName():atTime;
        ImageView head = holder.getView(R.id.iv_head);
        Glide.with(head).load(dynamicBean.getAuthor().getAvatarImage().getUrl()).placeholder(R.drawable.bg_efefef_20).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(head);
        holder.setText(R.id.tv_local,creatTime);
        String text = dynamicBean.getDesc();
        TextView textView = holder.getView(R.id.tv_desc);
        if (dynamicBean.getAtUsers()!=null&&!TextUtils.isEmpty(text)){
            // replace user ids in the text with "@username " and make each mention clickable
            for (AtUsersBean user : dynamicBean.getAtUsers()){
                // E.g. "hi 123" with user id "123" and name "Ann" becomes "hi @Ann ", so each
                // inserted name is preceded by @ and followed by a space.
                text = text.replace(user.getUserId(),"@"+user.getUsername()+" ");
            }
            SpannableStringBuilder span = new SpannableStringBuilder(text);
            for (AtUsersBean user : dynamicBean.getAtUsers()){
                String at = user.getUsername();
                int index = 0;
                // Searches from one past the previous hit; the first search starts at 1, which
                // suits inserted names because each one sits after its @.
                while (index!=-1){
                    int lastIndex = index+1;
                    index = text.indexOf(at, lastIndex);
                    if (index!=-1){
                        // Clicking passes this user's id and the TextView's context to RouteUtils;
                        // drawing keeps the default link look but drops the underline.
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                String id = user.getUserId();
                                RouteUtils.routePersonal_main_homeActivity(textView.getContext(),id);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setUnderlineText(false);
                            }
                        };
                        // Tracing "hi @Ann ": the name is found at 4, the click span covers 3..7
                        // ("@Ann"), the colour span 3..8 ("@Ann " with the space, clamped to the
                        // text length); the next search from 5 finds nothing and ends the loop.
                        span.setSpan(clickableSpan,index-1,index+at.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3000")),index-1,Math.min(index+at.length()+1,span.length()),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(span);
        }else if (!TextUtils.isEmpty(text)){
            textView.setText(text);
        }else {
            textView.setText("");
        }
        holder.setText(R.id.tv_from,dynamicBean.getFromCircle());
        holder.setText(R.id.tv_yes_count,String.valueOf(dynamicBean.getLikeCount()));
        holder.setText(R.id.tv_leave_message_count,String.valueOf(dynamicBean.getCommentCount()));
        holder.setImageResource(R.id.iv_yes,dynamicBean.isLiked()?R.drawable.yes:R.drawable.un_yes);
        // The follow button is hidden for the user's own posts and for authors already followed.
        holder.setVisible(R.id.fl_attention,!(dynamicBean.getAuthor().isMe()||dynamicBean.isFollow()));
        // Listeners are reset on every bind so they capture this row's item and position, not
        // those of the item the view showed before.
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
