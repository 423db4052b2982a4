/*
 * Lists the games returned by GameViewModel.getCircle and lets the user mark one, starting from
 * the game id and name passed in the launching intent. Tapping a row only moves the selection and
 * redraws the list. The title bar's right icon ends the screen with RESULT_OK and the selected id
 * and name under "gameId" and "gameName". Those are the extras DynamicManagerActivity reads for
 * request code 101.
 */
package com.brinera.wanre.dynamic;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.AllAttentionBean;
import com.brinera.wanre.bean.GameBean;
import com.brinera.wanre.game.GameViewModel;
import com.brinera.wanre.widget.TitleBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ManagerSelectCircleActivity extends BaseActivity<GameViewModel> implements MultiItemTypeAdapter.OnItemClickListener, TitleBar.OnRightIconClickListener {

	private TitleBar mTitleBar;
	private RecyclerView mRv;
	/**
	 * Current selection: it starts from the intent extras, changes on each row tap, and is what
	 * the right icon returns.
	 */
	private String currentGameId,currentGameName;

	private CommonAdapter<GameBean> mAdapter;

	@Override
	protected int getContentView() {
		return R.layout.activity_manager_select_circle;
	}

	@Override
	protected int getPlaceholderViewId() {
		return 0;
	}

	@Override
	protected void findView() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mRv = (RecyclerView) findViewById(R.id.rv);
	}

	@Override
	protected void initView() {
		currentGameId = getIntent().getStringExtra("gameId");
		currentGameName = getIntent().getStringExtra("gameName");
		mTitleBar.setOnRightIconClickListener(this);
		mRv.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = new CommonAdapter<GameBean>(this, R.layout.item_manager_select_circle, new ArrayList<>()) {
			@Override
			protected void convert(ViewHolder holder, GameBean gameBean, int position) {
				holder.setText(R.id.tv_game, gameBean.getTitle());
				ImageView ivSelected = holder.getView(R.id.iv_selected);
				// The check mark follows currentGameId, so a full redraw after a tap moves it to
				// the new row.
				if(gameBean.getGameId().equals(currentGameId)){
					ivSelected.setImageResource(R.drawable.selected);
				}else{
					ivSelected.setImageDrawable(null);
				}
			}
		};
		mAdapter.setOnItemClickListener(this);
		mRv.setAdapter(mAdapter);

		mViewModel.getCircleLiveData().observe(this, new Observer<AllAttentionBean>() {
			@Override
			public void onChanged(AllAttentionBean allAttentionBean) {
				// A null value or a null game list keeps the old rows.
				if (allAttentionBean != null && allAttentionBean.getAll() != null) {
					List<GameBean> datas = mAdapter.getDatas();
					datas.clear();
					datas.addAll(allAttentionBean.getAll());
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void bindData() {
		// Triggers the load; rows appear through the observer registered in initView.
		mViewModel.getCircle();
	}

	@Override
	public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
		return false;
	}

	@Override
	public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
		GameBean gameBean = mAdapter.getDatas().get(position);
		currentGameId = gameBean.getGameId();
		currentGameName = gameBean.getTitle();
		// Every row is redrawn because the previously marked row must also lose its mark.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRightIconClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("gameId",currentGameId);
		intent.putExtra("gameName",currentGameName);
		// Returns the current choice even when nothing was tapped; in that case it is the game
		// passed in.
		setResult(RESULT_OK,intent);
		finish();
	}
}
