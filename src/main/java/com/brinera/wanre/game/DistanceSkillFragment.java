/*
 * Shows a pull-to-refresh, paged list of users who offer one skill, filled from the view model's
 * user-list live data. bindData asks for the first page with no cursor, onRefresh asks again with
 * no cursor, and onLoadMore passes the cursor kept from the last result; the three calls pass 0, 1
 * and 2 as their last argument. Each emitted UserListBean replaces the adapter's rows and decides
 * whether load-more stays enabled. Rows show a plain or discounted price, an avatar that opens the
 * user's page, a chat-room entry when the user has an open room, and a voice sample. Voice
 * playback state is shared between each UserBean's play flag and currentPlayAudioUser, and both
 * refresh and load-more stop audio before asking for data.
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

public class DistanceSkillFragment extends BaseFragment<GameViewModel> implements OnLoadMoreListener, OnRefreshListener, MultiItemTypeAdapter.OnItemClickListener {

    private RecyclerView mRvCategory;
    private SmartRefreshLayout mSrlLayout;
    private CommonAdapter<UserBean> mAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Cursor from the latest result; it is passed back on load-more, and when it is null or empty
     * load-more is switched off.
     */
    String mNextCursorId;
    private int type = 0;
    /**
     * Read by every data request; set by the constructor and again in onCreate from the arguments.
     */
    private String mSkillId;

    /**
     * The skill id comes through this constructor and is kept in the fragment's arguments too.
     */
    public DistanceSkillFragment(String skillId) {
        this.mSkillId = skillId;
        Bundle args = new Bundle();
        args.putString("skillId", skillId);
        setArguments(args);
    }

    /**
     * The system calls this constructor when it re-creates the fragment, so the skill id must then
     * come from the arguments read in onCreate.
     */
    public DistanceSkillFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the system re-creates gets its values back from the arguments.
        mSkillId = getArguments().getString("skillId");
    }

    public static DistanceSkillFragment newInstance(String skillId) {
        return new DistanceSkillFragment(skillId);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_accompany_play;
    }

    @Override
    protected void findView() {
        mSrlLayout = mRootView.findViewById(R.id.srl_layout);
        mRvCategory = mRootView.findViewById(R.id.rv_category);
    }

    @Override
    public void bindData() {
        if (mViewModel != null) {
            // First page: no cursor yet, with 0 as the last argument where refresh passes 1 and
            // load-more passes 2.
            mViewModel.getNearbySkillStream(null, mSkillId, 0);
        }
    }

    @Override
    protected void initView() {
        //设置滑动方向为竖直方向
        mRvCategory.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with an empty list that the live-data observer below clears and
        // refills in place.
        mAdapter = new CommonAdapter<UserBean>(getContext(), R.layout.item_skill_god, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, UserBean s, int position) {
                holder.setText(R.id.tv_name, s.getUsername());
                holder.setText(R.id.tv_orderNum, String.valueOf(s.getSkillInfo().getOrderNum()));
                holder.setText(R.id.tv_grade, String.valueOf(s.getSkillInfo().getGrade()));
                holder.setText(R.id.tv_describe, s.getSkillInfo().getSkillIntroduce());
                TextView point = holder.getView(R.id.point);
                TextView tv_status = holder.getView(R.id.tv_status);
                TextView mTvPartyText = holder.getView(R.id.tv_party);
                TextView mTvPartyInText = holder.getView(R.id.tv_inParty);
                ImageView mIvParty = holder.getView(R.id.iv_party);
                // A user with an open chat room swaps the online dot and status for the party
                // views, and tapping the party text joins that room by its id.
                if (s.isOpenChatRoom()) {
                    point.setVisibility(View.GONE);
                    tv_status.setVisibility(View.GONE);
                    mTvPartyText.setVisibility(View.VISIBLE);
                    mTvPartyInText.setVisibility(View.VISIBLE);
                    mIvParty.setVisibility(View.VISIBLE);
                    mTvPartyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            joinChatRoom(s.getChatRoomId());
                        }
                    });
                } else {
                    point.setVisibility(View.VISIBLE);
                    tv_status.setVisibility(View.VISIBLE);
                    mTvPartyText.setVisibility(View.GONE);
                    mTvPartyInText.setVisibility(View.GONE);
                    mIvParty.setVisibility(View.GONE);
                }

                // The discount is in tenths, so a discount of 10 gives a factor of 1.0, which
                // means no discount and shows a single price.
                if (Double.valueOf(0.1 * s.getSkillInfo().getDiscount()) == 1.0) {
                    holder.setVisible(R.id.tv_money2, false);
                    holder.setVisible(R.id.tv_price2, false);
                    holder.setText(R.id.tv_money, s.getSkillInfo().getPriceUnit());
                    // The stored price is in hundredths; a whole result is shown without decimals
                    // and any other result with two, so 25.5 shows as 25.50.
                    double price = s.getSkillInfo().getPrice()*0.01;
                    if(price%10==0||price%1==0){
                        holder.setText(R.id.tv_price, String.valueOf((int) price));
                    }else {
                        holder.setText(R.id.tv_price, String.format("%.2f", price));
                    }
                } else {
                    // A discounted row shows the original price struck through in the second price
                    // and unit views, and the reduced price in the main price view.
                    holder.setVisible(R.id.tv_money2, true);
                    holder.setVisible(R.id.tv_price2, true);
                    holder.setText(R.id.tv_money, s.getSkillInfo().getPriceUnit());
                    holder.setText(R.id.tv_money2, s.getSkillInfo().getPriceUnit());
                    double price = s.getSkillInfo().getPrice()*0.01;
                    if(price%10==0||price%1==0){
                        holder.setText(R.id.tv_price2, String.valueOf((int) price));
                    }else {
                        holder.setText(R.id.tv_price2, String.format("%.2f", price));
                    }
                    // Original price times the discount factor, so a discount of 8 shows 0.8 of
                    // the original price.
                    double newPrice = s.getSkillInfo().getPrice()*0.01*(0.1 * s.getSkillInfo().getDiscount());
                    if(newPrice%10==0||newPrice%1==0){
                        holder.setText(R.id.tv_price,String.valueOf((int)newPrice));
                    }else {
                        holder.setText(R.id.tv_price,String.format("%.2f",newPrice));
                    }
                    TextView tv_price2 = holder.getView(R.id.tv_price2);
                    // setFlags replaces all of the paint's flags, leaving strike-through as the
                    // only one set.
                    tv_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    TextView tv_money2 = holder.getView(R.id.tv_money2);
                    tv_money2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
                holder.setText(R.id.tv_status, s.getOnlineInfo());
                ImageView iv_head = holder.getView(R.id.iv_head);
                // The avatar is center-cropped and rounded, with a grey placeholder shown while it
                // loads.
                Glide.with(iv_head)
                        .load(s.getAvatarImage().getUrl())
                        .placeholder(R.drawable.bg_d8d8d8_20)
                        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(40)))
                        .into(iv_head);

                iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteUtils.routePersonal_main_homeActivity(getContext(),s.getUserId());
                    }
                });

                ImageView iv_audio = holder.getView(R.id.iv_audio);
                // Length is in milliseconds, so 4500 shows as 4 seconds.
                if (s.getSkillInfo().getAudio() != null) {
                    holder.setText(R.id.tv_audio, Integer.parseInt(s.getSkillInfo().getAudio().getLength()) / 1000 + "”");
                }
                // The play flag picks the icon on each bind, so a redraw of the list is what turns
                // the animation on or off for every row.
                if (s.isPlayAudio()) {
                    iv_audio.setImageResource(R.drawable.animation_audio_play_red);
                    // The animation is started from a posted task, which runs after this bind has
                    // set the animated image on the view.
                    iv_audio.post(new Runnable() {
                        @Override
                        public void run() {
                            Drawable drawable = iv_audio.getDrawable();
                            if (drawable instanceof AnimationDrawable) {
                                ((AnimationDrawable) drawable).start();
                            }
                        }
                    });
                } else {
                    iv_audio.setImageResource(R.drawable.sound16);
                }
                holder.getView(R.id.voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Three cases. A tap on the row now playing stops and releases the player.
                        // A tap on another row while audio plays clears the old row's flag and
                        // starts this one. A tap with nothing playing just starts this one. A
                        // skill without a sample has nothing to play.
                        if (s.getSkillInfo().getAudio() == null) {
                            return;
                        }
                        if (MediaHelper.isPlaying()) {
                            if (s.isPlayAudio()) {
                                s.setPlayAudio(false);
                                MediaHelper.pause();
                                MediaHelper.release();
                            } else {
                                if (currentPlayAudioUser != null) {
                                    currentPlayAudioUser.setPlayAudio(false);
                                }
                                s.setPlayAudio(true);
                                MediaHelper.playSound(s.getSkillInfo().getAudio().getUrl(), new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        // When a sample ends by itself, its row's flag and the
                                        // shared current row are cleared and the list is redrawn
                                        // to show the still icon.
                                        s.setPlayAudio(false);
                                        currentPlayAudioUser = null;
                                        mEmptyWrapper.notifyDataSetChanged();
                                    }
                                });
                            }
                            // Both sub-branches store this row as the current one, including the
                            // branch that has just stopped it.
                            currentPlayAudioUser = s;
                            mEmptyWrapper.notifyDataSetChanged();
                        } else {
                            // The flag is set and the list redrawn before playback starts, so the
                            // icon animates at once.
                            s.setPlayAudio(true);
                            mEmptyWrapper.notifyDataSetChanged();
                            currentPlayAudioUser = s;

                            MediaHelper.playSound(s.getSkillInfo().getAudio().getUrl(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    s.setPlayAudio(false);
                                    currentPlayAudioUser = null;
                                    mEmptyWrapper.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
            }
        };
        // The wrapper shows layout_empty when there are no rows; for that reason every refresh of
        // the list goes through the wrapper, not the inner adapter.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.layout_empty);
        mRvCategory.setAdapter(mEmptyWrapper);
        // Row clicks are registered on the inner adapter, so positions index its data list
        // directly.
        mAdapter.setOnItemClickListener(this);
        mSrlLayout.setOnRefreshListener(this);
        mSrlLayout.setOnLoadMoreListener(this);
        // The observer is bound to this fragment's lifecycle, so it only receives results while
        // the fragment is active.
        mViewModel.getUserListLiveData().observe(this, new Observer<UserListBean>() {
            @Override
            public void onChanged(UserListBean bean) {
                if (bean != null) {
                    List<UserBean> beans = bean.getList();
                    // Each result holds every page loaded, as the view model adds a load-more
                    // page to the list it holds. Load-more is only enabled when a next cursor
                    // exists.
                    mNextCursorId = bean.getNextCursorId();
                    mSrlLayout.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));
                    // The adapter's own list is changed in place, so the adapter keeps the same
                    // list object across results.
                    List<UserBean> models = mAdapter.getDatas();
                    models.clear();
                    models.addAll(beans);
                    mEmptyWrapper.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Audio is stopped first because the row list is about to be replaced.
        stopAudio();
        mViewModel.getNearbySkillStream(mNextCursorId, mSkillId, 2);
    }

    /*点击了列表*/
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Opens the skill page for the tapped user, keyed by user id and the row's skill id.
        UserBean userBean = mAdapter.getDatas().get(position);
        String centerId = userBean.getUserId();
        String skillId = userBean.getSkillInfo().getSkillId();
        RouteUtils.routeSkillInfoActivity(getContext(), centerId, skillId);

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reload from the start: no cursor, with 1 as the last argument.
        stopAudio();
        mViewModel.getNearbySkillStream(null, mSkillId, 1);
    }

    @Override
    public void finishRefresh(String errorMsg) {
        // Ends the refresh indicator; the message is not shown.
        mSrlLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore(String errorMsg) {
        mSrlLayout.finishLoadMore();
    }


    /**
     * The player is paused and released only while it is playing, but the last started row always
     * loses its flag and the list is redrawn. The current row field itself is kept.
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

    /**
     * Row whose sample was last started; its play flag is what stopAudio and a new tap turn off.
     */
    private UserBean currentPlayAudioUser;

    /**
     * On a successful join the chat screen is opened and told to return to this fragment's class,
     * unless the fragment has left its screen by then.
     * On failure the server's description is shown as a toast.
     */
    private void joinChatRoom(String roomId) {
        RoomManager.getInstance().joinRoom(roomId, new ResultCallback<DetailRoomInfo>() {
            @Override
            public void onSuccess(DetailRoomInfo data) {
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), ChatRoomActivity.class);
                ChatRoomActivity.backActivityClass = DistanceSkillFragment.this.getClass();
                startActivity(intent);
            }

            @Override
            public void onFail(int code, String desc) {
                ToastUtils.showToast(desc);
            }
        });
    }
}
