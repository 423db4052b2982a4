/*
 * Lets the user pick one circle from a four-column grid, in one of two modes chosen by whether a
 * caller waits for a result. Without a waiting caller, one tap posts the chosen GameBean on
 * selectPartyGame and closes the screen. With one, taps only move the highlight, the name row and
 * submit button are shown, and submit returns the trimmed name with the chosen game's id. The grid
 * is filled from GameViewModel's circle data, which bindData requests.
 */
package com.brinera.wanre.party.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.GameBean;
import com.brinera.wanre.game.GameViewModel;
import com.brinera.wanre.party.utils.ResourceUtils;
import com.brinera.wanre.party.utils.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

/**
 * 派对选择圈子。startActivity 打开时（CreateRoomDialog）选中即发出 "selectPartyGame"；
 * startActivityForResult 打开时（首页创建派对）还要填派对名称，返回 "roomName" 和 "gameId"
 */
public class PartySelectCircleActivity extends BaseActivity<GameViewModel> implements View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {

    private RecyclerView mRv;
    private EditText mEtRoomName;
    private CommonAdapter<GameBean> mAdapter;
    private GameBean mSelected;
    private boolean mForResult;

    @Override
    protected int getContentView() {
        return R.layout.activity_party_select_circle;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mRv = findViewById(R.id.rv);
        mEtRoomName = findViewById(R.id.et_room_name);
    }

    @Override
    protected void initView() {
        // getCallingActivity is non-null only when the screen was started for a result, so this
        // flag fixes the mode for the whole screen.
        mForResult = getCallingActivity() != null;
        int visibility = mForResult ? View.VISIBLE : View.GONE;
        findViewById(R.id.ll_room_name).setVisibility(visibility);
        findViewById(R.id.b_submit).setVisibility(visibility);
        findViewById(R.id.iv_dice).setOnClickListener(this);
        findViewById(R.id.b_submit).setOnClickListener(this);

        mRv.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new CommonAdapter<GameBean>(this, R.layout.item_select_circle, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, GameBean game, int position) {
                ImageView iv = holder.getView(R.id.iv_game);
                if (game.getIcon() != null) {
                    Glide.with(mContext).load(game.getIcon().getUrl()).placeholder(R.drawable.bg_efefef_12).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12))).into(iv);
                }
                holder.setText(R.id.tv_game, game.getTitle());
                // The highlight compares by reference against the chosen object. Passing 0 clears
                // the background, so recycled rows lose an old highlight.
                holder.itemView.setBackgroundResource(game == mSelected ? R.drawable.bg_f9f9f9_15_border_1_ff3000 : 0);
            }
        };
        mAdapter.setOnItemClickListener(this);
        mRv.setAdapter(mAdapter);

        mViewModel.getCircleLiveData().observe(this, bean -> {
            // A null reply or a null list keeps the current grid; otherwise the list is replaced
            // whole.
            if (bean != null && bean.getAll() != null) {
                mAdapter.getDatas().clear();
                mAdapter.getDatas().addAll(bean.getAll());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void bindData() {
        mViewModel.getCircle();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_dice) {
            mEtRoomName.setText(ResourceUtils.getInstance().getRandomRoomTopic());
        } else if (v.getId() == R.id.b_submit) {
            // The name is checked before the circle, so with both missing only the name prompt
            // shows.
            String roomName = mEtRoomName.getText().toString().trim();
            if (TextUtils.isEmpty(roomName)) {
                ToastUtils.showToast("请输入派对名称");
            } else if (mSelected == null) {
                ToastUtils.showToast("请先选择圈子");
            } else {
                setResult(RESULT_OK, new Intent().putExtra("roomName", roomName).putExtra("gameId", mSelected.getGameId()));
                finish();
            }
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // In result mode the whole grid is redrawn, so the old and the new highlight both update.
        mSelected = mAdapter.getDatas().get(position);
        if (mForResult) {
            mAdapter.notifyDataSetChanged();
        } else {
            LiveEventBus.get("selectPartyGame").post(mSelected);
            finish();
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
