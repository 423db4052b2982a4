/*
 * Supplies banner pages, each showing up to two pinned posts from a ZhiDingBean (first and
 * second). Inside a post's desc, each mentioned user's id is swapped for "@name ". Every
 * occurrence of the name then gets a clickable, colored span that opens that user's page. A post
 * with no desc shows a fixed placeholder string, and tapping a post's row opens its detail. The
 * two rows are built by the same code twice, so a change to one must be mirrored in the other.
 */
package com.brinera.wanre.game;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.R;
import com.brinera.wanre.bean.AtUsersBean;
import com.brinera.wanre.bean.DynamicBean;
import com.brinera.wanre.bean.ZhiDingBean;
import com.brinera.wanre.util.RouteUtils;
import com.brinera.wanre.widget.banner.adapter.BannerAdapter;
import com.brinera.wanre.widget.banner.util.BannerUtils;

import java.util.List;

public class ZhiDingAdapter extends BannerAdapter<ZhiDingBean, ZhiDingAdapter.ZhiDingViewHolder> {


    public ZhiDingAdapter(List<ZhiDingBean> mDatas) {
        super(mDatas);
    }


    @Override
    public ZhiDingViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The holder looks up the item_zhiding_post views once, and onBindView fills them for each
        // page.
        return new ZhiDingViewHolder(BannerUtils.getView(parent, R.layout.item_zhiding_post));
    }

    @Override
    public void onBindView(ZhiDingViewHolder holder, ZhiDingBean data, int position, int size) {
        // With no first post, nothing in the first row is changed here.
        if (data.getFirst() != null) {
            if (data.getFirst().getDesc() != null){
                DynamicBean first = data.getFirst();
                String desc = first.getDesc();
                TextView view = holder.content1;

                // Spans are built only when the post has a mention list and a non-empty desc. An
                // empty desc leaves the TextView's text untouched.
                if (first.getAtUsers() != null && !TextUtils.isEmpty(desc)){
                    List<AtUsersBean> atUsers = first.getAtUsers();
                    for (AtUsersBean users : atUsers) {
                        // Every occurrence of each user id is replaced in turn. Example: desc "hi
                        // 123" with id "123" and name "Bo" becomes "hi @Bo ".
                        desc = desc.replace(users.getUserId(), "@"+users.getUsername() + " ");
                    }

                    // Built from the fully replaced desc, so the indexes found in desc below match
                    // positions in the builder.
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(desc);


                    for (AtUsersBean user : atUsers) {
                        String name = user.getUsername();
                        int start = 0;
                        // start is bumped before each search, so each search begins one character
                        // past the last match, and the loop ends when indexOf returns -1.
                        while (start!= -1){
                            //  从上次位置之后查找用户名，找不到则退出
                            start++;
                            // Tracing "hi @Bo ": indexOf("Bo", 1) returns 4, a span is set, then
                            // indexOf("Bo", 5) returns -1 and the loop ends.
                            start = desc.indexOf(name, start);
                            if(start != -1){
                                ClickableSpan clickableSpan = new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        // Reads the user captured for this span, so each
                                        // occurrence links to the user whose name it matched.
                                        String userId = user.getUserId();
                                        RouteUtils.routePersonal_main_homeActivity(view.getContext(), userId);

                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        super.updateDrawState(ds);
                                        //去掉下划线
                                        ds.setUnderlineText(false);
                                    }
                                };
                                // Starts one character before the name to cover the "@". For "hi
                                // @Bo " that is 3 to 6, which is "@Bo" without the trailing space.
                                spannableString.setSpan(clickableSpan, start - 1, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff3000"));
                                // The color range also takes in one extra character after the
                                // name, the space added above, when the text has one.
                                spannableString.setSpan(colorSpan, start - 1, Math.min(start + name.length() +1, desc.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                        }


                    }

                    // A ClickableSpan only receives taps when the TextView uses
                    // LinkMovementMethod.
                    view.setMovementMethod(LinkMovementMethod.getInstance());

                    view.setText(spannableString);
                }else if(!TextUtils.isEmpty(desc)){
                    view.setText(desc);
                }
            }else{
                // A pinned post with a null desc shows this fixed text in place of its content.
                holder.content1.setText("[置顶图片动态]");
            }
            // The whole first row is clickable and opens the first post's detail.
            holder.llContent1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteUtils.routeDynamicDetail(v.getContext(), data.getFirst());

                }
            });
        }

        if (data.getSecond() != null) {
            // The second row is shown only when a second post exists.
            holder.llContent2.setVisibility(View.VISIBLE);

            if (data.getSecond().getDesc() != null){
                DynamicBean first = data.getSecond();
                String desc = first.getDesc();
                TextView view = holder.content2;

                // Same mention handling as the first row, applied to the second post and content2.
                if (first.getAtUsers() != null && !TextUtils.isEmpty(desc)){
                    List<AtUsersBean> atUsers = first.getAtUsers();
                    for (AtUsersBean users : atUsers) {
                        // Replaces each mentioned id with "@name ", as in the first row.
                        desc = desc.replace(users.getUserId(), "@"+users.getUsername() + " ");
                    }

                    SpannableStringBuilder spannableString = new SpannableStringBuilder(desc);


                    for (AtUsersBean user : atUsers) {
                        String name = user.getUsername();
                        int start = 0;
                        while (start!= -1){
                            //  从上次位置之后查找用户名，找不到则退出
                            start++;
                            // Each search starts one past the previous match, so every occurrence
                            // of the name is linked.
                            start = desc.indexOf(name, start);
                            if(start != -1){
                                ClickableSpan clickableSpan = new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        String userId = user.getUserId();
                                        RouteUtils.routePersonal_main_homeActivity(view.getContext(), userId);

                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        super.updateDrawState(ds);
                                        //去掉下划线
                                        ds.setUnderlineText(false);
                                    }
                                };
                                // Covers "@" plus the name, without the trailing space, as in the
                                // first row.
                                spannableString.setSpan(clickableSpan, start - 1, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff3000"));
                                // The color span reaches one character further than the clickable
                                // span, capped at desc's length.
                                spannableString.setSpan(colorSpan, start - 1, Math.min(start + name.length() +1, desc.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                        }


                    }

                    // Needed here as well for the mention spans on content2 to respond to taps.
                    view.setMovementMethod(LinkMovementMethod.getInstance());

                    view.setText(spannableString);
                }else if(!TextUtils.isEmpty(desc)){
                    view.setText(desc);
                }
            }else{
                holder.content2.setText("[置顶图片动态]");
            }

            // Opens the detail page of the second post.
            holder.llContent2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteUtils.routeDynamicDetail(v.getContext(), data.getSecond());

                }
            });
        }else{
            // INVISIBLE keeps the row's space in the layout, so pages with one post keep the same
            // height as pages with two.
            holder.llContent2.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Holds the two text views and their clickable row containers, looked up once per inflated
     * item.
     */
    class ZhiDingViewHolder extends RecyclerView.ViewHolder {

        TextView content1;
        TextView content2;
        View llContent1;
        View llContent2;


        public ZhiDingViewHolder(View view) {
            super(view);
            content1 = (TextView) view.findViewById(R.id.tv_content1);
            content2 = (TextView) view.findViewById(R.id.tv_content2);
            llContent1 = view.findViewById(R.id.ll_content1);
            llContent2 = view.findViewById(R.id.ll_content2);
        }
    }
}
