/*
 * Shows one of three notification lists, picked by the type passed to the constructor: 0 for
 * comments and mentions, 1 for new followers, 2 for likes. initView builds a CommonAdapter for
 * that type and observes the matching LiveData on the GameViewModel. Each emission replaces the
 * adapter's rows and stores the next cursor, and load-more stays on only while that cursor is
 * non-empty. Pull-to-refresh, load-more and refreshData each ask the view model for the list,
 * passing a cursor (null or the stored one) and a mode of 1, 2 or 0. Follow and unfollow results
 * go out on the "followUser" bus channel, and the follower list listens there to update the
 * matching row.
 */
package com.brinera.wanre;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.AtUsersBean;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.CommentAndAtBean;
import com.brinera.wanre.bean.CommentAndAtListBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.LikeBean;
import com.brinera.wanre.bean.LikeListBean;
import com.brinera.wanre.bean.NewAttentionBean;
import com.brinera.wanre.bean.NewAttentionListBean;
import com.brinera.wanre.event.FollowUserEvent;
import com.brinera.wanre.game.GameViewModel;
import com.brinera.wanre.util.RouteUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NotifyFragment extends BaseFragment<GameViewModel> implements OnRefreshListener, OnLoadMoreListener {


    /**
     * List type, fixed at construction. For any value other than 0, 1 or 2, initView builds no
     * adapter and no refresh, load-more or refreshData call requests anything.
     */
    private int mType;
    private SmartRefreshLayout mSrl;
    private RecyclerView mRv;
    /**
     * Raw type because its item class depends on mType. It is assigned once in initView and then
     * read by the observers and click handlers below.
     */
    CommonAdapter mAdapter;
    /**
     * Next-page cursor from the last list emission. onLoadMore sends it, and an empty or null
     * value turns load-more off.
     */
    private String mCursor;

    /**
     * Stores the list type only; newInstance just delegates here.
     */
    public NotifyFragment(int type) {
        mType = type;
    }


    public static NotifyFragment newInstance(int type) {
        return new NotifyFragment(type);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_notify;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        // Relies on fragment_notify having views with ids srl and rv.
        mSrl = mRootView.findViewById(R.id.srl);
        mRv = mRootView.findViewById(R.id.rv);
    }

    @Override
    protected void initView() {
        mSrl.setEnableRefresh(true);
        // Load-more starts off and is turned on only by an emission that carries a non-empty next
        // cursor.
        mSrl.setEnableLoadMore(false);
        mSrl.setOnRefreshListener(this);
        mSrl.setOnLoadMoreListener(this);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The three types share the layout manager and the final setAdapter call, but each builds
        // its own adapter, click handler and observer.
        if (mType == 0 || mType == 1 || mType == 2) {
            //评论与@
            if (mType==0) {
                // Comment and mention rows. The starting list is empty, and the observer below
                // fills it.
                mAdapter = new CommonAdapter<CommentAndAtBean>(getContext(), R.layout.item_comment_and_at, new ArrayList()) {
                    @Override
                    protected void convert(ViewHolder holder, CommentAndAtBean pCommentAndAtBean, int position) {
                        ImageView ivHead = (ImageView) holder.getView(R.id.iv_head);
                        ImageView ivPicture = (ImageView) holder.getView(R.id.iv_picture);
                        // Loads the sender's avatar cropped to a circle, with a light placeholder
                        // shown until it arrives.
                        Glide.with(NotifyFragment.this)
                                .load(pCommentAndAtBean.getFromUser().getAvatarImage().getUrl())
                                .placeholder(R.drawable.bg_f9f9f9_27)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(ivHead);
                        // Tapping the avatar opens the user's own personal page when the sender is
                        // the current user, and the public home page of anyone else.
                        ivHead.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String userId = pCommentAndAtBean.getFromUser().getUserId();
                                //判断是否是自己
                                if (pCommentAndAtBean.getFromUser().isMe()) {
                                    RouteUtils.routePersonal_Activity(getContext(),userId);
                                }else {
                                    RouteUtils.routePersonal_main_homeActivity(getContext(),userId);
                                }

                            }
                        });
                        // Unread rows (unread == 1) get the light grey background and all others
                        // get white. Both branches set a colour, so a recycled row never keeps the
                        // previous item's tint.
                        if (pCommentAndAtBean.getUnread() == 1) {
                            holder.getConvertView().setBackgroundResource(R.color.color_f9f9f9);
                        } else {
                            holder.getConvertView().setBackgroundResource(R.color.color_FFFFFF);
                        }
                        //显示图片显示文本
                        if (pCommentAndAtBean.getFirtImageInPost() != null && pCommentAndAtBean.getFirtImageInPost().getUrl() != null) {
                            // The post's first image is shown only when both the image and its URL
                            // are non-null. Otherwise the image view is hidden and the post
                            // description is shown in tv_picture instead.
                            ivPicture.setVisibility(View.VISIBLE);
                            Glide.with(NotifyFragment.this).load(pCommentAndAtBean.getFirtImageInPost().getUrl()).placeholder(R.drawable.bg_f9f9f9_8)
                                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(8)))
                                    .into(ivPicture);
                            holder.setVisible(R.id.tv_picture, false);
                        } else {
                            //显示文本不显示图片
                            ivPicture.setVisibility(View.GONE);
                            holder.setVisible(R.id.tv_picture, true);
                            holder.setText(R.id.tv_picture, pCommentAndAtBean.getPost().getDesc());
                        }
                        //设置source
                        TextView tvComment = holder.getView(R.id.tv_comment);
                        // The header line starts as the sender's user name. Sources 1 and 4 add a
                        // greyed suffix to it.
                        String desc = pCommentAndAtBean.getFromUser().getUsername();
                        String tempDesc = "";
                        //发动态
                        if (pCommentAndAtBean.getSource() == 1) {
                            // Source 1 is a mention in a post, so the body text is the post
                            // description.
                            tempDesc = pCommentAndAtBean.getPost().getDesc();
                            desc = desc + " 发动态提到你:";
                            //设置字体颜色
                            SpannableString spannableString = new SpannableString(desc);
                            // The suffix is a space followed by seven characters, so length - 7
                            // greys only those seven and leaves the name and the space alone. For
                            // example, with a 3-character name the string is 11 long and grey
                            // covers [4,11).
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#c3c3c3")), spannableString.length() - 7, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tvComment.setText(spannableString);
                        } else if (pCommentAndAtBean.getSource() == 4) {
                            // Source 4 is a mention in a comment and shows no body text, so
                            // setDesc receives an empty string.
                            tempDesc = "";
                            desc = desc + " 发评论提到你:";
                            //设置字体颜色
                            SpannableString spannableString = new SpannableString(desc);
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#c3c3c3")), spannableString.length() - 7, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tvComment.setText(spannableString);
                        } else if (pCommentAndAtBean.getSource() == 0) {
                            // Source 0 and every other source show the plain user name and use the
                            // comment text as the body.
                            tempDesc = pCommentAndAtBean.getPostCommentText();
                            tvComment.setText(desc);
                        } else {
                            tvComment.setText(desc);
                            tempDesc = pCommentAndAtBean.getPostCommentText();
                        }
                        TextView tvDesc = holder.getView(R.id.tv_desc);
                        // Empty text clears what a recycled row last set.
                        setDesc(tempDesc, pCommentAndAtBean, tvDesc);
                        // The creation time is shown as the server string, with no formatting
                        // applied here.
                        holder.setText(R.id.tv_date, pCommentAndAtBean.getCreateTime());
                    }
                };
                //点击事件
                mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // position indexes the adapter's data list. The instanceof check means
                        // only comment and mention items open the post detail.
                        Object item = mAdapter.getDatas().get(position);
                        //跳转动态详情
                        if (item instanceof CommentAndAtBean) {
                            RouteUtils.routeDynamicDetail(getContext(),((CommentAndAtBean) item).getPost());
                        }
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                // Each emission clears the rows and refills them from pBean.getList(), so that
                // list becomes everything shown, whichever mode requested it.
                mViewModel.getCommentAndAtListBeanLiveData().observe(this, new Observer<CommentAndAtListBean>() {
                    @Override
                    public void onChanged(CommentAndAtListBean pBean) {
                        mCursor = pBean.getNextCursorId();
                        // Load-more is on only while the response carries a non-empty next cursor,
                        // which ends paging after the last page.
                        mSrl.setEnableLoadMore(!TextUtils.isEmpty(mCursor));
                        List datas = mAdapter.getDatas();
                        datas.clear();
                        datas.addAll(pBean.getList());
                        mAdapter.notifyDataSetChanged();

                    }
                });
                //新的关注
            } else if (mType == 1) {
                // New-follower rows, with a follow-back button on each.
                mAdapter = new CommonAdapter<NewAttentionBean>(getContext(), R.layout.item_new_attention, new ArrayList()) {
                    @Override
                    protected void convert(ViewHolder holder, NewAttentionBean pBean, int position) {
                        if (pBean.getUnread() == 1) {
                            holder.getConvertView().setBackgroundResource(R.color.color_f9f9f9);
                        } else {
                            holder.getConvertView().setBackgroundResource(R.color.color_FFFFFF);
                        }
                        ImageView ivHead = holder.getView(R.id.iv_head);
                        // Same circular avatar loading as in the comment rows.
                        Glide.with(NotifyFragment.this).load(pBean.getFromUser().getAvatarImage().getUrl()).placeholder(R.drawable.bg_f9f9f9_27).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
                        holder.setText(R.id.tv_name, pBean.getFromUser().getUsername());
                        holder.setText(R.id.tv_desc_hint, pBean.getFromUser().getProfileInfo());
                        holder.setText(R.id.tv_location, pBean.getFromUser().getActiveAndDistanceInfo());
                        TextView tvAttention = holder.getView(R.id.tv_attention);
                        // The click reads the follow state current at tap time and calls
                        // followUser or cancelFollowUser. The row is not changed here; it is
                        // updated by the bus listener further down.
                        tvAttention.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //判断是否关注，调用不同的接口
                                String userId = pBean.getFromUser().getUserId();
                                boolean liked = pBean.getFromUser().isFollow();
                                // Shared by both calls. Only a response with status 0 posts a
                                // FollowUserEvent, and the event carries the flipped state so
                                // listeners learn the new relation.
                                Observer<BaseBean<EmptyBean>> observer = new Observer<BaseBean<EmptyBean>>() {
                                    @Override
                                    public void onChanged(BaseBean<EmptyBean> BaseBean) {
                                        if (BaseBean.getStatus() == 0) {
                                            LiveEventBus.get("followUser").post(new FollowUserEvent(userId, !liked));
                                        }
                                    }
                                };
                                //未关注
                                if (!liked) {
                                    //调用关注接口
                                    mViewModel.followUser(userId).observe(NotifyFragment.this, observer);
                                } else {
                                    //取消关注接口
                                    mViewModel.cancelFollowUser(userId).observe(NotifyFragment.this, observer);
                                }
                            }
                        });
                        //改变文本内容
                        if (pBean.getFromUser().isFollow()) {
                            // The label shows the mutual-follow text when already following the
                            // sender, and the follow-back text otherwise.
                            holder.setText(R.id.tv_attention, "相互关注");
                        } else {
                            holder.setText(R.id.tv_attention, "回粉");
                        }
                        if (pBean.getFromUser().isFollow()) {
                            // Following shows a grey text and border, not following shows the
                            // red-orange style. Both branches set both, so recycled rows stay
                            // consistent.
                            holder.setTextColorRes(R.id.tv_attention, R.color.color_e1e1e1);
                            holder.setBackgroundRes(R.id.tv_attention, R.drawable.bg_00ffffff_border_1_5_e1e1e1);
                        } else {
                            holder.setTextColorRes(R.id.tv_attention, R.color.color_ff3000);
                            holder.setBackgroundRes(R.id.tv_attention, R.drawable.bg_00ffffff_border_1_5_ff3000);
                        }
                    }
                };
                mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // Tapping the row opens the user's own personal page or the other user's
                        // home page, the same rule as the avatar tap in the comment list.
                        Object item = mAdapter.getDatas().get(position);
                        if (item instanceof NewAttentionBean) {
                            NewAttentionBean newAttentionBean = (NewAttentionBean) item;
                            String userId = newAttentionBean.getFromUser().getUserId();
                            //判断是否是自己，跳转不同页面
                            if (newAttentionBean.getFromUser().isMe()) {
                                RouteUtils.routePersonal_Activity(getContext(),userId);
                            }else {
                                RouteUtils.routePersonal_main_homeActivity(getContext(),userId);
                            }

                        }
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                // Same replace-all update and cursor handling as the comment list, applied to
                // follower items.
                mViewModel.getNewAttentionListBeanLiveData().observe(this, new Observer<NewAttentionListBean>() {
                    @Override
                    public void onChanged(NewAttentionListBean pBean) {
                        mCursor = pBean.getNextCursorId();
                        mSrl.setEnableLoadMore(!TextUtils.isEmpty(mCursor));
                        List datas = mAdapter.getDatas();
                        datas.clear();
                        datas.addAll(pBean.getList());
                        mAdapter.notifyDataSetChanged();
                    }
                });

                //注册订阅
                LiveEventBus.get("followUser", FollowUserEvent.class).observe(this, new Observer<FollowUserEvent>() {
                    @Override
                    public void onChanged(FollowUserEvent pFollowUserEvent) {
                        //找到对应的id和改变他的状态
                        List datas = mAdapter.getDatas();
                        // Linear scan that updates only the first row whose user id matches, then
                        // returns. Any later row for the same user keeps its old state.
                        for (int i = 0; i < datas.size(); i++) {
                            Object item = datas.get(i);
                            if (item instanceof NewAttentionBean) {
                                NewAttentionBean newAttentionBean = (NewAttentionBean) item;
                                if (newAttentionBean.getFromUser().getUserId().equals(pFollowUserEvent.getUserId())) {
                                    //修改
                                    boolean isFollow = pFollowUserEvent.isFollow();
                                    newAttentionBean.getFromUser().setFollow(isFollow);
                                    // Rebinding that single row runs convert again, so the label,
                                    // colours and the next click all reflect the new follow state.
                                    mAdapter.notifyItemChanged(i);
                                    return;
                                }
                            }
                        }
                    }
                });

                //赞过
            } else {
                // Like rows. They show the liker, a fixed phrase for what was liked, and the post
                // image or description.
                mAdapter = new CommonAdapter<LikeBean>(getContext(), R.layout.item_like, new ArrayList()) {
                    @Override
                    protected void convert(ViewHolder holder, LikeBean pBean, int position) {
                        if (pBean.getUnread() == 1) {
                            holder.getConvertView().setBackgroundResource(R.color.color_f9f9f9);
                        } else {
                            holder.getConvertView().setBackgroundResource(R.color.color_FFFFFF);
                        }
                        ImageView ivHead = (ImageView) holder.getView(R.id.iv_head);
                        // Same circular avatar loading and placeholder as the other lists.
                        Glide.with(NotifyFragment.this).load(pBean.getFromUser().getAvatarImage().getUrl()).placeholder(R.drawable.bg_f9f9f9_27).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
                        // Tapping the avatar uses the same own-page or home-page rule as the other
                        // lists.
                        ivHead.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String userId = pBean.getFromUser().getUserId();
                                //判断是否是自己，跳转不同页面
                                if (pBean.getFromUser().isMe()) {
                                    RouteUtils.routePersonal_Activity(getContext(),userId);
                                }else {
                                    RouteUtils.routePersonal_main_homeActivity(getContext(),userId);
                                }
                            }
                        });
                        holder.setText(R.id.tv_comment, pBean.getFromUser().getUsername());
                        // Source 2 picks the phrase about a post, and every other source picks the
                        // phrase about a comment.
                        String desc = pBean.getSource() == 2 ? "你的动态 他觉得" : "你的评论 他觉得";
                        TextView tvDesc = (TextView) holder.getView(R.id.tv_desc);
                        tvDesc.setText(desc);
                        holder.setText(R.id.tv_date, pBean.getCreateTime());
                        //显示图片显示文本
                        ImageView ivPicture = holder.getView(R.id.iv_picture);
                        // Same image-or-description choice as the comment rows. Here the image is
                        // centre-cropped with 8-pixel rounded corners.
                        if (pBean.getFirtImageInPost() != null && pBean.getFirtImageInPost().getUrl() != null) {
                            ivPicture.setVisibility(View.VISIBLE);
                            Glide.with(NotifyFragment.this).load(pBean.getFirtImageInPost().getUrl()).placeholder(R.drawable.bg_f9f9f9_8).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(8))).into(ivPicture);
                            holder.setVisible(R.id.tv_picture, false);
                        } else {
                            ivPicture.setVisibility(View.GONE);
                            holder.setVisible(R.id.tv_picture, true);
                            holder.setText(R.id.tv_picture, pBean.getPost().getDesc());
                        }
                    }
                };

                // Same replace-all update and cursor handling as the other two lists, applied to
                // like items.
                mViewModel.getLikeListBeanLiveData().observe(this, new Observer<LikeListBean>() {
                    @Override
                    public void onChanged(LikeListBean pBean) {
                        mCursor = pBean.getNextCursorId();
                        mSrl.setEnableLoadMore(!TextUtils.isEmpty(mCursor));
                        List datas = mAdapter.getDatas();
                        datas.clear();
                        datas.addAll(pBean.getList());
                        mAdapter.notifyDataSetChanged();

                    }
                });
                mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // Like items open the detail page of the liked post.
                        Object item = mAdapter.getDatas().get(position);
                        //跳转动态详情
                        if (item instanceof LikeBean) {
                            RouteUtils.routeDynamicDetail(getContext(),((LikeBean) item).getPost());
                        }
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            }
            // Reached only for types 0 to 2, so mAdapter is set by then.
            mRv.setAdapter(mAdapter);
        }
    }


    @Override
    public void bindData() {


    }

    public void setDesc(String pDesc, CommentAndAtBean item, TextView tvDesc) {

        if (!TextUtils.isEmpty(pDesc)) {
            List<AtUsersBean> atUsers = item.getAtUsers();
            if (atUsers != null) {

                // For example, the text "hi 42next" with an at-user whose id is "42" and name is
                // "ab" becomes "hi @ab next". Every occurrence of the id is replaced, not only the
                // first.
                for (AtUsersBean atUser : item.getAtUsers()) {
                    pDesc = pDesc.replace(atUser.getUserId(), "@" + atUser.getUsername() + " ");
                }
                // Spans are placed on a builder over the already replaced text, so the indexes
                // found in pDesc match the builder's positions.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(pDesc);

                for (AtUsersBean user : item.getAtUsers()) {
                    String username = user.getUsername();
                    int index = 0;
                    // Finds every occurrence of the name. Each search starts one past the previous
                    // match, and the first pass begins at position 1, and the loop ends when
                    // indexOf returns -1. Any occurrence is matched, including one in ordinary
                    // text.
                    while (index != -1) {
                        index = pDesc.indexOf(username, index + 1);
                        //循环查找子串出现的位置
                        if (index != -1) {
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    // Each span captures its own user, so several names in one
                                    // text open different pages.
                                    String userId = user.getUserId();
                                    //根据id跳转第三方个人主界面
                                    RouteUtils.routePersonal_main_homeActivity(getContext(),userId);
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    // Removes the default link underline while keeping the rest of
                                    // the link styling.
                                    ds.setUnderlineText(false);
                                }
                            };
                            // The span starts one character before the name to take in the '@'. In
                            // "hi @ab next", indexOf finds "ab" at 4, so the clickable span is
                            // [3,6), covering "@ab".
                            spannableStringBuilder.setSpan(clickableSpan, index - 1, index + username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            //修改文本颜色
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff3000"));
                            // The colour span reaches one character further, where the text has one,
                            // to cover the trailing space: [3,7) in the same example.
                            spannableStringBuilder.setSpan(colorSpan, index - 1, Math.min(index + username.length() + 1, pDesc.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                // Without LinkMovementMethod the TextView does not send taps to the
                // ClickableSpans.
                tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
                tvDesc.setText(spannableStringBuilder);
            } else {
                tvDesc.setText(pDesc);
            }
        } else {
            // Empty text is set too, which clears what the row showed before.
            tvDesc.setText(pDesc);
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh asks for the first page: null cursor, mode 1.
        if (mType == 0) {
            mViewModel.getCommentAndAtList(null, 1);
        } else if (mType == 1) {
            mViewModel.getNewAttentionList(null, 1);
        } else if (mType == 2) {
            mViewModel.getLikeList(null, 1);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more asks for the next page using the cursor from the last emission, mode 2.
        if (mType == 0) {
            mViewModel.getCommentAndAtList(mCursor, 2);
        } else if (mType == 1) {
            mViewModel.getNewAttentionList(mCursor, 2);
        } else if (mType == 2) {
            mViewModel.getLikeList(mCursor, 2);
        }
    }

    @Override
    public void finishRefresh(String pType) {
        // Stops the refresh animation; pType is not used.
        mSrl.finishRefresh();

    }

    @Override
    public void finishLoadMore(String pType) {
        // Stops the load-more animation; pType is not used.
        mSrl.finishLoadMore();
    }

    //刷新数据
    public void refreshData() {
        //先判断viewmodel是否为空
        if (mViewModel != null) {
            // Mode 0 with a null cursor, sent only when a view model exists and for the three
            // known types.
            if (mType == 0) {
                mViewModel.getCommentAndAtList(null, 0);
            } else if (mType == 1) {
                mViewModel.getNewAttentionList(null, 0);
            } else if (mType == 2) {
                mViewModel.getLikeList(null, 0);
            }
        }
    }

    //当切换显示/隐藏时调用
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Fetches the list again each time the fragment becomes visible, so counts and unread
            // tints are current after switching tabs.
            refreshData();
        }
    }
}
