/*
 * Runs the launch screen, which picks the next screen and holds navigation until both an IM
 * connection attempt and an ad phase have finished. initView first stores routing data from a push
 * deep link. It then sends a user with no session token straight to code login, or starts the IM
 * connection and the ad phase side by side. Each finishing path sets its flag (initIM together
 * with page, or initAd) and calls goPage, so whichever side finishes last triggers the one
 * startActivity and finish. The ad phase uses a cached launch ad with a local countdown when one
 * exists, otherwise a splash ad SDK whose callbacks this class receives.
 */
package com.brinera.wanre.login;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.base.BaseApplication;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.CommonBean;
import com.brinera.wanre.bean.HWPushBean;
import com.brinera.wanre.bean.ImageBean;
import com.brinera.wanre.bean.LaunchBean;
import com.brinera.wanre.bean.PushBean;
import com.brinera.wanre.bean.RCBean;
import com.brinera.wanre.bean.RouteBean;
import com.brinera.wanre.config.UserModel;
import com.orhanobut.logger.Logger;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.push.RongPushClient;

public class WelcomeActivity extends BaseActivity<LoginViewModel> implements View.OnClickListener, SplashADListener {
    private static final String TAG = "WelcomeActivity";

    /**
     * Set true once an IM connect callback has chosen page; together with initAd it gates goPage.
     */
    private boolean initIM = false;
    /**
     * Set true when the ad phase ends, whichever way it ends: countdown, skip, image tap,
     * dismissal, failure delay, SDK click, or no cached ad due.
     */
    private boolean initAd = false;
    /**
     * Screen to open after both flags are set; stays null until an IM connect callback picks
     * MainActivity or CodeLoginActivity.
     */
    private Class page = null;

    private FrameLayout mClAd;
    private ImageView mIvAd;
    private TextView mTv1;
    private ConstraintLayout mClCountDown;
    private TextView mTvCountDown;
    private TextView mTv2;
    private CountDownTimer countDownTimer;

    /**
     * 广点通
     */
    private SplashAD splashAD;
    /**
     * Time the SDK fetch started, used by onNoAD to keep the screen up for at least
     * minSplashTimeWhenNoAD ms.
     */
    private long fetchSplashADTime = 0;
    private int minSplashTimeWhenNoAD = 2000;
    private boolean needStartDemoList = true;
    /**
     * Guards onADClicked so repeated click callbacks schedule navigation only once.
     */
    private boolean isAdClick = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_welcome;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mClAd = (FrameLayout) findViewById(R.id.cl_ad);
        mIvAd = (ImageView) findViewById(R.id.iv_ad);
        mTv1 = (TextView) findViewById(R.id.tv_1);
        mClCountDown = (ConstraintLayout) findViewById(R.id.cl_count_down);
        mTvCountDown = (TextView) findViewById(R.id.tv_count_down);
        mTv2 = (TextView) findViewById(R.id.tv_2);
    }

    /**
     * Connects IM with the stored IM token; every outcome sets page and initIM, so the ad side
     * decides when goPage actually navigates. A rejected token is also cleared from UserModel
     * before falling back to code login.
     */
    private void login() {
        RongIM.connect(UserModel.getInstance().getIMToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                UserModel.getInstance().cleanIMToken();

                page = CodeLoginActivity.class;
                initIM = true;
                goPage();
            }

            @Override
            public void onSuccess(String s) {
                page = MainActivity.class;
                initIM = true;
                goPage();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                page = CodeLoginActivity.class;
                initIM = true;
                goPage();
            }
        });
    }

    /**
     * Navigates only when both phases have finished and a target is known; with either flag false
     * it returns and waits for the other side's call. Finishing keeps the launch screen off the
     * back stack.
     */
    private void goPage() {
        if (initAd && initIM) {
            if (page != null) {
                Intent intent = new Intent(WelcomeActivity.this, page);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Skip tap on the countdown view stops the local timer so its onFinish does not also fire, and
     * ends the ad phase unless it already ended.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_count_down:
                if (countDownTimer != null)
                    countDownTimer.cancel();

                if (!initAd) {
                    initAd = true;
                    goPage();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here so a running countdown's onFinish cannot call goPage after the activity
        // is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    protected void initView() {
        String token = UserModel.getInstance().getToken();

        Intent intent = getIntent();
        // A push deep link uses the rong scheme with isFromPush=true; its options extra holds JSON
        // whose appData and rc fields are themselves JSON strings, parsed into route and
        // conversation data and stored on BaseApplication.
        if (intent.getData() != null) {
            if (intent.getData().getScheme() != null && intent.getData().getScheme().equals("rong")
                    &&intent.getData().getQueryParameter("isFromPush") != null
                    &&intent.getData().getQueryParameter("isFromPush").equals("true")) {
                String options = intent.getStringExtra("options");
                Gson gson=new Gson();

                PushBean pushBean=new PushBean();

                HWPushBean hwPushBean=gson.fromJson(options,HWPushBean.class);

                if (hwPushBean != null) {
                    RouteBean routeBean=gson.fromJson(hwPushBean.getAppData(),RouteBean.class);
                    pushBean.setRoute(routeBean);

                    RCBean rcBean=gson.fromJson(hwPushBean.getRc(), RCBean.class);
                    pushBean.setObjectName(rcBean.getObjectName());
                    pushBean.setTargetId(rcBean.getTargetId());
                    pushBean.setConversationType(rcBean.getConversationType());

                    BaseApplication.setPushBean(pushBean);
                }

                RongPushClient.recordHWNotificationEvent(intent);
            }
        }

        // Without a session token no IM or ad work starts, and the user goes straight to code
        // login.
        if (TextUtils.isEmpty(token)) {
            Intent intent1 = new Intent(this, CodeLoginActivity.class);
            startActivity(intent1);
            finish();
        } else {
            // A cached IM token is used directly; otherwise one is requested first through the
            // view model.
            if (UserModel.getInstance().getIMToken() != null) {
                login();
            } else {
                mViewModel.getIMToken().observe(this, new Observer<BaseBean<CommonBean>>() {
                    @Override
                    public void onChanged(BaseBean<CommonBean> baseBean) {
                        // Status 0 means success: the new token is saved and a connection
                        // attempted, and whatever its outcome login() connects again with the
                        // saved token and sets page. On any other status the session token is
                        // cleared before login().
                        if (baseBean.getStatus() == 0) {
                            UserModel.getInstance().setIMToken(baseBean.getData().getRongCloudUserToken());

                            RongIM.connect(UserModel.getInstance().getIMToken(), new RongIMClient.ConnectCallback() {
                                @Override
                                public void onTokenIncorrect() {
                                    login();
                                }

                                @Override
                                public void onSuccess(String s) {
                                    login();
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    login();
                                }
                            });
                        } else {

                            UserModel.getInstance().cleanToken();
                            login();
                        }
                    }
                });
            }

            // Runs right after the IM step starts, so the ad phase and the IM connection proceed
            // together.
            checkAd();
        }
    }

    @Override
    public void bindData() {

    }
    /**
     * Uses the first cached launch ad when the list is non-empty, otherwise requests an SDK splash
     * ad.
     */
    private void checkAd() {
        LaunchBean launchBean = UserModel.getInstance().getLaunchBean();
        if (launchBean != null && launchBean.getAd() != null && launchBean.getAd().size() > 0) {
            mClCountDown.setVisibility(View.VISIBLE);
            mClCountDown.setOnClickListener(this);

            LaunchBean.AdBean adBean = launchBean.getAd().get(0);

            long endTime = adBean.getEndTime();
            // The cached ad shows only before its end time and when UserModel reports an ad update
            // or the ad still has showings left; otherwise the ad phase ends at once.
            if (System.currentTimeMillis() < endTime && (UserModel.getInstance().isUpdateAd() || adBean.getCurFrequency() > 0)) {
                MobclickAgent.onEvent(WelcomeActivity.this, "show", "splash:" + adBean.getImage().getUrl());

                mIvAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.iv_ad:
                                // Tapping the image records the ad's web URL in UserModel and ends
                                // the ad phase early, like a skip.
                                MobclickAgent.onEvent(WelcomeActivity.this, "click", "splash:" + adBean.getWebUrl());
                                UserModel.getInstance().setAdClick(adBean.getWebUrl());

                                if (countDownTimer != null)
                                    countDownTimer.cancel();

                                if (!initAd) {
                                    initAd = true;
                                    goPage();
                                }
                                break;
                        }
                    }
                });

                // Duration is in seconds; the total is duration*1000 + duration ms, so 5 s gives
                // 5005 ms, and each one-second tick shows millisUntilFinished/1000 with integer
                // division.
                countDownTimer = new CountDownTimer(adBean.getDuration()*1000+adBean.getDuration(), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (mTvCountDown != null)
                            mTvCountDown.setText(String.valueOf(millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {

                        if (!initAd) {
                            initAd = true;
                            goPage();
                        }
                    }
                };

                // Shows the full duration before the first tick arrives.
                mTvCountDown.setText(String.valueOf(adBean.getDuration()));
                Glide.with(this).load(ImageBean.getHQImage(adBean.getImage())).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(mIvAd);

                countDownTimer.start();
            } else {
                initAd = true;
                goPage();
            }

            // Runs whether or not the ad was shown: the remaining count drops, the ad moves to the
            // end of the list and the list is saved, so the next launch looks at the next ad
            // first. With a single ad it stays first and only its count drops.
            adBean.setCurFrequency(adBean.getCurFrequency() - 1);
            launchBean.getAd().remove(0);
            launchBean.getAd().add(adBean);
            UserModel.getInstance().setLaunchBean(launchBean);
        } else {
            // Ad unit id passed to the SDK with a 5000 ms fetch timeout; mClCountDown doubles as
            // the SDK's skip view.
            String posId = "9001319514773252";//广点通

            fetchSplashAD(this, mClAd, mClCountDown, posId, this, 5000);
        }
    }

    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipView      自定义跳过按钮：传入该view给SDK后，SDK会自动给它绑定点击跳过事件。
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipView,
                               String posId, SplashADListener adListener, int fetchDelay) {
        // Taken before fetching so onNoAD can measure how long the screen has already shown.
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, skipView, posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(adContainer);
    }

    /**
     * 广告关闭的回调
     */
    @Override
    public void onADDismissed() {
        if (!initAd) {
            initAd = true;
            goPage();
        }
    }

    /**
     * 广告加载失败的错误回调
     *
     * @param error 失败信息
     */
    @Override
    public void onNoAD(AdError error) {
        Logger.i(
                String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                        error.getErrorMsg()));
        /* 如果加载广告失败，则在最短展示时间后跳转 */

        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;
        // Keeps the screen up at least minSplashTimeWhenNoAD ms from the fetch: failing after 500
        // ms waits 1500 ms more, failing after 2500 ms waits 0.
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD
                - alreadyDelayMills;
        mClAd.postDelayed(new Runnable() {
            @Override
            public void run() {
                initAd = true;
                goPage();
            }
        }, shouldDelayMills);
    }

    /**
     * 广告展示的回调
     */
    @Override
    public void onADPresent() {
        Logger.i("SplashADPresent");
    }

    /**
     * 广告被点击时的回调
     */
    @Override
    public void onADClicked() {
        // Click callbacks may repeat; only the first logs and schedules navigation 300 ms later,
        // and that runnable sets initAd without checking it.
        if (!isAdClick) {
            Logger.i("SplashADClicked clickUrl: " + (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));

            mClCountDown.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initAd = true;
                    goPage();
                }
            }, 300);

            isAdClick = true;
        }
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        if (mTvCountDown != null) {
            // Rounds to the nearest second, e.g. 4600 ms shows 5 and 4400 ms shows 4.
            mTvCountDown.setText(String.valueOf(Math.round(millisUntilFinished / 1000f)));
        }
    }

    /**
     * 广告曝光回调
     */
    @Override
    public void onADExposure() {
        Logger.i("SplashADExposure");
    }

    /**
     * 广告数据加载成功回调
     *
     * @param expireTimestamp 广告的失效时间戳
     */
    @Override
    public void onADLoaded(long expireTimestamp) {
        // The countdown view is shown only once an SDK ad has loaded, and clicking it runs onClick
        // to end the ad phase.
        mClCountDown.setVisibility(View.VISIBLE);
        mClCountDown.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed so the user cannot leave the launch screen while navigation
        // is pending.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
