/*
 * Shows the comments of one post in a list and lets the user like, reply to, copy, delete or
 * report them. Each result from the view model's comment-list LiveData replaces the whole list and
 * stores the next cursor, and that cursor turns load-more on or off; onLoadMore passes it back to
 * the view model. A "comment" event on LiveEventBus puts a new comment at the top of the list, and
 * a reply sent from the item dialog is posted to that same event. A "managerPost" event updates
 * isSilence, which blocks the reply dialog on item click.
 */
package com.brinera.wanre.dynamic;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.AtUsersBean;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.CommentBean;
import com.brinera.wanre.bean.CommentComentBean;
import com.brinera.wanre.bean.CommentListBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.ManagerBean;
import com.brinera.wanre.bean.UserManagerBean;
import com.brinera.wanre.dialog.CommentDialog;
import com.brinera.wanre.dialog.CopyReportDialog;
import com.brinera.wanre.dialog.DeleteCommentDialog;
import com.brinera.wanre.game.GameViewModel;
import com.brinera.wanre.util.RouteUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BaseFragment<GameViewModel> implements MultiItemTypeAdapter.OnItemClickListener, OnLoadMoreListener {
    private SmartRefreshLayout mSrlComment;
    private RecyclerView mRvComment;
    private String mPostId;
    private CommonAdapter<CommentBean> mAdapter;
    /**
     * Cursor from the last list result; null turns load-more off. bindData and onLoadMore both
     * pass it to the view model.
     */
    private String mNextCursorId;
    /**
     * When true, tapping a comment shows a toast instead of the reply dialog; it is set from the
     * arguments and later by the managerPost event.
     */
    private boolean isSilence;

    /**
     * Stores the values in the fields and also in the argument bundle, so that onCreate reads the
     * same values when the system re-creates the fragment through the empty constructor.
     */
    public CommentFragment(String postId, boolean isSilence) {
        mPostId = postId;
        this.isSilence = isSilence;
        Bundle args = new Bundle();
        args.putString("postId", postId);
        args.putBoolean("isSilence", isSilence);
        setArguments(args);
    }

    /**
     * The system uses this constructor on re-creation; onCreate then fills the fields from the
     * arguments.
     */
    public CommentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the system re-creates gets its values back from the arguments.
        mPostId = getArguments().getString("postId");
        isSilence = getArguments().getBoolean("isSilence");
    }

    public static CommentFragment newInstance(String postId, boolean isSilence) {
        return new CommentFragment(postId, isSilence);
    }

    @Override
    protected void findView() {
        mSrlComment = mRootView.findViewById(R.id.srl_comment);
        mRvComment = mRootView.findViewById(R.id.rv_comment);
    }

    @Override
    protected void initView() {
        // Pull-to-refresh stays off, and load-more is turned on only after a list result carries a
        // non-null next cursor.
        mSrlComment.setEnableRefresh(false);
        mSrlComment.setEnableLoadMore(false);
        mSrlComment.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRvComment.setLayoutManager(layoutManager);
        mAdapter = new CommonAdapter<CommentBean>(getContext(), R.layout.item_comment, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, CommentBean item, int position) {
                ImageView ivHead = holder.getView(R.id.iv_head);
                // getUser() is dereferenced without a check here and in the code below, so each
                // bound comment needs a user; only the manager part may be null.
                UserManagerBean manager = item.getUser().getUserManager();
                if (manager != null && manager.isIsManager()) {
                    holder.setVisible(R.id.tv_manager_icon, true);
                    holder.setText(R.id.tv_manager_icon, manager.getManagerGame() + " 版主");
                } else {
                    holder.setVisible(R.id.tv_manager_icon, false);
                }
                ivHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String userId = item.getUser().getUserId();
                        // The user's own avatar opens one personal screen, and any other user's
                        // avatar opens that user's home screen.
                        if (item.getUser().isMe()) {
                            RouteUtils.routePersonal_Activity(getContext(), userId);
                        } else {
                            RouteUtils.routePersonal_main_homeActivity(getContext(), userId);
                        }

                    }
                });

                Glide.with(mContext)
                        .load(item.getUser().getAvatarImage().getUrl())
                        .placeholder(R.drawable.bg_efefef_16)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(ivHead);
                holder.setText(R.id.tv_name, item.getUser().getUsername());
                String comment = item.getComment();
                // Collects every user whose id should become a link: the at-users plus the reply
                // target, if there is one.
                List<AtUsersBean> atUsers = new ArrayList<>();
                if (item.getAtUsers() != null && item.getAtUsers().size() > 0) {
                    atUsers.addAll(item.getAtUsers());
                }
                if (item.getReplyUser() != null) {
                    atUsers.add(new AtUsersBean(item.getReplyUser().getUsername(), item.getReplyUser().getUserId()));
                    // The reply target's id is placed in the text so that the replace loop below
                    // turns it into "@name " like any other mention.
                    comment = "回复" + item.getReplyUser().getUserId() + ":" + comment;
                }
                TextView tvDesc = holder.getView(R.id.tv_desc);
                if (comment != null) {
                    for (AtUsersBean u : atUsers) {
                        // Each user id in the raw text becomes "@", the name and a space. Example:
                        // "hi u42" with user u42 named Ann gives "hi @Ann ".
                        comment = comment.replace(u.getUserId(), "@" + u.getUsername() + " ");
                    }
                    SpannableStringBuilder builder = new SpannableStringBuilder(comment);
                    for (AtUsersBean u : atUsers) {
                        String atName = u.getUsername();
                        int from = 0;
                        int start;
                        // Finds every occurrence of the name by searching from one past the last
                        // hit, and stops when indexOf returns -1. Example: in "@Ann x @Ann " the
                        // hits are at 1 and 8.
                        while (from != -1) {
                            start = comment.indexOf(atName, from + 1);
                            from = start;
                            if (from != -1) {
                                ClickableSpan span = new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        String userId = u.getUserId();
                                        RouteUtils.routePersonal_main_homeActivity(tvDesc.getContext(), userId);

                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setUnderlineText(false);
                                    }
                                };
                                // The clickable range starts one character early to take in the
                                // "@". The color range also runs one character past the name, where
                                // the text allows, to cover the trailing space. Example: "@Ann " at
                                // index 3 gives click span 3..7 and color span 3..8.
                                builder.setSpan(span, from - 1, from + atName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff3000"));
                                builder.setSpan(colorSpan, from - 1, Math.min(from + atName.length() + 1, comment.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    // LinkMovementMethod makes the ClickableSpans respond to taps.
                    tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
                    tvDesc.setText(builder);
                } else {
                    tvDesc.setText(comment);
                }
                // Taps and long taps on the text are passed on to the row view, so the adapter's
                // item listeners (reply dialog, copy and delete or report menu) still fire even
                // though the text view handles touches itself.
                tvDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.getConvertView().performClick();
                    }
                });
                tvDesc.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return holder.getConvertView().performLongClick();
                    }
                });
                holder.setText(R.id.tv_location, item.getCreateTime());
                holder.setText(R.id.tv_favour_count, String.valueOf(item.getLikeCnt()));
                holder.setOnClickListener(R.id.iv_favour, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On status 0 the local liked flag flips and the count moves by one, so 5
                        // unliked becomes 6 liked. The row is then redrawn at the position
                        // captured when it was bound.
                        mViewModel.likeComment(mPostId, item.getCommentId()).observe(CommentFragment.this, new Observer<BaseBean<EmptyBean>>() {
                            @Override
                            public void onChanged(BaseBean<EmptyBean> bean) {
                                if (bean.getStatus() == 0) {
                                    boolean like = !item.isLiked();
                                    item.setLiked(like);
                                    item.setLikeCnt(item.getLikeCnt() + (like ? 1 : -1));
                                    mAdapter.notifyItemChanged(position);
                                }

                            }
                        });
                    }
                });
                // The icon follows the local liked flag, which the like handler above updates
                // before it redraws the row.
                holder.setImageResource(R.id.iv_favour, item.isLiked() ? R.drawable.love_icon_select : R.drawable.love_icon);
            }
        };
        mAdapter.setOnItemClickListener(this);
        mRvComment.setAdapter(mAdapter);
        // Each result clears the adapter list and refills it, and load-more stays enabled while
        // the returned cursor is non-null.
        mViewModel.getCommentListLiveData().observe(this, new Observer<CommentListBean>() {
            @Override
            public void onChanged(CommentListBean bean) {
                if (bean != null) {
                    mNextCursorId = bean.getNextCursorId();
                    mSrlComment.setEnableLoadMore(!(mNextCursorId == null));
                    List<CommentBean> datas = mAdapter.getDatas();
                    datas.clear();
                    datas.addAll(bean.getList());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        LiveEventBus.get("comment", CommentBean.class).observe(this, new Observer<CommentBean>() {
            @Override
            public void onChanged(CommentBean comment) {
                // Inserting at index 0 puts a newly posted comment at the top of the list.
                mAdapter.getDatas().add(0, comment);
                mAdapter.notifyDataSetChanged();
            }
        });
        LiveEventBus.get("managerPost", ManagerBean.class).observe(this, new Observer<ManagerBean>() {
            @Override
            public void onChanged(ManagerBean bean) {
                // A type of 1100 sets silence, and any other type clears it.
                isSilence = bean.getType() == 1100;
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_comment;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public void bindData() {
        // On the first load mNextCursorId is still null unless an earlier result has already set
        // it.
        mViewModel.getCommnetList(mPostId, mNextCursorId);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (isSilence) {
            Toast.makeText(getContext(), "该动态暂不支持评论", Toast.LENGTH_SHORT).show();
            return;
        }
        CommentBean commentBean = mAdapter.getDatas().get(position);
        // The reply goes to the tapped comment's author. A successful send posts the new comment
        // on the "comment" bus, which makes the observer in initView add it at the top, and then
        // closes the dialog.
        CommentDialog dialog = new CommentDialog(mPostId, commentBean.getUser().getUserId(), commentBean.getUser().getUsername(), new CommentDialog.CommentDialogListener() {
            @Override
            public void send(String postId, String replyId, String content, CommentDialog pDialog, List<String> images) {
                mViewModel.comment(postId, replyId, content, images).observe(CommentFragment.this, new Observer<BaseBean<CommentComentBean>>() {
                    @Override
                    public void onChanged(BaseBean<CommentComentBean> result) {
                        if (result.getStatus() == 0) {
                            CommentComentBean data = result.getData();
                            LiveEventBus.get("comment", CommentBean.class).post(data.getComment());
                            pDialog.dismiss();
                        }

                    }
                });
            }
        });
        dialog.show(getFragmentManager());
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        CommentBean commentBean = mAdapter.getDatas().get(position);
        // Comments written by the current user get a delete action, and all other comments get a
        // report action; both menus also offer copy.
        if (commentBean.getUser() != null && commentBean.getUser().isMe()) {
            CopyReportDialog copyReportDialog = new CopyReportDialog("删除", new CopyReportDialog.CopyReportDialogListener() {
                @Override
                public void onSubmitClick(CopyReportDialog dialog1) {
                    DeleteCommentDialog deleteCommentDialog = new DeleteCommentDialog(new DeleteCommentDialog.DeleteDialogListener() {
                        @Override
                        public void onSubmitClick(DeleteCommentDialog dialog) {
                            // After the confirm dialog, a status of 0 removes the item at the
                            // position that was long-pressed and closes the confirm dialog.
                            mViewModel.deleteComment(mPostId, commentBean.getCommentId()).observe(CommentFragment.this, new Observer<BaseBean<EmptyBean>>() {
                                @Override
                                public void onChanged(BaseBean<EmptyBean> bean) {
                                    if (bean.getStatus() == 0) {
                                        mAdapter.getDatas().remove(position);
                                        mAdapter.notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCancelClick(DeleteCommentDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    // The confirm dialog is shown first, and then the menu that opened it is
                    // dismissed.
                    deleteCommentDialog.show(getChildFragmentManager());
                    dialog1.dismiss();
                }

                @Override
                public void onCancelClick(CopyReportDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCopyClick(CopyReportDialog dialog) {
                    copy(commentBean);
                }
            });
            copyReportDialog.show(getChildFragmentManager());
            //长按删除评论
        } else {
            CopyReportDialog copyReportDialog = new CopyReportDialog("举报", new CopyReportDialog.CopyReportDialogListener() {
                @Override
                public void onSubmitClick(CopyReportDialog dialog) {
                    RouteUtils.routeReportActivity(getContext(), null, mPostId);
                    dialog.dismiss();
                }

                @Override
                public void onCancelClick(CopyReportDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCopyClick(CopyReportDialog dialog) {
                    copy(commentBean);
                }
            });
            copyReportDialog.show(getChildFragmentManager());

        }
        return true;
    }

    private void copy(CommentBean bean) {
        if (bean != null) {
            List<AtUsersBean> atUsers = bean.getAtUsers();
            String comment = bean.getComment();
            if (comment != null) {
                if (atUsers != null) {
                    for (AtUsersBean u : atUsers) {
                        comment = comment.replace(u.getUserId(), "");
                    }
                }
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("comment", comment);
                cmb.setPrimaryClip(clip);
                Toast.makeText(getContext(), "内容已复制到剪贴板", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the next page with the cursor from the last result; this runs only while
        // load-more is enabled.
        mViewModel.loadMoreCommnetList(mPostId, mNextCursorId);
    }

    @Override
    public void finishRefresh(String message) {
        // The success flag passed to SmartRefreshLayout is true when message is empty.
        mSrlComment.finishRefresh(TextUtils.isEmpty(message));
    }

    @Override
    public void finishLoadMore(String message) {
        // Uses the same success rule as finishRefresh, here for the load-more footer.
        mSrlComment.finishLoadMore(TextUtils.isEmpty(message));
    }
}
