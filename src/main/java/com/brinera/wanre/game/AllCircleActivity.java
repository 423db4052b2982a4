/*
 * Presents two circle pages, "my attention" and "hot", in a ViewPager. The tab labels and the
 * pager stay in step both ways: clicking a label moves the pager, and selecting a page restyles
 * the labels. Circle data from the view model is pushed into both page fragments, which are
 * reached through the adapter's getters. Circle data is requested once after the pager is
 * attached, and again whenever a "gameAttention" bus event arrives with no game.
 */
package com.brinera.wanre.game;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.AllAttentionBean;
import com.brinera.wanre.event.GameAttentionEvent;
import com.brinera.wanre.widget.TitleBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.umeng.analytics.MobclickAgent;

public class AllCircleActivity extends BaseActivity<GameViewModel> implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private TitleBar mTitleBar;
    private TextView mTvMyAttention;
    private TextView mTvHot;
    private ViewPager mVpCircle;
    private AllCirclePagerAdapter mPagerAdapter;

    @Override
    protected void findView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTvMyAttention = findViewById(R.id.tv_my_attention);
        mTvHot = findViewById(R.id.tv_hot);
        mVpCircle = findViewById(R.id.vp_circle);
    }

    @Override
    protected void initView() {
        mTvMyAttention.setOnClickListener(this);
        mTvHot.setOnClickListener(this);
        // The adapter uses the activity's fragment manager, so pages restored by that manager are
        // the ones it reports.
        mPagerAdapter = new AllCirclePagerAdapter(getSupportFragmentManager());
        mVpCircle.setAdapter(mPagerAdapter);
        mVpCircle.addOnPageChangeListener(this);
        mViewModel.getCircleLiveData().observe(this, new Observer<AllAttentionBean>() {
            @Override
            public void onChanged(AllAttentionBean allAttentionBean) {
                // Both pages receive the same bean, each through the instance the adapter
                // currently holds.
                mPagerAdapter.getAttentionFragment().refreshCircle(allAttentionBean);
                mPagerAdapter.getHotFragment().refreshCircle(allAttentionBean);
            }
        });
        // Bus observation is tied to this activity's lifecycle, like the LiveData above.
        LiveEventBus.get("gameAttention", GameAttentionEvent.class).observe(this, new Observer<GameAttentionEvent>() {
            @Override
            public void onChanged(GameAttentionEvent gameAttentionEvent) {
                // Only an event without a game triggers a reload; events that carry a game are
                // ignored here.
                if (gameAttentionEvent.getGame() == null) {
                    mViewModel.getCircle();
                }
            }
        });
    }

    @Override
    protected void bindData() {
        // Asked for once the pager is attached and has made both pages, which the answer fills.
        mVpCircle.post(() -> mViewModel.getCircle());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_all_circle;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my_attention:
                // An analytics click event is logged before the tab is switched.
                MobclickAgent.onEvent(this, "click", "favorite_forum");
                mTvMyAttention.setBackgroundResource(R.drawable.bg_ff3000_8);
                mTvHot.setBackgroundResource(R.drawable.bg_f9f9f9_8);
                mTvMyAttention.setTextColor(Color.parseColor("#ffffff"));
                mTvHot.setTextColor(Color.parseColor("#111111"));
                // When the page actually changes, setCurrentItem also triggers onPageSelected,
                // which applies the same styling again.
                mVpCircle.setCurrentItem(0);
                break;
            case R.id.tv_hot:
                MobclickAgent.onEvent(this, "click", "recommended_forum");
                mTvHot.setBackgroundResource(R.drawable.bg_ff3000_8);
                mTvMyAttention.setBackgroundResource(R.drawable.bg_f9f9f9_8);
                mTvHot.setTextColor(Color.parseColor("#ffffff"));
                mTvMyAttention.setTextColor(Color.parseColor("#111111"));
                mVpCircle.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 styles the hot tab, which fits the adapter's fixed count of 2.
        if (position == 0) {
            mTvMyAttention.setBackgroundResource(R.drawable.bg_ff3000_8);
            mTvHot.setBackgroundResource(R.drawable.bg_f9f9f9_8);
            mTvMyAttention.setTextColor(Color.parseColor("#ffffff"));
            mTvHot.setTextColor(Color.parseColor("#111111"));
        } else {
            mTvHot.setBackgroundResource(R.drawable.bg_ff3000_8);
            mTvMyAttention.setBackgroundResource(R.drawable.bg_f9f9f9_8);
            mTvHot.setTextColor(Color.parseColor("#ffffff"));
            mTvMyAttention.setTextColor(Color.parseColor("#111111"));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
