/*
 * Shows circles in two pages of a ViewPager: page 0 is the attention page and page 1 the hot page.
 * Either the two text buttons or a swipe can switch pages, and both paths style the active button
 * red with white text and the other grey with dark text. Circle data comes from the view model's
 * circle LiveData and is pushed into both pages at once. It is first requested the first time the
 * fragment is unhidden, and again whenever a "gameAttention" event arrives with no game.
 */
package com.brinera.wanre.game;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.AllAttentionBean;
import com.brinera.wanre.event.GameAttentionEvent;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class QuanZiFragment extends BaseFragment<GameViewModel> implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private TextView mTvMyAttention;
    private TextView mTvHot;
    private ViewPager mVpCircle;
    private AllCirclePagerAdapter mPagerAdapter;
    /**
     * Turned off after the first unhide, so the circle request in onHiddenChanged runs once per
     * fragment instance.
     */
    private boolean isFirstShow=true;

    public static QuanZiFragment newInstance() {
        return new QuanZiFragment();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_my_attention) {
            mTvMyAttention.setBackgroundResource(R.drawable.bg_ff3000_8);
            mTvHot.setBackgroundResource(R.drawable.bg_f9f9f9_8);
            mTvMyAttention.setTextColor(Color.parseColor("#ffffff"));
            mTvHot.setTextColor(Color.parseColor("#111111"));
            // When the page actually changes, onPageSelected also runs and applies the same
            // styling a second time.
            mVpCircle.setCurrentItem(0);
        } else if (v.getId() == R.id.tv_hot) {
            mTvHot.setBackgroundResource(R.drawable.bg_ff3000_8);
            mTvMyAttention.setBackgroundResource(R.drawable.bg_f9f9f9_8);
            mTvHot.setTextColor(Color.parseColor("#ffffff"));
            mTvMyAttention.setTextColor(Color.parseColor("#111111"));
            mVpCircle.setCurrentItem(1);

        }
    }

    @Override
    protected void findView() {
        mTvMyAttention = mRootView.findViewById(R.id.tv_my_attention);
        mTvHot = mRootView.findViewById(R.id.tv_hot);
        mVpCircle = mRootView.findViewById(R.id.vp_circle);
    }

    @Override
    protected void initView() {
        mTvMyAttention.setOnClickListener(this);
        mTvHot.setOnClickListener(this);
        mPagerAdapter=new AllCirclePagerAdapter(getChildFragmentManager());
        mVpCircle.setAdapter(mPagerAdapter);
        // Added before the initial setCurrentItem below, so that move is reported to
        // onPageSelected too.
        mVpCircle.addOnPageChangeListener(this);
        mViewModel.getCircleLiveData().observe(this, new Observer<AllAttentionBean>() {
            @Override
            public void onChanged(AllAttentionBean allAttentionBean) {
                // Both pages receive the same bean on every change.
                mPagerAdapter.getAttentionFragment().refreshCircle(allAttentionBean);
                mPagerAdapter.getHotFragment().refreshCircle(allAttentionBean);
            }
        });
        LiveEventBus.get("gameAttention", GameAttentionEvent.class).observe(this, new Observer<GameAttentionEvent>() {
            @Override
            public void onChanged(GameAttentionEvent event) {
                // Only an event without a game reloads the circles; events that carry a game are
                // ignored here.
                if (event.getGame() == null) {
                    mViewModel.getCircle();
                }
            }
        });
        // Starts on the hot page; because the page-change listener is already attached, the move
        // from page 0 to 1 runs onPageSelected and styles the hot button as active.
        mVpCircle.setCurrentItem(1);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_all_circle;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public void bindData() {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 styles the attention button; any other position, here only 1, styles the hot
        // button.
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
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs only when a show or hide changes the hidden state; the first show after being
        // hidden triggers the single initial load.
        if (!hidden&&isFirstShow){
            mViewModel.getCircle();
            isFirstShow=false;
        }
    }
}
