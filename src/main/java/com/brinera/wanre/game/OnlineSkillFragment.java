/*
 * Shows a pull-to-refresh, cursor-paged list of users who offer the skill in mSkillId, fetched
 * through GameViewModel.getOnlineSkillStream. The first load, refresh and load-more pass mode 0, 1
 * and 2; only load-more passes a cursor. Each LiveData result replaces the adapter's rows and
 * decides from its cursor whether load-more stays enabled. Rows show the price and any discount, a
 * chat-room entry, and a voice clip played through the shared MediaHelper. currentPlayAudioUser
 * and each bean's play flag track which row is playing, and the clip is stopped before every
 * refresh or load-more.
 */
package com.brinera.wanre.game;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseApplication;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.PushBean;
import com.brinera.wanre.bean.RouteBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.bean.UserListBean;
import com.brinera.wanre.party.model.DetailRoomInfo;
import com.brinera.wanre.party.task.ResultCallback;
import com.brinera.wanre.party.task.RoomManager;
import com.brinera.wanre.party.ui.ChatRoomActivity;
import com.brinera.wanre.party.utils.ToastUtils;
import com.brinera.wanre.util.MediaHelper;
import com.brinera.wanre.util.RouteUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

public class OnlineSkillFragment extends BaseFragment<GameViewModel> implements OnLoadMoreListener, OnRefreshListener, MultiItemTypeAdapter.OnItemClickListener {

    private RecyclerView mRvCategory;
    private CommonAdapter<UserBean> mAdapter;
    private SmartRefreshLayout mSrlLayout;
    /**
     * Cursor from the latest result, passed on the next load-more. A null or empty value turns
     * load-more off.
     */
    String mNextCursorId;
    private String mSkillId;
    /**
     * Set as the RecyclerView's adapter, so every redraw goes through it rather than through
     * mAdapter.
     */
    private EmptyWrapper mEmptyWrapper;
    /**
     * The bean whose clip was most recently started, or null after a clip completes.
     */
    private UserBean currentPlayAudioUser;

    /**
     * mSkillId is kept in the fragment's arguments too.
     */
    public OnlineSkillFragment(String skillId) {
        this.mSkillId = skillId;
        // Stores the id in the arguments as well as the field.
        Bundle args = new Bundle();
        args.putString("skillId", skillId);
        setArguments(args);
    }

    /**
     * The no-argument form leaves mSkillId to be read from the arguments in onCreate.
     */
    public OnlineSkillFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the system re-creates gets its values back from the arguments.
        mSkillId = getArguments().getString("skillId");
    }

    public static OnlineSkillFragment newInstance(String skillId) {
        return new OnlineSkillFragment(skillId);
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mSrlLayout = mRootView.findViewById(R.id.srl_layout);
        mRvCategory = mRootView.findViewById(R.id.rv_category);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_accompany_play;
    }

    @Override
    protected void initView() {
        mRvCategory.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Each row binds from the bean's skill info, so getSkillInfo() must be non-null for every
        // user.
        mAdapter = new CommonAdapter<UserBean>(getContext(), R.layout.item_skill_god, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, UserBean userBean, int position) {
                holder.setText(R.id.tv_name, userBean.getUsername());
                holder.setText(R.id.tv_orderNum, String.valueOf(userBean.getSkillInfo().getOrderNum()));
                holder.setText(R.id.tv_grade, String.valueOf(userBean.getSkillInfo().getGrade()));
                holder.setText(R.id.tv_describe, userBean.getSkillInfo().getSkillIntroduce());
                holder.setText(R.id.tv_status, userBean.getOnlineInfo());
                TextView point = (TextView) holder.getView(R.id.point);
                TextView tv_status = (TextView) holder.getView(R.id.tv_status);
                TextView tv_party = (TextView) holder.getView(R.id.tv_party);
                TextView tv_inParty = (TextView) holder.getView(R.id.tv_inParty);
                ImageView iv_party = (ImageView) holder.getView(R.id.iv_party);
                // A user with an open chat room shows the party views in place of the online
                // status, and the party button joins that room.
                if (userBean.isOpenChatRoom()) {
                    point.setVisibility(View.GONE);
                    tv_status.setVisibility(View.GONE);
                    tv_party.setVisibility(View.VISIBLE);
                    tv_inParty.setVisibility(View.VISIBLE);
                    iv_party.setVisibility(View.VISIBLE);
                    tv_party.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            joinChatRoom(userBean.getChatRoomId());
                        }
                    });
                } else {
                    point.setVisibility(View.VISIBLE);
                    tv_status.setVisibility(View.VISIBLE);
                    tv_party.setVisibility(View.GONE);
                    tv_inParty.setVisibility(View.GONE);
                    iv_party.setVisibility(View.GONE);
                }
                // The stored discount is scaled by 0.1, so 8 gives 0.8 and 10 gives exactly 1.0,
                // which is the no-discount case below.
                double discount = userBean.getSkillInfo().getDiscount() * 0.1;
                if (discount == 1) {
                    holder.setVisible(R.id.tv_money2, false);
                    holder.setVisible(R.id.tv_price2, false);
                    holder.setText(R.id.tv_money, userBean.getSkillInfo().getPriceUnit());
                    // Prices are held in hundredths. 1500 gives 15.0 and is shown as "15", while
                    // 1250 gives 12.5 and is shown as "12.50".
                    double price = 0.01 * userBean.getSkillInfo().getPrice();
                    if (price % 10 == 0 || price % 1 == 0) {
                        holder.setText(R.id.tv_price, String.valueOf((int) price));
                    } else {
                        holder.setText(R.id.tv_price, String.format("%.2f", price));
                    }
                } else {
                    // Discounted rows show the original price and its unit in the second pair of
                    // views, and the reduced price in the main one.
                    holder.setVisible(R.id.tv_money2, true);
                    holder.setVisible(R.id.tv_price2, true);
                    holder.setText(R.id.tv_money, userBean.getSkillInfo().getPriceUnit());
                    holder.setText(R.id.tv_money2, userBean.getSkillInfo().getPriceUnit());
                    double price = 0.01 * userBean.getSkillInfo().getPrice();
                    if (price % 10 == 0 || price % 1 == 0) {
                        holder.setText(R.id.tv_price2, String.valueOf((int) price));
                    } else {
                        holder.setText(R.id.tv_price2, String.format("%.2f", price));
                    }
                    // Example: price 2000 with discount 8 gives 20.0 × 0.8 = 16.0, which is shown
                    // as "16".
                    double discountPrice = 0.01 * userBean.getSkillInfo().getPrice() * discount;
                    if (discountPrice % 10 == 0 || discountPrice % 1 == 0) {
                        holder.setText(R.id.tv_price, String.valueOf((int) discountPrice));
                    } else {
                        holder.setText(R.id.tv_price, String.format("%.2f", discountPrice));
                    }
                    TextView tvPrice2 = (TextView) holder.getView(R.id.tv_price2);
                    // Strikes through the original price and its unit. The no-discount branch
                    // never clears this, but it hides both views.
                    tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    TextView tvMoney2 = (TextView) holder.getView(R.id.tv_money2);
                    tvMoney2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
                ImageView iv_head = (ImageView) holder.getView(R.id.iv_head);
                // The avatar is center-cropped and then rounded with a 40-pixel radius.
                Glide.with(iv_head).load(userBean.getAvatarImage().getUrl()).placeholder(R.drawable.bg_d8d8d8_20).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(40))).into(iv_head);
                iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the avatar opens that user's home page by user id, separately
                        // from the row tap.
                        RouteUtils.routePersonal_main_homeActivity(getContext(), userBean.getUserId());
                    }
                });
                if (userBean.getSkillInfo().getAudio() != null) {
                    // The clip length string is parsed and divided by 1000 with integer division,
                    // so "15800" shows as 15. A non-numeric string throws here.
                    holder.setText(R.id.tv_audio, Integer.parseInt(userBean.getSkillInfo().getAudio().getLength()) / 1000 + "”");
                }
                final ImageView iv_audio = (ImageView) holder.getView(R.id.iv_audio);
                // The play flag alone picks the icon, so any redraw through mEmptyWrapper brings
                // the icon back in line with playback.
                if (userBean.isPlayAudio()) {
                    iv_audio.setImageResource(R.drawable.animation_audio_play_red);
                    // The animation is started from a posted task, after this bind returns, and
                    // only if the drawable loaded is an AnimationDrawable.
                    iv_audio.post(new Runnable() {
                        @Override
                        public void run() {
                            Drawable progressDrawable = iv_audio.getDrawable();
                            if (progressDrawable instanceof AnimationDrawable) {
                                ((AnimationDrawable) progressDrawable).start();
                            }
                        }
                    });

                } else {
                    iv_audio.setImageResource(R.drawable.sound16);
                }

                holder.getView(R.id.voice).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Three cases. Tapping the playing row stops it. Tapping another row while
                        // audio plays switches to that row. With nothing playing, the tap starts
                        // this row. A skill without a clip has nothing to play.
                        if (userBean.getSkillInfo().getAudio() == null) {
                            return;
                        }
                        if (MediaHelper.isPlaying()) {
                            // A tap on the playing row clears its flag, then pauses and releases
                            // the shared player.
                            if (userBean.isPlayAudio()) {
                                userBean.setPlayAudio(false);
                                MediaHelper.pause();
                                MediaHelper.release();
                            } else {
                                // Switching rows clears the previous row's flag before this row's
                                // flag is set, so the old icon stops animating on the next redraw.
                                if (currentPlayAudioUser != null) {
                                    currentPlayAudioUser.setPlayAudio(false);
                                }
                                userBean.setPlayAudio(true);
                                // When the clip finishes on its own, the row's flag and the
                                // current user are cleared and the list is redrawn.
                                MediaHelper.playSound(userBean.getSkillInfo().getAudio().getUrl(), new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        userBean.setPlayAudio(false);
                                        currentPlayAudioUser = null;
                                        mEmptyWrapper.notifyDataSetChanged();
                                    }
                                });
                            }
                            currentPlayAudioUser = userBean;
                            mEmptyWrapper.notifyDataSetChanged();
                        } else {
                            // The flag is set and the list redrawn before playSound, so the icon
                            // starts animating at once.
                            userBean.setPlayAudio(true);
                            mEmptyWrapper.notifyDataSetChanged();
                            currentPlayAudioUser = userBean;
                            MediaHelper.playSound(userBean.getSkillInfo().getAudio().getUrl(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    userBean.setPlayAudio(false);
                                    currentPlayAudioUser = null;
                                    mEmptyWrapper.notifyDataSetChanged();
                                }
                            });
                        }

                    }
                });

            }
        };
        // Shows layout_empty when the adapter has no rows.
        mEmptyWrapper=new EmptyWrapper<>(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.layout_empty);
        mRvCategory.setAdapter(mEmptyWrapper);
        mAdapter.setOnItemClickListener(this);
        // Both callbacks stop audio before fetching, because the observer swaps in new beans and a
        // play flag on an old bean would no longer show.
        mSrlLayout.setOnLoadMoreListener(this);
        mSrlLayout.setOnRefreshListener(this);

        // Each result holds every page loaded, as the view model adds a load-more page to the list
        // it holds.
        mViewModel.getUserListLiveData().observe(this, new Observer<UserListBean>() {
            @Override
            public void onChanged(UserListBean userListBean) {
                // Null results are ignored and leave the list and the load-more state as they
                // were.
                if (userListBean != null) {
                    List<UserBean> list = userListBean.getList();
                    mNextCursorId = userListBean.getNextCursorId();
                    mSrlLayout.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));
                    List<UserBean> whatData = mAdapter.getDatas();
                    // The adapter's own list is cleared and refilled, so mAdapter keeps the same
                    // list object.
                    whatData.clear();
                    whatData.addAll(list);
                    mEmptyWrapper.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void bindData() {
        // Skipped while there is no view model. The first page is fetched with no cursor and mode
        // 0.
        if (mViewModel != null) {
            mViewModel.getOnlineSkillStream(null, mSkillId, 0);
        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        stopAudio();
        // Asks for the page after mNextCursorId, with mode 2.
        mViewModel.getOnlineSkillStream(mNextCursorId, mSkillId, 2);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Opens the skill detail screen for the tapped user and that user's skill id.
        UserBean userBean = mAdapter.getDatas().get(position);
        String masterUserId = userBean.getUserId();
        String skillId = userBean.getSkillInfo().getSkillId();
        RouteUtils.routeSkillInfoActivity(getContext(), masterUserId, skillId);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        stopAudio();
        // Fetches from the start again, with no cursor and mode 1.
        mViewModel.getOnlineSkillStream(null, mSkillId, 1);
    }

    @Override
    public void finishRefresh(String msg) {
        // Called when a fetch ends; the message is not used, and only the refresh spinner is
        // stopped.
        mSrlLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore(String msg) {
        // Likewise stops only the load-more spinner.
        mSrlLayout.finishLoadMore();
    }

    /**
     * Releases the player only while it is playing, then clears the current row's flag and redraws
     * so its icon stops animating.
     */
    private void stopAudio() {
        if (MediaHelper.isPlaying()) {
            MediaHelper.pause();
            MediaHelper.release();

        }
        if (currentPlayAudioUser != null) {
            currentPlayAudioUser.setPlayAudio(false);
            mEmptyWrapper.notifyDataSetChanged();
        }

    }

    private void joinChatRoom(String roomId) {
        // The join is asynchronous. The callback may arrive after the fragment has lost its
        // activity, and in that case nothing is opened.
        RoomManager.getInstance().joinRoom(roomId, new ResultCallback<DetailRoomInfo>() {
            @Override
            public void onSuccess(DetailRoomInfo detailRoomInfo) {
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), ChatRoomActivity.class);
                // Stores this fragment's class in ChatRoomActivity's static backActivityClass
                // before the chat room screen is started.
                ChatRoomActivity.backActivityClass = OnlineSkillFragment.this.getClass();
                OnlineSkillFragment.this.startActivity(intent);
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed join only shows the message returned by the room manager.
                ToastUtils.showToast(msg);
            }
        });
    }
}
