/*
 * Shows a vertical list of users for one fixed category, with each row showing the user's main
 * skill, its price and audio, and either the online status or an open chat room. bindData asks
 * GameViewModel for the first page, and each user-list LiveData update replaces the rows.
 * Load-more is enabled only when the response brings a cursor, which onLoadMore sends back. Audio
 * bubbles toggle playback through MediaHelper; each bean's play flag and currentPlayAudioUser
 * decide which row animates. Tapping a row opens skill info, the avatar opens the user's home, and
 * the party label joins the chat room before starting ChatRoomActivity.
 */
package com.brinera.wanre.game;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AccompanyPlayFragment extends BaseFragment<GameViewModel> implements
        OnLoadMoreListener, MultiItemTypeAdapter.OnItemClickListener {
    private RecyclerView mRvCategory;
    private SmartRefreshLayout mSrlLayout;
    /**
     * Category sent with both the first-page and load-more requests; nothing in this fragment
     * changes it.
     */
    private int mCategoryId = 4;
    private CommonAdapter<UserBean> mAdapter;
    /**
     * Cursor from the latest response, reused by onLoadMore; null or empty turns load-more off.
     */
    String mNextCursorId;
    /**
     * Bean whose audio was last started from this list; its play flag is cleared when another row
     * starts, and it is reset to null when playback completes.
     */
    private UserBean currentPlayAudioUser;

    @Override
    protected void findView() {
        mSrlLayout = mRootView.findViewById(R.id.srl_layout);
        mRvCategory = mRootView.findViewById(R.id.rv_category);
    }

    public static AccompanyPlayFragment newInstance() {
        return new AccompanyPlayFragment();
    }

    @Override
    protected void initView() {
        // Pull-to-refresh stays off; load-more is turned on later by the LiveData observer, only
        // when a cursor is present.
        mSrlLayout.setEnableRefresh(false);
        mSrlLayout.setEnableLoadMore(false);
        mRvCategory.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new CommonAdapter<UserBean>(getContext(), R.layout.item_accompany_play, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, UserBean userBean, int position) {
                holder.setText(R.id.tv_name, userBean.getUsername());
                holder.setText(R.id.tv_game, userBean.getMainSkill().getTitle());
                holder.setText(R.id.tv_orderNum, String.valueOf(userBean.getMainSkill().getOrderNum()));
                holder.setText(R.id.tv_grade, String.valueOf(userBean.getMainSkill().getGrade()));
                // The stored discount is scaled by 0.1, so a stored 5 gives 0.5 and a stored 10
                // gives 1.0.
                double discount = (double) (userBean.getMainSkill().getDiscount() * 0.1);
                // Rounding to one decimal removes floating-point noise from the multiplication, so
                // the exact comparison with 1 below can match.
                double discountDouble = new BigDecimal(discount).setScale(1,
                        BigDecimal.ROUND_HALF_UP).doubleValue();
                // A factor of exactly 1 shows only the plain price and hides the second price and
                // unit; any other factor shows both.
                if (discountDouble == 1) {
                    holder.setVisible(R.id.tv_money2, false);
                    holder.setVisible(R.id.tv_price2, false);
                    holder.setText(R.id.tv_money, userBean.getMainSkill().getPriceUnit());
                    // Price is stored in hundredths, so 2000 becomes 20.0.
                    double price = (double) (userBean.getMainSkill().getPrice() * 0.01);
                    // Whole values print without decimals (20.0 gives "20"), others with two
                    // decimals (12.5 gives "12.50").
                    if (price % 10 == 0 || price % 1 == 0) {
                        holder.setText(R.id.tv_price, String.valueOf((int) price));
                    } else {
                        holder.setText(R.id.tv_price, String.format("%.2f", (price)));
                    }
                } else {
                    holder.setVisible(R.id.tv_money2, true);
                    holder.setVisible(R.id.tv_price2, true);
                    holder.setText(R.id.tv_money, userBean.getMainSkill().getPriceUnit());
                    holder.setText(R.id.tv_money2, userBean.getMainSkill().getPriceUnit());
                    // In the discounted branch, tv_price2 gets the undiscounted price and tv_price
                    // the reduced one.
                    double price = (double) (userBean.getMainSkill().getPrice() * 0.01);
                    if (price % 10 == 0 || price % 1 == 0) {
                        holder.setText(R.id.tv_price2, String.valueOf((int) price));
                    } else {
                        holder.setText(R.id.tv_price2, String.format("%.2f", (price)));
                    }
                    // Example: a stored 2000 with factor 0.5 gives 20.0 × 0.5 = 10.0, which prints
                    // as "10".
                    price = (double) (userBean.getMainSkill().getPrice() * 0.01 * discountDouble);
                    if (price % 10 == 0 || price % 1 == 0) {
                        holder.setText(R.id.tv_price, String.valueOf((int) price));
                    } else {
                        holder.setText(R.id.tv_price, String.format("%.2f", (price)));
                    }
                    ((TextView) holder.getView(R.id.tv_price2)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    ((TextView) holder.getView(R.id.tv_money2)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
                // The audio length string is read as milliseconds and shown in whole seconds by
                // integer division, so "15300" shows 15; a non-numeric length throws
                // NumberFormatException.
                holder.setText(R.id.tv_audio, Integer.parseInt(userBean.getMainSkill().getAudio().getLength()) / 1000 + "”");
                holder.setText(R.id.tv_status, userBean.getOnlineInfo());

                TextView point = holder.getView(R.id.point);
                TextView tvStatus = holder.getView(R.id.tv_status);
                TextView tvParty = holder.getView(R.id.tv_party);
                TextView tvInParty = holder.getView(R.id.tv_inParty);
                ImageView ivParty = holder.getView(R.id.iv_party);
                // Every one of the five views is set in both branches because recycled rows keep
                // the visibility left by the previous user.
                if (userBean.isOpenChatRoom()) {
                    point.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.GONE);
                    tvParty.setVisibility(View.VISIBLE);
                    tvInParty.setVisibility(View.VISIBLE);
                    ivParty.setVisibility(View.VISIBLE);

                    // The listener is set on each bind, so a recycled row joins the room of the
                    // user it now shows.
                    tvParty.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            joinChatRoom(userBean.getChatRoomId());
                        }
                    });
                } else {
                    point.setVisibility(View.VISIBLE);
                    tvStatus.setVisibility(View.VISIBLE);
                    tvParty.setVisibility(View.GONE);
                    tvInParty.setVisibility(View.GONE);
                    ivParty.setVisibility(View.GONE);
                }

                ImageView ivHead = holder.getView(R.id.iv_head);
                // Avatar gets a grey placeholder while loading, then is center-cropped and given
                // rounded corners with a 40-pixel radius.
                RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(ivHead).load(userBean.getAvatarImage().getUrl()).placeholder(R.drawable.bg_d8d8d8_20);
                RequestOptions transform = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(40));
                drawableRequestBuilder.apply(transform).into(ivHead);
                ivHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteUtils.routePersonal_main_homeActivity(getContext(), userBean.getUserId());
                    }
                });

                ImageView iv_audio = holder.getView(R.id.iv_audio);
                // The play flag picks the animated drawable. Its start is posted so it runs after
                // this bind pass rather than inside it.
                if (userBean.isPlayAudio()) {
                    iv_audio.setImageResource(R.drawable.animation_audio_play_red);
                    iv_audio.post(new Runnable() {
                        @Override
                        public void run() {
                            Drawable drawable = iv_audio.getDrawable();
                            // Starts only if the resource inflated to a frame animation.
                            if (drawable instanceof AnimationDrawable) {
                                ((AnimationDrawable) drawable).start();
                            }
                        }
                    });
                } else {
                    iv_audio.setImageResource(R.drawable.sound16);
                }
                holder.getView(R.id.fl_bubble).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Three cases: this row is playing, so it stops; another row is playing,
                        // so this one takes over; nothing is playing, so this one starts.
                        if (MediaHelper.isPlaying()) {//判断哪个正在播放，如果有音乐在播放
                            if (userBean.isPlayAudio()) {//停止播放音乐
                                userBean.setPlayAudio(false);
                                MediaHelper.pause();
                                // Stops and frees this row's own audio; its flag is already false.
                                MediaHelper.release();

                            } else {
                                // Clears the previous row's flag so only one bubble animates.
                                if (currentPlayAudioUser != null) {//设置其他播放帖子声音为false
                                    currentPlayAudioUser.setPlayAudio(false);
                                }
                                userBean.setPlayAudio(true);
                                MediaHelper.playSound(userBean.getMainSkill().getAudio().getUrl(), new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        userBean.setPlayAudio(false);
                                        currentPlayAudioUser = null;
                                        mAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                            // Holds this bean in both branches, even after stopping it; its flag
                            // is already false, so clearing it again later changes nothing.
                            currentPlayAudioUser = userBean;
                            // Redraws every row so the old and new bubbles swap icons in one pass.
                            mAdapter.notifyDataSetChanged();
                        } else {//没有播放 直接播放音乐
                            userBean.setPlayAudio(true);
                            // The flag is set and rows are redrawn before the sound is requested,
                            // so the animation shows while it loads.
                            mAdapter.notifyDataSetChanged();
                            currentPlayAudioUser = userBean;
                            MediaHelper.playSound(userBean.getMainSkill().getAudio().getUrl(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    userBean.setPlayAudio(false);
                                    currentPlayAudioUser = null;
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
            }
        };
        mAdapter.setOnItemClickListener(this);
        mRvCategory.setAdapter(mAdapter);
        mSrlLayout.setOnLoadMoreListener(this);
        // Uses the fragment as lifecycle owner, so updates arrive only while it is active.
        mViewModel.getUserListLiveData().observe(this, new Observer<UserListBean>() {
            @Override
            public void onChanged(UserListBean userListBean) {
                // A null update is ignored and leaves the current rows in place.
                if (userListBean != null) {
                    List<UserBean> list = userListBean.getList();
                    mNextCursorId = userListBean.getNextCursorId();
                    // An empty cursor is treated as the last page and turns load-more off.
                    mSrlLayout.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));
                    List<UserBean> datas = mAdapter.getDatas();
                    // Each update replaces all rows instead of appending; the bean's list must be
                    // non-null or addAll throws.
                    datas.clear();
                    datas.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void bindData() {
        // The first-page request is skipped when the view model is not yet set.
        if (mViewModel != null) {
            mViewModel.getAccompanyPlayStream(mCategoryId);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the next page for the same category, using the cursor from the last response.
        mViewModel.loadMoreAccompanyPlayStream(mCategoryId, mNextCursorId);
    }

    @Override
    public void finishLoadMore(String nextCursorId) {
        super.finishLoadMore(nextCursorId);
        // Ends the footer's loading state after the base class has handled the cursor.
        mSrlLayout.finishLoadMore();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_accompany_play;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position indexes the adapter's data directly, because this adapter adds no header
        // rows.
        UserBean userBean = mAdapter.getDatas().get(position);
        String userId = userBean.getUserId();
        String skillId = userBean.getMainSkill().getSkillId();
        RouteUtils.routeSkillInfoActivity(getContext(), userId, skillId);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    private void joinChatRoom(String roomId) {
        RoomManager.getInstance().joinRoom(roomId, new ResultCallback<DetailRoomInfo>() {
            @Override
            public void onSuccess(DetailRoomInfo detailRoomInfo) {
                // The callback can arrive after the fragment has left its activity; in that case
                // nothing is started.
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), ChatRoomActivity.class);
                // Stores this fragment's class in a static field on ChatRoomActivity before
                // starting it.
                ChatRoomActivity.backActivityClass = AccompanyPlayFragment.this.getClass();
                startActivity(intent);
            }

            @Override
            public void onFail(int i, String s) {
                // On failure only the message is shown; the error code is ignored.
                ToastUtils.showToast(s);
            }
        });
    }
}
