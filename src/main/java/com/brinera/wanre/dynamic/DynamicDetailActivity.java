/*
 * Shows one post passed in through the intent as a parcelable "dynamicBean": the author header, a
 * description whose @mentions can be clicked, an image grid, and a tabbed pager built from the
 * same bean. Like, comment and follow clicks call GameViewModel methods that return LiveData. On a
 * status of 0 they post an event on a LiveEventBus channel. The activity observes those same
 * channels and updates its own copy of the bean and the affected views, so a change reaches this
 * screen only after the server call succeeds. The title bar's right icon opens a delete or report
 * menu chosen by whether the post has a manager record and whether the viewer is its author.
 */
package com.brinera.wanre.dynamic;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.AtUsersBean;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.CommentBean;
import com.brinera.wanre.bean.CommentComentBean;
import com.brinera.wanre.bean.DynamicBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.ImageBean;
import com.brinera.wanre.bean.LabelBean;
import com.brinera.wanre.bean.ManagerBean;
import com.brinera.wanre.bean.UserManagerBean;
import com.brinera.wanre.dialog.CommentDialog;
import com.brinera.wanre.dialog.DeleteDynamicDialog;
import com.brinera.wanre.dialog.ManagerReportDialog;
import com.brinera.wanre.dialog.ReportDialog;
import com.brinera.wanre.event.FollowUserEvent;
import com.brinera.wanre.event.LikePostEvent;
import com.brinera.wanre.game.GameViewModel;
import com.brinera.wanre.game.ImageAdapter;
import com.brinera.wanre.util.RouteUtils;
import com.brinera.wanre.widget.TitleBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The type argument gives the inherited mViewModel its GameViewModel type. This class is its own
 * click listener for the like, comment, follow, avatar and source views, and for the title bar's
 * right icon.
 */
public class DynamicDetailActivity extends BaseActivity<GameViewModel>
        implements View.OnClickListener, TitleBar.OnRightIconClickListener {

    private TitleBar mTitleBar;
    private CoordinatorLayout mMainContent;
    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvLocal;
    private FrameLayout mFlAttention;
    private TextView mTvAttention;
    private FrameLayout mFlContent;
    private ViewPager mVpPager;
    private TabLayout mTab;
    private ImageView mIvKe;
    private ImageView mIvComment;
    private TextView mTvFrom;

    /**
     * The post on screen. initView reads it from the intent and the bus observers then change its
     * fields in place, so every click handler sees the latest like, follow and silence state.
     */
    private DynamicBean mBean;
    /**
     * Stays null unless initDynamicView took the Text or Image branch. That is why each bus
     * observer checks it before asking the pager to redraw.
     */
    private DynamicPagerAdapter mAdapter;
    /**
     * True when the post has a manager record. It picks between the ManagerReportDialog and
     * ReportDialog menus in onRightIconClick.
     */
    private boolean isManager;
    /**
     * Copied from the author in initDynamicView. It picks the delete menu over the report menu.
     */
    private boolean me;
    private String userId;
    /**
     * Set in initDynamicView and read by both delete confirmations.
     */
    private String postId;
    private TextView mTvManagerIcon;
    private ImageView mIvIcon;
    private ImageView mIvLabel1;
    private ImageView mIvLabel2;

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_dynamic_detail;
    }

    @Override
    protected void findView() {
        mTitleBar = findViewById(R.id.title_bar);
        mMainContent = findViewById(R.id.main_content);
        mIvHead = findViewById(R.id.iv_head);
        mTvName = findViewById(R.id.tv_name);
        mIvIcon = findViewById(R.id.iv_icon);
        mTvLocal = findViewById(R.id.tv_local);
        mFlAttention = findViewById(R.id.fl_attention);
        mTvAttention = findViewById(R.id.tv_attention);
        mFlContent = findViewById(R.id.fl_content);
        mVpPager = findViewById(R.id.vp_pager);
        mTab = findViewById(R.id.tl_tab);
        mIvKe = findViewById(R.id.iv_ke);
        mIvComment = findViewById(R.id.iv_comment);
        mTvFrom = findViewById(R.id.tv_from);
        mTvManagerIcon = findViewById(R.id.tv_manager_icon);
        mIvLabel1 = findViewById(R.id.iv_label1);
        mIvLabel2 = findViewById(R.id.iv_label2);
    }

    @Override
    protected void initView() {
        // Without this bean nothing can be drawn. On null, the early return below leaves every
        // listener and bus observer unregistered, so no click handler can run against a null
        // mBean.
        mBean = getIntent().getParcelableExtra("dynamicBean");
        if (mBean == null) return;
        isManager = mBean.getManager() != null;
        UserManagerBean userManager = mBean.getAuthor().getUserManager();
        // The badge text is the managed game followed by a fixed suffix. It is hidden when the
        // author has no manager info or isIsManager is false.
        if (userManager != null && userManager.isIsManager()) {
            mTvManagerIcon.setVisibility(View.VISIBLE);
            mTvManagerIcon.setText(userManager.getManagerGame() + " 版主");
        } else {
            mTvManagerIcon.setVisibility(View.GONE);
        }
        // Sets the label and comment icons from the state passed in. The managerPost observer
        // below calls this again after changing that state.
        refreshStatus();
        //点赞
        mIvKe.setOnClickListener(this);
        //评论
        mIvComment.setOnClickListener(this);

        String dynaType = mBean.getType();
        // Builds the content area and the pager. It also records me, userId and postId, which
        // onRightIconClick needs later.
        initDynamicView(dynaType, mBean);

        // Each event changes the local copy only: the count moves by one from the current value
        // rather than being reloaded. The pager is redrawn only if mAdapter exists, which is true
        // only when initDynamicView took the Text or Image branch.
        LiveEventBus.get("likePost", LikePostEvent.class).observe(this, new Observer<LikePostEvent>() {
            @Override
            public void onChanged(LikePostEvent event) {
                boolean like = event.isLike();
                // Example: likeCount 10 and a like event give 11; an unlike event then gives 10
                // again. The count is moved by one and not reloaded.
                mBean.setLiked(like);
                int likeCount = mBean.getLikeCount();
                mBean.setLikeCount(like ? likeCount + 1 : likeCount - 1);
                mIvKe.setImageResource(like ? R.drawable.yes : R.drawable.un_yes);
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
            }
        });
        LiveEventBus.get("comment", CommentBean.class).observe(this, new Observer<CommentBean>() {
            @Override
            public void onChanged(CommentBean commentBean) {
                // A posted comment only raises the count by one. The CommentBean payload itself is
                // not read here.
                int commentCount = mBean.getCommentCount();
                mBean.setCommentCount(commentCount + 1);
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
            }
        });
        LiveEventBus.get("followUser", FollowUserEvent.class).observe(this, new Observer<FollowUserEvent>() {
            @Override
            public void onChanged(FollowUserEvent event) {
                // Uses the same visibility rule as initDynamicView, so the follow button stays
                // hidden on the viewer's own post whatever the event says.
                mBean.setFollow(event.isFollow());
                mFlAttention.setVisibility(mBean.getAuthor().isMe() || mBean.isFollow() ? View.GONE : View.VISIBLE);
            }
        });

        LiveEventBus.get("managerPost", ManagerBean.class).observe(this, new Observer<ManagerBean>() {
            @Override
            public void onChanged(ManagerBean manager) {
                ManagerBean oldManager = mBean.getManager();
                // Only an update for the same game id is copied into the existing manager record.
                // Any other id closes the screen in the else branch.
                if (manager.getGameId().equals(oldManager.getGameId())) {
                    oldManager.setExcellent(manager.isExcellent());
                    oldManager.setTopping(manager.isTopping());
                    oldManager.setType(manager.getType());
                    // The post counts as silenced exactly when the new manager type is 1100.
                    // refreshStatus then shows the disabled comment icon, and the comment click
                    // shows a toast instead of opening the dialog.
                    mBean.setSilence(manager.getType() == 1100);
                    // Rebuilds the labels from scratch: id 1 when excellent, id 2 when topped. A
                    // post that is neither ends up with an empty list.
                    List<LabelBean> labelBeans = new ArrayList<>();
                    if (manager.isExcellent()) {
                        labelBeans.add(new LabelBean(1, "精华"));
                    }
                    if (manager.isTopping()) {
                        labelBeans.add(new LabelBean(2, "置顶"));
                    }
                    mBean.resetLabel(labelBeans);
                    //重新刷新标签
                    refreshStatus();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Reads only mBean, so it can be called again whenever the top, excellent or silence flags
     * change. label1 follows isTop, label2 follows isExcellent, and the comment icon follows
     * isSilence.
     */
    private void refreshStatus() {
        mIvLabel1.setVisibility(mBean.isTop() ? View.VISIBLE : View.GONE);
        mIvLabel2.setVisibility(mBean.isExcellent() ? View.VISIBLE : View.GONE);
        mIvComment.setImageResource(mBean.isSilence() ? R.drawable.un_leave_message : R.drawable.leave_message);
    }

    private void initDynamicView(String type, DynamicBean bean) {
        mIvHead.setOnClickListener(this);
        mTvFrom.setOnClickListener(this);
        mTitleBar.setOnRightIconClickListener(this);
        // The follow button shows only when the author is someone else and is not yet followed.
        mFlAttention.setVisibility(mBean.getAuthor().isMe() || bean.isFollow() ? View.GONE : View.VISIBLE);
        mFlAttention.setOnClickListener(this);

        String headUrl = bean.getAuthor().getAvatarImage().getUrl();
        String title = bean.getAuthor().getUsername();
        me = bean.getAuthor().isMe();
        userId = bean.getAuthor().getUserId();
        postId = bean.getPostId();
        String time = bean.getCreateTime();
        // The header line is the creation time, with "·" and the place name appended when location
        // info exists.
        if (bean.getPoiInfo() != null)
            time += "·" + bean.getPoiInfo().getPoiName();

        View view = null;
        // Passing mFlContent as the root attaches the inflated layout to it and returns
        // mFlContent. The lookups below therefore search inside the content frame. Any other type
        // leaves view null, and the header, pager and like icon are then not set up.
        if ("Text".equals(type)) {
            view = View.inflate(this, R.layout.part_center_text, mFlContent);
        } else if ("ImageText".equals(type) || "Image".equals(type)) {
            //图文
            view = View.inflate(this, R.layout.part_center_image_text, mFlContent);
            RecyclerView rvPicture = view.findViewById(R.id.rv_picture);

            List<ImageBean> inamgeBeans = bean.getImageList();
            //图片
            rvPicture.setLayoutManager(new GridLayoutManager(view.getContext(), inamgeBeans.size() == 4 ? 2 : 3));
            ImageAdapter imageAdapter = new ImageAdapter(view.getContext(), R.layout.item_picture, inamgeBeans);
            rvPicture.setAdapter(imageAdapter);
        }
        if (view != null) {
            //描述
            TextView tvDesc = view.findViewById(R.id.tv_desc);
            String desc = bean.getDesc();

            // An empty or null description leaves tvDesc untouched. Text without any at-user list
            // is set as plain text with no spans.
            if (!TextUtils.isEmpty(desc)) {
                if (mBean.getAtUsers() != null) {
                    for (AtUsersBean atUser : mBean.getAtUsers()) {
                        // The stored text holds user ids where mentions go. Each id is replaced by
                        // "@name ". Example: "hello u123" with id u123 and name Ann becomes "hello
                        // @Ann " (length 11).
                        desc = desc.replace(atUser.getUserId(), "@" + atUser.getUsername() + " ");
                    }
                    // The builder is made from the text after replacement, so every index found
                    // below matches the spannable's own characters.
                    SpannableStringBuilder builder = new SpannableStringBuilder(desc);
                    for (final AtUsersBean user : mBean.getAtUsers()) {
                        String username = user.getUsername();
                        // Finds every occurrence of the name, searching from one past the previous
                        // hit, until indexOf returns -1. In "hello @Ann " the first search from 1
                        // finds Ann at 7, and the next search from 8 ends the loop.
                        for (int i = 0; i != -1; ) {
                            i = desc.indexOf(username, i + 1);
                            if (i != -1) {
                                ClickableSpan clickableSpan = new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        String userId = user.getUserId();
                                        RouteUtils.routePersonal_main_homeActivity(DynamicDetailActivity.this, userId);
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setUnderlineText(false);
                                    }
                                };
                                // Starting at i-1 pulls in the "@" just before the name. In the
                                // example the click span covers 6 to 10, which is "@Ann", and
                                // tapping it opens that user's home page.
                                builder.setSpan(clickableSpan, i - 1, i + username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // The colour span goes one character further than the click span,
                                // covering the trailing space that the replacement added, where
                                // the text has one.
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3000")), i - 1, Math.min(i + username.length() + 1, desc.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }

                    // LinkMovementMethod is what passes taps on ClickableSpans to their onClick.
                    // Without it the mentions would look coloured but do nothing.
                    tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
                    tvDesc.setText(builder);
                } else {
                    tvDesc.setText(desc);
                }
            }

            Glide.with(this)
                    .load(headUrl)
                    .placeholder(R.drawable.bg_efefef_20)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mIvHead);
            mTvName.setText(title);
            mIvIcon.setVisibility(mBean.getAuthor().isKeFu() ? View.VISIBLE : View.GONE);
            mTvLocal.setText(time);
            mTvFrom.setText(mBean.getFromCircle());

            // The pager adapter gets the same bean instance. When the bus observers change counts
            // and call notifyDataSetChanged, the pages can show the new values.
            mAdapter = new DynamicPagerAdapter(getSupportFragmentManager(), bean);
            mVpPager.setAdapter(mAdapter);
            mTab.setupWithViewPager(mVpPager);

            mIvKe.setImageResource(bean.isLiked() ? R.drawable.yes : R.drawable.un_yes);
            // Opens on the second page rather than the first.
            mVpPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_ke) {
            // Captures the state before the request. A success then posts the opposite state, and
            // the likePost observer moves the count and icon from there.
            boolean liked = mBean.isLiked();
            String postId = mBean.getPostId();
            Observer<BaseBean<EmptyBean>> observer = new Observer<BaseBean<EmptyBean>>() {
                @Override
                public void onChanged(BaseBean<EmptyBean> emptyBeanBaseBean) {
                    if (emptyBeanBaseBean.getStatus() == 0) {
                        LiveEventBus.get("likePost").post(new LikePostEvent(postId, !liked));
                    }
                }
            };
            // Unliked posts get a like request, and liked posts get a dislike request. The screen
            // is not changed until the response has status 0.
            if (!liked) {
                mViewModel.likeDynamic(postId).observe(this, observer);
            } else {
                mViewModel.dislikeDynamic(postId).observe(this, observer);
            }
        } else if (i == R.id.iv_comment) {
            MobclickAgent.onEvent(this, "click", "comment");
            // A silenced post never opens the comment dialog.
            if (mBean.isSilence()) {
                Toast.makeText(this, "该动态暂不支持评论", Toast.LENGTH_SHORT).show();
            } else {
                CommentDialog commentDialog = new CommentDialog(mBean.getPostId(), null, null, new CommentDialog.CommentDialogListener() {
                    @Override
                    public void send(String content, String parentId, String replyUserId, CommentDialog dialog, List<String> atIds) {
                        mViewModel.comment(content, parentId, replyUserId, atIds).observe(DynamicDetailActivity.this, new Observer<BaseBean<CommentComentBean>>() {
                            @Override
                            public void onChanged(BaseBean<CommentComentBean> bean) {
                                // The dialog stays open on a non-zero status, so the typed text is
                                // kept. On success the new comment goes out on the "comment"
                                // channel, which the observer in initView turns into a count
                                // increase.
                                if (bean.getStatus() == 0) {
                                    LiveEventBus.get("comment", CommentBean.class).post(bean.getData().getComment());
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                });
                commentDialog.show(getSupportFragmentManager());
            }
        } else if (i == R.id.fl_attention) {
            String userId = mBean.getAuthor().getUserId();
            // Despite its name, this holds the follow state. A success posts the opposite state,
            // and the followUser observer then hides or shows the follow button.
            boolean liked = mBean.isFollow();
            Observer<BaseBean<EmptyBean>> observer = new Observer<BaseBean<EmptyBean>>() {
                @Override
                public void onChanged(BaseBean<EmptyBean> emptyBeanBaseBean) {
                    if (emptyBeanBaseBean.getStatus() == 0) {
                        LiveEventBus.get("followUser").post(new FollowUserEvent(userId, !liked));
                    }
                }
            };
            if (!liked) {
                mViewModel.followUser(userId).observe(this, observer);
            } else {
                mViewModel.cancelFollowUser(userId).observe(this, observer);
            }
        } else if (i == R.id.iv_head) {
            String userId = mBean.getAuthor().getUserId();
            // Tapping one's own avatar goes to the personal page; any other author opens their
            // home page.
            if (mBean.getAuthor().isMe()) {
                RouteUtils.routePersonal_Activity(this, userId);
            } else {
                RouteUtils.routePersonal_main_homeActivity(this, userId);
            }
        } else if (i == R.id.tv_from) {
            RouteUtils.routeGamePlaza(this, mBean.getGame());
        }
    }

    @Override
    public void onRightIconClick(View v) {
        // Four menus follow. Manager-record posts use ManagerReportDialog, which adds a manager
        // entry; the others use ReportDialog. In each pair the author gets "删除", which leads to a
        // delete confirmation, and anyone else gets "举报", which opens the report screen for this
        // post.
        if (isManager) {
            if (me) {
                ManagerReportDialog reportDialog = new ManagerReportDialog("删除", new ManagerReportDialog.ManagerReportDialogListener() {
                    @Override
                    public void onSubmitClick(ManagerReportDialog dialog) {
                        // Deletion takes two steps: the menu's submit button opens a separate
                        // confirmation dialog, and the menu is dismissed right after that dialog
                        // is shown.
                        DeleteDynamicDialog dialogDyna = new DeleteDynamicDialog(new DeleteDynamicDialog.DeleteDialogListener() {
                            @Override
                            public void onSubmitClick(DeleteDynamicDialog dialogDyna) {
                                Log.e("YU", "onSubmitClick: " + DynamicDetailActivity.this.postId);
                                mViewModel.deleteDyna(DynamicDetailActivity.this.postId).observe(DynamicDetailActivity.this, new Observer<BaseBean<EmptyBean>>() {
                                    @Override
                                    public void onChanged(BaseBean<EmptyBean> emptyBeanBaseBean) {
                                        // Only status 0 closes the screen. The "DeleteDynamic"
                                        // event with a null payload and the dismissal happen for
                                        // every response.
                                        if (emptyBeanBaseBean.getStatus() == 0) {
                                            finish();
                                        }
                                        LiveEventBus.get("DeleteDynamic").post(null);
                                        dialogDyna.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void onCancelClick(DeleteDynamicDialog dialogDyna) {
                                dialogDyna.dismiss();
                            }
                        });
                        dialogDyna.show(getSupportFragmentManager());
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick(ManagerReportDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onManagerClick(ManagerReportDialog dialog) {
                        // Opens the manager screen with this post's manager record.
                        RouteUtils.routeDynamicManager(DynamicDetailActivity.this, mBean.getManager());
                        dialog.dismiss();
                    }
                });
                reportDialog.show(getSupportFragmentManager());
            } else {
                ManagerReportDialog reportDialog = new ManagerReportDialog("举报", new ManagerReportDialog.ManagerReportDialogListener() {
                    @Override
                    public void onSubmitClick(ManagerReportDialog dialog) {
                        RouteUtils.routeReportActivity(DynamicDetailActivity.this, null, mBean.getPostId());
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick(ManagerReportDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onManagerClick(ManagerReportDialog dialog) {
                        RouteUtils.routeDynamicManager(DynamicDetailActivity.this, mBean.getManager());
                        dialog.dismiss();
                    }
                });
                reportDialog.show(getSupportFragmentManager());
            }
        } else {
            if (me) {
                ReportDialog reportDialog = new ReportDialog("删除", new ReportDialog.ReportDialogListener() {
                    @Override
                    public void onSubmitClick(ReportDialog dialog) {
                        // Same two-step delete as in the manager branch, reached through
                        // ReportDialog when the post has no manager record.
                        DeleteDynamicDialog dialogDyna = new DeleteDynamicDialog(new DeleteDynamicDialog.DeleteDialogListener() {
                            @Override
                            public void onSubmitClick(DeleteDynamicDialog dialogDyna) {
                                Log.e("YU", "onSubmitClick: " + DynamicDetailActivity.this.postId);
                                mViewModel.deleteDyna(DynamicDetailActivity.this.postId).observe(DynamicDetailActivity.this, new Observer<BaseBean<EmptyBean>>() {
                                    @Override
                                    public void onChanged(BaseBean<EmptyBean> emptyBeanBaseBean) {
                                        // As above, only status 0 finishes the activity, while the
                                        // event post and dismissal run on every response.
                                        if (emptyBeanBaseBean.getStatus() == 0) {
                                            finish();
                                        }
                                        LiveEventBus.get("DeleteDynamic").post(null);
                                        dialogDyna.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void onCancelClick(DeleteDynamicDialog dialogDyna) {
                                dialogDyna.dismiss();
                            }
                        });
                        dialogDyna.show(getSupportFragmentManager());
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick(ReportDialog dialog) {
                        dialog.dismiss();
                    }
                });
                reportDialog.show(getSupportFragmentManager());
            } else {
                ReportDialog reportDialog = new ReportDialog("举报", new ReportDialog.ReportDialogListener() {
                    @Override
                    public void onSubmitClick(ReportDialog dialog) {
                        // The report screen receives this post's id, with null in the first
                        // argument.
                        RouteUtils.routeReportActivity(DynamicDetailActivity.this, null, mBean.getPostId());
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick(ReportDialog dialog) {
                        dialog.dismiss();
                    }
                });
                reportDialog.show(getSupportFragmentManager());
            }
        }
    }
}
