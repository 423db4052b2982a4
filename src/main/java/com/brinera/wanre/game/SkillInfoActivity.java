/*
 * Shows one user's skill page: the profile, a price after discount, a voice clip and the list of
 * reviews, and offers order, chat and follow actions. findView reads skillId and userId from the
 * launching Intent, bindData asks the view model for the data, and the observer set up in initView
 * fills every view once the SkillInfoBean arrives. That bean is kept in skillInfo, and the click
 * handlers read it, so they act only after the first result. The voice bubble toggles MediaHelper
 * playback and keeps the speaker animation in step with it through startAnima and stopAnima.
 */
package com.brinera.wanre.game;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.Evaluate;
import com.brinera.wanre.bean.SkillInfoBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.bean.UserSkillBean;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.event.FollowUserEvent;
import com.brinera.wanre.util.DateFormatUtil;
import com.brinera.wanre.util.MediaHelper;
import com.brinera.wanre.util.RouteUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 技能详情
 */
public class SkillInfoActivity extends BaseActivity<GameViewModel> {
    /**
     * Static and shared by every instance; startAnima uses it only to delay the start of the
     * speaker animation.
     */
    public static Handler mHandler = new Handler();
    private TextView username;
    private TextView level;
    private TextView game;
    private TextView orderNum;
    private TextView grade;
    private TextView price;
    private TextView server;
    private TextView introduce;
    private TextView position;
    private TextView priceUnit;
    private ImageView view;
    private TextView residence;
    private TextView onlineInfo;
    private ImageView imageView;
    private Button btnOrder;
    private Button mBtnGuanzhu;
    private RecyclerView mRvCategory;
    private CommonAdapter<Evaluate> mAdapter;
    private TextView audio;

    private ImageView audioImage;
    private FrameLayout bubble;
    /**
     * Frame animation taken from audioImage's background in startAnima; it stays null until the
     * first playback, which stopAnima checks for.
     */
    private AnimationDrawable animDrawable;

    /**
     * Latest page data from the view model, replaced on each emission; refreshAttentionView reads
     * it without a null check, so it must be set before that method runs.
     */
    private SkillInfoBean skillInfo;
    private Button btnChat;
    /**
     * Both ids come from the Intent extras in findView and are passed together to getSkillInfo in
     * bindData.
     */
    String skillId;
    String userId;

    @Override
    protected int getContentView() {
        return R.layout.activity_skillinfo;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        username = findViewById(R.id.tv_name);
        level = findViewById(R.id.tv_level);
        game = findViewById(R.id.tv_game);
        orderNum = findViewById(R.id.tv_orderNum);
        grade = findViewById(R.id.tv_grade);
        price = findViewById(R.id.tv_price);
        server = findViewById(R.id.tv_server);
        position = findViewById(R.id.position);
        introduce = findViewById(R.id.tv_introduce);
        priceUnit = findViewById(R.id.tv_priceUnit);
        view = findViewById(R.id.iv_game);
        residence = findViewById(R.id.tv_residence);
        onlineInfo = findViewById(R.id.tv_online);
        imageView = findViewById(R.id.iv_head);
        mRvCategory = findViewById(R.id.rv_category);
        audio = findViewById(R.id.tv_audio);
        audioImage = findViewById(R.id.iv_audio);
        bubble = findViewById(R.id.voice);
        btnOrder = findViewById(R.id.btnOrder);
        btnChat = findViewById(R.id.btn_chat);

        mBtnGuanzhu = findViewById(R.id.btn_guanzhu);
        Intent intent = getIntent();
        // Cast is redundant since getStringExtra already returns a String; a missing extra gives
        // null.
        skillId = (String) intent.getStringExtra("skillId");
        userId = (String) intent.getStringExtra("userId");
        // When the page shows the viewer's own skill, the chat, order and follow buttons are
        // hidden, because acting on oneself makes no sense; the comparison needs userId to be
        // non-null.
        if (userId.equals(UserModel.getInstance().getUser().getUserId())){
            btnChat.setVisibility(View.GONE);
            btnOrder.setVisibility(View.GONE);
            mBtnGuanzhu.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        // Starts with the static speaker icon; startAnima later swaps in the animated drawable and
        // stopAnima restores this one.
        audioImage.setBackground(getDrawable(R.drawable.sound16));
        mRvCategory.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Review rows start from an empty ArrayList that the skill observer clears and refills in
        // place, so the adapter keeps the same list object.
        mAdapter = new CommonAdapter<Evaluate>(this, R.layout.item_evaluate, new ArrayList<>()) {

            @Override
            protected void convert(ViewHolder holder, Evaluate item, int position) {
                holder.setText(R.id.tv_evaluate, item.getRemark());
                ImageView iv_manyi = holder.getView(R.id.iv_manyi);
                // Only evaluateType 0 counts as dissatisfied; any other value shows the satisfied
                // text and icon.
                if (item.getEvaluateType() == 0) {
                    holder.setText(R.id.tv_manyi, "不满意");
                    iv_manyi.setImageResource(R.drawable.bumanyi);
                } else {
                    holder.setText(R.id.tv_manyi, "满意");
                    iv_manyi.setImageResource(R.drawable.manyi);
                }
                // Anonymous reviews show a fixed label and a plain drawable instead of the
                // reviewer's name and avatar, so getUserInfo is read only for named reviews.
                if (item.isAnonymous()) {
                    holder.setText(R.id.tv_name, "匿名");
                    ImageView iv_head = holder.getView(R.id.iv_head);
                    Glide.with(iv_head).load(R.drawable.bg_000000_16)
                            .placeholder(R.drawable.bg_d8d8d8_16)
                            .apply(new RequestOptions()
                                    .transform(new CenterCrop(), new RoundedCorners(40)))
                            .into(iv_head);
                } else {
                    holder.setText(R.id.tv_name, item.getUserInfo().getUsername());
                    ImageView iv_head = holder.getView(R.id.iv_head);
                    Glide.with(iv_head).load(item.getUserInfo().getAvatarImage().getUrl())
                            .placeholder(R.drawable.bg_d8d8d8_16)
                            .apply(new RequestOptions()
                                    .transform(new CenterCrop(), new RoundedCorners(40)))
                            .into(iv_head);
                }
                holder.setText(R.id.evaluate_date, DateFormatUtil.formatEvaluateDate(item.getCreateTime()));
            }
        };
        // Runs on each emission of the skill data and redraws the whole page from it, including
        // the review list and the follow button.
        mViewModel.getSkillInfoData().observe(this, new Observer<SkillInfoBean>() {
                    @Override
                    public void onChanged(SkillInfoBean bean) {
                        skillInfo = bean;
                        UserBean userBean = bean.getUserInfo();
                        UserSkillBean skillUser = bean.getSkillUser();
                        username.setText(userBean.getUsername());
                        // Level, server and position are each hidden with GONE when empty; the
                        // else branches only set text and never make a hidden view visible again.
                        if (skillUser.getSkillLevel().isEmpty()) {
                            level.setVisibility(View.GONE);
                        } else {
                            level.setText(skillUser.getSkillLevel());
                        }
                        game.setText(skillUser.getTitle());
                        orderNum.setText(String.valueOf(skillUser.getOrderNum()));
                        grade.setText(String.valueOf(skillUser.getGrade()));
                        // Price is scaled by 0.01 and the discount by 0.1, then multiplied; e.g.
                        // price 1000 with discount 10 gives 10 × 1.0 = 10.0.
                        double tmp = (skillUser.getPrice() * 0.01) * (skillUser.getDiscount() * 0.1);
                        // A whole result is shown without decimals (10.0 becomes "10"), anything
                        // else with two (1250 with discount 10 gives 12.5, shown as "12.50"). The
                        // modulo-1 test alone decides this, since every multiple of 10 is also
                        // whole.
                        if (tmp % 10 == 0 || tmp % 1 == 0) {
                            int b = (int) tmp;
                            price.setText(String.valueOf(b));
                        } else {
                            price.setText(String.format("%.2f", tmp));
                        }
                        if (skillUser.getSkillServer().isEmpty()) {
                            findViewById(R.id.daqu).setVisibility(View.GONE);
                            server.setVisibility(View.GONE);
                        } else {
                            server.setText(skillUser.getSkillServer());
                        }
                        if (skillUser.getSkillPosition().isEmpty()) {
                            findViewById(R.id.weizhi).setVisibility(View.GONE);
                            position.setVisibility(View.GONE);
                        } else {
                            position.setText(skillUser.getSkillPosition());
                        }
                        introduce.setText(skillUser.getSkillIntroduce());
                        priceUnit.setText(skillUser.getPriceUnit());
                        Glide.with(view).load(skillUser.getIcon().getUrl())
                                .placeholder(R.drawable.bg_f9f9f9_15)
                                .apply(new RequestOptions()
                                        .transform(new CenterCrop(), new RoundedCorners(15)))
                                .into(view);
                        Glide.with(imageView).load(userBean.getAvatarImage().getUrl())
                                .placeholder(R.drawable.bg_d8d8d8_30)
                                .apply(new RequestOptions()
                                        .transform(new CenterCrop(), new RoundedCorners(30)))
                                .into(imageView);
                        // Length is parsed as an integer and divided by 1000 with integer
                        // division, so "4500" shows as "4”"; a non-numeric length throws
                        // NumberFormatException.
                        audio.setText((Integer.parseInt(skillUser.getAudio().getLength()) / 1000) + "”");
                        // The listener captures this emission's skillUser, so the clip played is
                        // the one from the latest data.
                        bubble.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (skillUser != null) {
                                    // Tapping while MediaHelper reports playback pauses it and
                                    // resets the icon; otherwise it starts the clip, and the
                                    // animation is stopped again by the completion callback.
                                    if (MediaHelper.isPlaying()) {
                                        MediaHelper.pause();
                                        stopAnima();
                                    } else {
                                        startAudio(skillUser.getAudio().getUrl());
                                    }
                                }
                            }
                        });
                        residence.setText(userBean.getResidence());
                        onlineInfo.setText(userBean.getOnlineInfo());
                        List<Evaluate> evaluateList = bean.getEvaluateList();
                        // An empty review list hides the whole review section, but the adapter is
                        // still cleared below so old rows don't remain.
                        if (evaluateList.isEmpty()) {
                            ConstraintLayout cl_evaluate = findViewById(R.id.cl_evaluate);
                            cl_evaluate.setVisibility(View.GONE);
                        }
                        List<Evaluate> list = mAdapter.getDatas();
                        list.clear();
                        list.addAll(evaluateList);
                        mAdapter.notifyDataSetChanged();
                        // skillInfo was assigned at the start of this callback, which
                        // refreshAttentionView depends on.
                        refreshAttentionView();
                    }
                }
        );
        mRvCategory.setAdapter(mAdapter);

        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skillInfo != null) {
                    // Passes both the user and the skill to the order confirmation screen; taps
                    // before the data arrives are ignored.
                    RouteUtils.routeCofirmOrder(SkillInfoActivity.this, skillInfo.getUserInfo(), skillInfo.getSkillUser());
                }
            }
        });

        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skillInfo == null) {
                    return;
                }
                // Opens a RongIM private chat with the userId from the Intent, titled with the
                // loaded user's name.
                RongIM.getInstance().startPrivateChat(SkillInfoActivity.this, userId, skillInfo.getUserInfo().getUsername());
            }
        });

        /**
         * 关注
         */
        mBtnGuanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // skillInfo is null until the first data arrives, so a tap before then does nothing.
                // The same holds for the chat and avatar click listeners.
                if (skillInfo == null) {
                    return;
                }
                final UserBean userBean = skillInfo.getUserInfo();
                // Without a user or a non-empty user id nothing is sent.
                if (userBean != null && !TextUtils.isEmpty(userBean.getUserId())) {
                    // Follow state is read at tap time; the observer flips it relative to this
                    // captured value, not to whatever it is when the response arrives.
                    final boolean isAttention = userBean.isFollow();
                    // Local userId shadows the Intent field and takes the id from the loaded bean.
                    final String userId = userBean.getUserId();
                    Observer followObserver = new Observer<BaseBean<EmptyBean>>() {
                        @Override
                        public void onChanged(BaseBean<EmptyBean> emptyBeanBaseBean) {
                            // Only status 0 counts as success; on any other status the local flag,
                            // the button and other listeners are left unchanged.
                            if (emptyBeanBaseBean.getStatus() == 0) {
                                userBean.setFollow(!isAttention);
                                refreshAttentionView();
                                // Broadcasts the new follow state on the "followUser" channel so
                                // other screens observing it can update for this user.
                                LiveEventBus.get("followUser").post(new FollowUserEvent(userId, !isAttention));
                            }
                        }
                    };
                    // Not yet following sends a follow request, already following sends a cancel;
                    // both share the observer above.
                    if (!isAttention) {
                        mViewModel.followUser(userId).observe(SkillInfoActivity.this, followObserver);
                    } else {
                        mViewModel.cancelFollowUser(userId).observe(SkillInfoActivity.this, followObserver);
                    }
                }
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skillInfo == null) {
                    return;
                }
                // Opens the user's home page with the id from the loaded bean.
                RouteUtils.routePersonal_main_homeActivity(SkillInfoActivity.this, skillInfo.getUserInfo().getUserId());
            }
        });
    }

    @Override
    protected void bindData() {
        if (mViewModel != null) {
            // Starts the request whose result reaches the observer registered in initView; it uses
            // skillId and userId read in findView.
            mViewModel.getSkillInfo(skillId, userId);
        }
    }

    /**
     * 播放动画
     **/
    public void startAnima() {
        // Replaces the static icon with the animated drawable; animDrawable must be re-read from
        // the background afterwards because setBackgroundResource creates a new drawable.
        audioImage.setBackgroundResource(R.drawable.animation_audio_play_red);
        // 通过ImageView对象拿到背景显示的AnimationDrawable
        animDrawable = (AnimationDrawable) audioImage.getBackground();
        // Animation start is delayed 600 ms through the shared handler rather than started at
        // once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animDrawable.start();
            }
        }, 600);
    }

    /**
     * 开始播放
     */
    private void startAudio(String mPath) {
        // Animation starts before playback is requested; the completion listener resets the icon
        // when the clip ends.
        startAnima();
        MediaHelper.playSound(mPath, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAnima();
            }
        });
    }

    /**
     * 停止动画
     **/
    public void stopAnima() {
        // Static icon is restored first, so the old animated drawable is no longer shown even if
        // it was never started.
        audioImage.setBackground(getDrawable(R.drawable.sound16));
        // animDrawable is null if nothing was ever played, and may not yet be running within the
        // 600 ms delay.
        if (animDrawable != null && animDrawable.isRunning()) {
            animDrawable.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is paused when the page closes so the clip does not keep playing with no screen
        // to stop it.
        if (MediaHelper.isPlaying()) {
            MediaHelper.pause();
            stopAnima();
        }
    }

    private void refreshAttentionView() {
        UserBean userBean = skillInfo.getUserInfo();
        // The button is left untouched for the viewer's own profile; otherwise mutual follow,
        // following and not following each get their own text and colours.
        if (userBean != null && !userBean.isMe()) {
            // Mutual follow needs both isFollow and isFans; following alone falls to the next
            // branch and shows the same grey style with different text.
            if (userBean.isFollow() && userBean.isFans()) {
                mBtnGuanzhu.setText("相互关注");
                mBtnGuanzhu.setBackgroundResource(R.drawable.bg_f9f9f9_14);
                mBtnGuanzhu.setTextColor(Color.parseColor("#111111"));
            } else if (userBean.isFollow()) {
                mBtnGuanzhu.setText("已关注");
                mBtnGuanzhu.setBackgroundResource(R.drawable.bg_f9f9f9_14);
                mBtnGuanzhu.setTextColor(Color.parseColor("#111111"));
            } else {
                mBtnGuanzhu.setText("关注");
                mBtnGuanzhu.setBackgroundResource(R.drawable.bg_ff3000_14);
                mBtnGuanzhu.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }
}
