/*
 * Lets a manager edit one post's settings: a status type chosen from three rows, the Jinghua and
 * Zhiding switches, and the game the post belongs to. The ManagerBean arrives in the launching
 * intent. Status clicks change the bean at once, while the game choice waits in currentGameId and
 * currentGameName until the save. The game is picked in ManagerSelectCircleActivity under request
 * code 101. The title bar's right icon sends everything through GameViewModel.managerPost, and
 * only a success status copies the choices into the bean, broadcasts it and closes the screen.
 */
package com.brinera.wanre.dynamic;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.ManagerBean;
import com.brinera.wanre.game.GameViewModel;
import com.brinera.wanre.widget.TitleBar;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class DynamicManagerActivity extends BaseActivity<GameViewModel> implements View.OnClickListener, TitleBar.OnRightIconClickListener {

	private TitleBar mTitleBar;
	private FrameLayout mFlStatus1;
	private ImageView mIvStatus1;
	private FrameLayout mFlStatus2;
	private ImageView mIvStatus2;
	private FrameLayout mFlStatus3;
	private ImageView mIvStatus3;
	private FrameLayout mFlJinghua;
	private Switch mSJinghua;
	private FrameLayout mFlZhiding;
	private Switch mSZhiding;
	private FrameLayout mFlQuanzi;
	private TextView mTvQuanzi;

	/**
	 * Post being edited, read from the "managerBean" extra.
	 */
	private ManagerBean mBean;
	/**
	 * Game choice kept apart from mBean, so a pick from the selection screen reaches the bean only
	 * after a successful save.
	 */
	private String currentGameId,currentGameName;

	@Override
	protected int getContentView() {
		return R.layout.activity_dynamic_manager;
	}

	@Override
	protected int getPlaceholderViewId() {
		return 0;
	}

	@Override
	protected void findView() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mFlStatus1 = (FrameLayout) findViewById(R.id.fl_status1);
		mIvStatus1 = (ImageView) findViewById(R.id.iv_status1);
		mFlStatus2 = (FrameLayout) findViewById(R.id.fl_status2);
		mIvStatus2 = (ImageView) findViewById(R.id.iv_status2);
		mFlStatus3 = (FrameLayout) findViewById(R.id.fl_status3);
		mIvStatus3 = (ImageView) findViewById(R.id.iv_status3);
		mFlJinghua = (FrameLayout) findViewById(R.id.fl_jinghua);
		mSJinghua = (Switch) findViewById(R.id.s_jinghua);
		mFlZhiding = (FrameLayout) findViewById(R.id.fl_zhiding);
		mSZhiding = (Switch) findViewById(R.id.s_zhiding);
		mFlQuanzi = (FrameLayout) findViewById(R.id.fl_quanzi);
		mTvQuanzi = (TextView) findViewById(R.id.tv_quanzi);
	}

	@Override
	protected void initView() {
		mBean = getIntent().getParcelableExtra("managerBean");
		// Without a bean no listener is registered, so nothing on the screen responds; every
		// handler below dereferences mBean.
		if(mBean !=null){
			currentGameId = mBean.getGameId();
			currentGameName = mBean.getGameName();
			refreshStatus();
			mSJinghua.setChecked(mBean.isExcellent());
			mSZhiding.setChecked(mBean.isTopping());
			mTvQuanzi.setText(currentGameName);
			mFlStatus1.setOnClickListener(this);
			mFlStatus2.setOnClickListener(this);
			mFlStatus3.setOnClickListener(this);
			mFlQuanzi.setOnClickListener(this);
			mTitleBar.setOnRightIconClickListener(this);
		}
	}

	@Override
	protected void bindData() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 is the request code used when starting ManagerSelectCircleActivity; a cancelled pick
		// leaves the previous game in place.
		if(requestCode == 101 && resultCode == RESULT_OK){
			currentGameId = data.getStringExtra("gameId");
			currentGameName = data.getStringExtra("gameName");
			mTvQuanzi.setText(currentGameName);
		}
	}

	@Override
	public void onClick(View v) {
		// Each status row stores its own type code in the bean (0, 1100 or 1), then redraws all
		// three marks so that only the chosen row is checked.
		switch (v.getId()) {
			case R.id.fl_status1:
				mBean.setType(0);
				refreshStatus();
				break;
			case R.id.fl_status2:
				mBean.setType(1100);
				refreshStatus();
				break;
			case R.id.fl_status3:
				mBean.setType(1);
				refreshStatus();
				break;
			case R.id.fl_quanzi:
				Intent intent = new Intent(this,ManagerSelectCircleActivity.class);
				intent.putExtra("gameId",currentGameId);
				intent.putExtra("gameName",currentGameName);
				// Passes the current choice so the selection screen can mark it; the answer comes
				// back in onActivityResult.
				startActivityForResult(intent,101);
				break;
			default:

				break;
		}
	}

	@Override
	public void onRightIconClick(View v) {
		// Switch states are read at save time and sent as 1 or 0; for example, Jinghua on and
		// Zhiding off give isClassics=1 and isTop=0.
		boolean isTop = mSZhiding.isChecked();
		boolean isClassics = mSJinghua.isChecked();
		mViewModel.managerPost(mBean.getPostId(),mBean.getType(),currentGameId, isClassics?1:0, isTop?1:0).observe(this, new Observer<BaseBean<EmptyBean>>() {
			@Override
			public void onChanged(BaseBean<EmptyBean> bean) {
				// Only status 0 counts as success; any other status leaves the bean unchanged and
				// the screen open.
				if(bean.getStatus() == 0){
					mBean.setTopping(isTop);
					mBean.setExcellent(isClassics);
					mBean.setGameId(currentGameId);
					mBean.setGameName(currentGameName);
					// Observers of the "managerPost" event receive the updated bean before this
					// screen closes.
					LiveEventBus.get("managerPost", ManagerBean.class).post(mBean);
					Toast.makeText(DynamicManagerActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
	}

	/**
	 * Maps the bean's type to a check mark: 0 marks row 1, 1100 marks row 2 and 1 marks row 3,
	 * while any other value clears all three.
	 */
	private void refreshStatus(){
		int type = mBean.getType();
		if (type == 0) {
			mIvStatus1.setImageResource(R.drawable.selected);
		} else {
			mIvStatus1.setImageDrawable(null);
		}
		if (type == 1100) {
			mIvStatus2.setImageResource(R.drawable.selected);
		} else {
			mIvStatus2.setImageDrawable(null);
		}
		if (type == 1) {
			mIvStatus3.setImageResource(R.drawable.selected);
		} else {
			mIvStatus3.setImageDrawable(null);
		}
	}
}
