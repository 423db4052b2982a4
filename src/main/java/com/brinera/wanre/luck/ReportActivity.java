/*
 * Report screen where the user picks one of eight reasons, writes a description and submits it
 * against a user, a post or a room, whose ids arrive as intent extras. findView sends the eight
 * reason rows and the commit button to onClick. initView collects the eight check images in row
 * order, so a row's index is both its image position and the type code sent. Submitting checks the
 * input, builds a parameter map and calls the matching LuckViewModel report method, then observes
 * its result. On success the screen closes, first reopening ChatRoomActivity when it was opened
 * from a party room.
 */
package com.brinera.wanre.luck;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.party.ui.ChatRoomActivity;
import com.brinera.wanre.widget.TitleBar;
import com.luck.picture.lib.tools.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 举报
 */
public class ReportActivity extends BaseActivity<LuckViewModel> implements View.OnClickListener {
    /**
     * 动态头部
     */
    private TitleBar mTitleBar;

    /**
     * 欺诈
     */
    private ImageView mIvQizha;
    private RelativeLayout mRelyQizha;
    /**
     * 消极行为
     */
    private ImageView mIvXiaoxiang;
    private RelativeLayout mRelyXiaoxiang;
    /**
     * 人身安全
     */
    private ImageView mIvRenshen;
    private RelativeLayout mRelyRenshen;
    /**
     * 毒品管制违禁
     */
    private ImageView mIvDupin;
    private RelativeLayout mRelyDupin;
    /**
     * 政治敏感
     */
    private ImageView mIvZhengzhi;
    private RelativeLayout mRelyZhengzhi;
    /**
     * 色情
     */
    private ImageView mIvSe;
    private RelativeLayout mRelySe;
    /**
     * 广告引流
     */
    private ImageView mIvGuanggao;
    private RelativeLayout mRelyGuanggao;
    /**
     * 其他
     */
    private ImageView mIvOther;
    private RelativeLayout mRelyOther;
    /**
     * 内容
     */
    private EditText mEtContent;

    private RelativeLayout mRelyContent;
    /**
     * 确定按钮
     */
    private Button mBtnCommit;
    /**
     * 存放所有imageview控件
     */
    private List<ImageView> imageView_list;
    /**
     * 选中的 哪个图片类型
     */
    private int isSelect_position = -1;

    /**
     * 被举报用户id
     */
    private String userId;

    /**
     * 房间id
     */
    private String roomId;

    /**
     * 举报动态id
     */
    private String postId;

    /**
     * 是否从派对房间进入
     */
    private boolean isPartyEnter;


    @Override
    protected int getContentView() {
        return R.layout.activity_report;
    }

    @Override
    protected void findView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mIvQizha = (ImageView) findViewById(R.id.iv_qizha);
        mRelyQizha = (RelativeLayout) findViewById(R.id.rely_qizha);

        mIvXiaoxiang = (ImageView) findViewById(R.id.iv_xiaoxiang);
        mRelyXiaoxiang = (RelativeLayout) findViewById(R.id.rely_xiaoxiang);

        mIvRenshen = (ImageView) findViewById(R.id.iv_renshen);
        mRelyRenshen = (RelativeLayout) findViewById(R.id.rely_renshen);

        mIvDupin = (ImageView) findViewById(R.id.iv_dupin);
        mRelyDupin = (RelativeLayout) findViewById(R.id.rely_dupin);

        mIvZhengzhi = (ImageView) findViewById(R.id.iv_zhengzhi);
        mRelyZhengzhi = (RelativeLayout) findViewById(R.id.rely_zhengzhi);

        mIvSe = (ImageView) findViewById(R.id.iv_se);
        mRelySe = (RelativeLayout) findViewById(R.id.rely_se);

        mIvGuanggao = (ImageView) findViewById(R.id.iv_guanggao);
        mRelyGuanggao = (RelativeLayout) findViewById(R.id.rely_guanggao);

        mIvOther = (ImageView) findViewById(R.id.iv_other);
        mRelyOther = (RelativeLayout) findViewById(R.id.rely_other);

        mEtContent = (EditText) findViewById(R.id.et_content);

        mRelyContent = (RelativeLayout) findViewById(R.id.rely_content);

        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        // The eight reason rows and the commit button all send their taps to onClick, which tells
        // them apart by view id.
        mRelyQizha.setOnClickListener(this);
        mRelyXiaoxiang.setOnClickListener(this);
        mRelyRenshen.setOnClickListener(this);
        mRelyDupin.setOnClickListener(this);
        mRelyZhengzhi.setOnClickListener(this);
        mRelySe.setOnClickListener(this);
        mRelyGuanggao.setOnClickListener(this);
        mRelyOther.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        imageView_list = new ArrayList<>();

        // The order here must match the indices in onClick, from Qizha at 0 through Other at 7.
        // setSelectImageView(i) then shows imageView_list.get(i), and i becomes the type sent.
        imageView_list.add(mIvQizha);
        imageView_list.add(mIvXiaoxiang);
        imageView_list.add(mIvRenshen);
        imageView_list.add(mIvDupin);
        imageView_list.add(mIvZhengzhi);
        imageView_list.add(mIvSe);
        imageView_list.add(mIvGuanggao);
        imageView_list.add(mIvOther);

        Intent intent = getIntent();
        // Any of the three ids may be absent. commmitData sends whichever are non-empty and picks
        // the endpoint in the order userId, then postId, then roomId.
        userId = intent.getStringExtra("userId");
        postId = intent.getStringExtra("postId");
        roomId = intent.getStringExtra("roomId");

        // Defaults to false, so onBackPressed reopens ChatRoomActivity only when the caller set
        // this extra to true.
        isPartyEnter = intent.getBooleanExtra("isPartyEnter",false);       //从派对房间进入

    }


    @Override
    public void onClick(View v) {
        // Row taps only change the selection, and nothing is sent until btn_commit is tapped.
        switch (v.getId()) {
            case R.id.rely_qizha:
                setSelectImageView(0);
                break;
            case R.id.rely_xiaoxiang:
                setSelectImageView(1);
                break;
            case R.id.rely_renshen:
                setSelectImageView(2);
                break;
            case R.id.rely_dupin:
                setSelectImageView(3);
                break;
            case R.id.rely_zhengzhi:
                setSelectImageView(4);
                break;
            case R.id.rely_se:
                setSelectImageView(5);
                break;
            case R.id.rely_guanggao:
                setSelectImageView(6);
                break;
            case R.id.rely_other:
                setSelectImageView(7);
                break;
            case R.id.btn_commit:
                commmitData();
                break;
            default:
                break;
        }
    }

    /**
     * 提交数据 整合好
     */
    private void commmitData() {
        String content = mEtContent.getText().toString();          //描述内容
        // The reason is checked before the description, so with neither filled only the reason
        // toast shows. isSelect_position stays -1 until a row is tapped.
        if (isSelect_position == -1) {
            ToastUtils.s(this, "请选择举报原因");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.s(this, "请填写举报描述");
            return;
        }
        // Every non-empty id is put into the map even though only one endpoint is called. For
        // example, with both userId and postId set, both keys go to postUserReport.
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        if (!TextUtils.isEmpty(postId)) {
            params.put("postId", postId);
        }
        if (!TextUtils.isEmpty(roomId)) {
            params.put("roomId", roomId);
        }
        // type is the 0–7 row index set by setSelectImageView, for example 6 after a tap on the
        // guanggao row.
        params.put("type", isSelect_position);
        params.put("desc", content);

        Observer<BaseBean<EmptyBean>> observer = new Observer<BaseBean<EmptyBean>>() {
            @Override
            public void onChanged(BaseBean<EmptyBean> bean) {
                // Only status 0 counts as success. Any other status leaves the screen open with no
                // toast from this observer.
                if (bean.getStatus() == 0) {
                    ToastUtils.s(ReportActivity.this, "举报成功!");
                    onBackPressed();
                }
            }
        };

        // userId takes priority over postId, which takes priority over roomId. With all three
        // empty, no request is made and nothing is shown.
        if (!TextUtils.isEmpty(userId)) {//用户举报接口
            mViewModel.postUserReport(params).observe(this, observer);
        } else if (!TextUtils.isEmpty(postId)) {//动态举报接口
            mViewModel.postDynamicReport(params).observe(this, observer);
        } else if (!TextUtils.isEmpty(roomId)) {//房间举报接口
            mViewModel.postRoomReport(params).observe(this, observer);
        }
    }


    @Override
    protected void bindData() {

    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    private void setSelectImageView(int position) {
        // Shows the image at position and hides the other seven, so exactly one reason is marked.
        // A position outside 0–7 would hide all eight and keep the previous selection.
        for (int i = 0; i < imageView_list.size(); i++) {
            if (i == position) {//所点击位置
                isSelect_position = position;
                imageView_list.get(position).setVisibility(View.VISIBLE);
            } else {
                imageView_list.get(i).setVisibility(View.GONE);

            }
        }
    }


    @Override
    public void onBackPressed() {
        // When opened from a party room, starts ChatRoomActivity before super finishes this
        // screen. The success path of commmitData also runs through here.
        if (isPartyEnter){
            startActivity(new Intent(this, ChatRoomActivity.class));
        }
        super.onBackPressed();

    }
}
