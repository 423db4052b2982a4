/*
 * Profile tab that asks PersonalViewModel for the user's profile, shows it in the header, and
 * routes taps on each row to its screen. One LiveData observer receives every profile reply. It
 * keeps the user in mUser and in the UserModel singleton, then fills the avatar, name, counters
 * and id. Reloads come from bindData, from any "UserUpdate" bus event, and from the fragment
 * becoming visible again, the last limited to one per minute. The edit, head and god handlers read
 * mUser, so they see null until the first reply arrives.
 */
package com.brinera.wanre.personal.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.god.GodActivity;
import com.brinera.wanre.order.OrderListActivity;
import com.brinera.wanre.personal.ChargeActivity;
import com.brinera.wanre.personal.bean.PersonGeRenBean;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.util.RouteUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.rong.imkit.RongIM;

public class PersonalFragment extends BaseFragment<PersonalViewModel> implements View.OnClickListener {

    private ImageView mIvHead;
    /**
     * Header views; the four counter views are filled by the profile observer, each showing "0"
     * when its value is empty.
     */
    private TextView mTvTitle, mTvGuanzhu, mTvFensi, mTvVisit, mTvDianZan, mTvBianji;
    private RelativeLayout mRelySetting;
    private RelativeLayout mRelyKefu;
    private RelativeLayout mRely_anquan, mRely_guanzhu, mRely_dianzan, mRely_fensi, mRlVisit;
    /**
     * Shows the user id; tapping it copies whatever text it currently shows to the clipboard.
     */
    private TextView mTvId;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PersonalFragment() {
    }

    @SuppressWarnings("unused")
    public static PersonalFragment newInstance() {
        PersonalFragment fragment = new PersonalFragment();
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_personal;
    }

    @Override
    protected int getPlaceholderViewId() {

        return 0;
    }

    @Override
    protected void findView() {
        mIvHead = mRootView.findViewById(R.id.iv_head);
        mRely_anquan = mRootView.findViewById(R.id.account_security);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mTvGuanzhu = mRootView.findViewById(R.id.tv_guanzhu);
        mTvFensi = mRootView.findViewById(R.id.tv_fensi);
        mTvVisit = mRootView.findViewById(R.id.tv_visit);
        mTvDianZan = mRootView.findViewById(R.id.tv_dianzan);


        mTvBianji = mRootView.findViewById(R.id.tv_bianji);
        mRelySetting = mRootView.findViewById(R.id.rely_setting);
        mRelyKefu = mRootView.findViewById(R.id.rely_kefu);
        mRely_guanzhu = mRootView.findViewById(R.id.rely_guanzhu);
        mRely_dianzan = mRootView.findViewById(R.id.rely_dianzan);
        mRely_fensi = mRootView.findViewById(R.id.rely_fensi);


        mRlVisit = mRootView.findViewById(R.id.rl_visit);

        mCl_order = mRootView.findViewById(R.id.cl_order);
        mTvId = mRootView.findViewById(R.id.tv_id);
        mCl_wallet = mRootView.findViewById(R.id.cl_wallet);
        mClgod = mRootView.findViewById(R.id.cl_god);
        mRlPay = mRootView.findViewById(R.id.rl_pay);

    }

    /**
     * Entry rows looked up in findView and given this fragment as click listener in initView, like
     * the rows declared above.
     */
    private ConstraintLayout mCl_order;
    private RelativeLayout mRlPay;
    private ConstraintLayout mCl_wallet;
    private ConstraintLayout mClgod;


    /**
     * Latest profile from the observer; null until the first reply, so a handler that reads it has
     * to check it or accept null.
     */
    private UserBean mUser;

    @Override
    public void bindData() {
        // Initial profile request; every reload in this class passes the same empty-string
        // argument.
        mViewModel.getPersonal_geren("");

    }

    @Override
    public void onClick(View view) {
        // Each case matches a view that initView registers with this listener; a view without that
        // registration never reaches this switch.
        switch (view.getId()) {
            case R.id.rely_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rely_kefu:
                // Opens a RongIM private chat with a fixed target id and display name.
                RongIM.getInstance().startPrivateChat(getActivity(),"RQs9-wNbfjlASkQCUKqwgg","官方客服");
                break;
            case R.id.account_security:
                startActivity(new Intent(getActivity(), AnQuanActivity.class));
                break;
            case R.id.tv_bianji:
                // mUser is passed as it stands and may still be null if the profile has not
                // arrived.
                RouteUtils.routePersonalBianJiActivity(getActivity(), mUser);

                break;
            case R.id.rely_guanzhu:
                RouteUtils.routePersonalGuanZhuActivity(getActivity());
                break;
            case R.id.rely_fensi:
                RouteUtils.routePersonalFenSiActivity(getActivity());
                break;
            case R.id.rl_visit:
                RouteUtils.routePersonalVisitorActivity(getActivity());
                break;
            case R.id.rely_dianzan:
                RouteUtils.routePersonalDianZanActivity(getActivity());
                break;
            case R.id.cl_order:
                startActivity(new Intent(getActivity(), OrderListActivity.class));

                break;
            case R.id.iv_head:
                // The head tap does nothing until a profile has loaded.
                if (mUser != null) {
                    RouteUtils.routePersonal_main_homeActivity(getActivity(), mUser.getUserId());
                }
                break;

            case R.id.tv_id://复制
                // Copies the text shown in mTvId under the clip label "id"; once the profile has
                // loaded, that text is the user id.
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("id",mTvId.getText());
                cmb.setPrimaryClip(clipData);

                Toast.makeText(getContext(),"用户 id 已复制到剪贴板",Toast.LENGTH_SHORT).show();
                break;
            case R.id.cl_wallet:
                startActivity(new Intent(getActivity(), Personal_my_wallet.class));
                break;
            case R.id.rl_pay:
                startActivity(new Intent(getActivity(), ChargeActivity.class));
                break;
            case R.id.cl_god:
                // A certified user opens IamGodActivity; a null or uncertified user opens
                // GodActivity.
                if (mUser != null && mUser.isCertify()) {
                    startActivity(new Intent(getActivity(), IamGodActivity.class));

                } else {
                    startActivity(new Intent(getActivity(), GodActivity.class));
                }

                break;
        }
    }


    @Override
    protected void initView() {
        mIvHead.setOnClickListener(this);
        mTvBianji.setOnClickListener(this);
        mRely_fensi.setOnClickListener(this);
        mRely_guanzhu.setOnClickListener(this);
        mRlVisit.setOnClickListener(this);
        mRelySetting.setOnClickListener(this);
        mRelyKefu.setOnClickListener(this);
        mRely_anquan.setOnClickListener(this);
        mRely_dianzan.setOnClickListener(this);
        mCl_order.setOnClickListener(this);
        mTvId.setOnClickListener(this);

        mCl_wallet.setOnClickListener(this);
        mRlPay.setOnClickListener(this);
        mClgod.setOnClickListener(this);



        // Precondition: bean.getUser() is non-null, since its fields are read with no check.
        mViewModel.getPersonGeRenliveData().observe(this, new Observer<PersonGeRenBean>() {
            @Override
            public void onChanged(PersonGeRenBean bean) {
                mUser = bean.getUser();
                // Also stores the user in the UserModel singleton, which makes it available beyond
                // this fragment.
                UserModel.getInstance().setUser(mUser);
                // The avatar loads only when an image object is present; otherwise the view keeps
                // whatever it already shows.
                if (mUser.getAvatarImage() != null) {
                    Glide.with(PersonalFragment.this).load(mUser.getAvatarImage().getUrl()).placeholder(R.drawable.bg_f9f9f9_40).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mIvHead);

                }
                // An empty name leaves the previous title in place instead of clearing it.
                if (!TextUtils.isEmpty(mUser.getUsername())) {
                    mTvTitle.setText(mUser.getUsername());
                }
                // Counters arrive as strings, and null or empty shows "0": followCount "" displays
                // 0, while "12" displays 12.
                if (!TextUtils.isEmpty(mUser.getFollowCount())){
                    mTvGuanzhu.setText(mUser.getFollowCount());
                }else {
                    mTvGuanzhu.setText("0");
                }
                if (!TextUtils.isEmpty(mUser.getFansCount())){
                    mTvFensi.setText(mUser.getFansCount());
                }else {
                    mTvFensi.setText("0");
                }
                if (!TextUtils.isEmpty(mUser.getRecentVisitorUserCount())){
                    mTvVisit.setText(mUser.getRecentVisitorUserCount());
                }else {
                    mTvVisit.setText("0");
                }
                if (!TextUtils.isEmpty(mUser.getAgreeCount())){
                    mTvDianZan.setText(mUser.getAgreeCount());
                }else {
                    mTvDianZan.setText("0");
                }
                mTvId.setText(mUser.getUserId());
            }
        });
        // Any "UserUpdate" post, whatever its payload, triggers a fresh profile request.
        LiveEventBus.get("UserUpdate").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object s) {
                mViewModel.getPersonal_geren("");

            }
        });
    }

    /**
     * Minimum gap, 60 000 ms, between reloads caused by showing the fragment again.
     */
    private static final int TIME = 60 * 1000;
    /**
     * Time of the last reload caused by the fragment becoming visible; 0 means none has happened
     * yet.
     */
    private long time;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible reloads; hiding does nothing.
        if (!hidden) {

            // Example: the first show, with time 0, reloads and records now. A show 30 s later is
            // skipped. A show 90 s after the recorded time reloads and records the new time. A
            // skipped show leaves time unchanged, so the gap is always measured from the last
            // reload.
            if (time > 0) {
                long l = System.currentTimeMillis();
                if (l - time > TIME) {
                    mViewModel.getPersonal_geren("");
                    time = l;
                }
            } else {
                time = System.currentTimeMillis();
                mViewModel.getPersonal_geren("");

            }
        }
    }
}
