/*
 * Shows two pages of providers for one skill, using the skillId and title extras from the
 * launching intent, and keeps two tab labels in step with the ViewPager. Tapping a label styles it
 * as selected, moves the pager and records type. Swiping reaches onPageSelected, which applies the
 * same styling and type. Either path leaves the labels matching the current page.
 */
package com.brinera.wanre.game;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.widget.TitleBar;

public class SkillGodListActivity extends BaseActivity<GameViewModel> implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TitleBar mTitleBar;
    private TextView mTvTime;
    private TextView mTvDistance;
    private ViewPager mVpSkillGod;
    private SkillGodListPagerAdapter mPagerAdapter;
    /**
     * Both values come from intent extras and are null if the launching intent leaves them out.
     * skillId is handed to both pages.
     */
    String skillId;
    String title;
    int type = 0;//0时间 1距离

    @Override
    protected int getContentView() {
        return R.layout.activity_skill_god_list;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTvTime = findViewById(R.id.tv_time);
        mTvDistance = findViewById(R.id.tv_distance);
        mVpSkillGod = findViewById(R.id.vp_skill_god);
    }

    @Override
    protected void initView() {
        Intent intent=getIntent();
        skillId=intent.getStringExtra("skillId");
        title=intent.getStringExtra("title");
        mTitleBar.setTitle(title);
        mTvTime.setOnClickListener(this);
        mTvDistance.setOnClickListener(this);
        // The adapter builds both page fragments for this skill id once, here.
        mPagerAdapter = new SkillGodListPagerAdapter(getSupportFragmentManager(), skillId);
        mVpSkillGod.setAdapter(mPagerAdapter);
        mVpSkillGod.addOnPageChangeListener(this);
    }

    @Override
    protected void bindData() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 is the time tab and any other page is the distance tab, matching the adapter's
        // order.
        if (position == 0) {
            mTvTime.setBackgroundResource(R.drawable.bg_ff3000_14);
            mTvDistance.setBackgroundResource(R.drawable.bg_f9f9f9_14);
            mTvTime.setTextColor(Color.parseColor("#FFFFFF"));
            mTvDistance.setTextColor(Color.parseColor("#888888"));
            type=0;
        } else {
            mTvTime.setBackgroundResource(R.drawable.bg_f9f9f9_14);
            mTvDistance.setBackgroundResource(R.drawable.bg_ff3000_14);
            mTvTime.setTextColor(Color.parseColor("#888888"));
            mTvDistance.setTextColor(Color.parseColor("#FFFFFF"));
            type=1;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                mTvTime.setBackgroundResource(R.drawable.bg_ff3000_14);
                mTvDistance.setBackgroundResource(R.drawable.bg_f9f9f9_14);
                mTvTime.setTextColor(Color.parseColor("#FFFFFF"));
                mTvDistance.setTextColor(Color.parseColor("#888888"));
                // setCurrentItem also fires onPageSelected when the page actually changes, so the
                // same styling and type are applied a second time.
                mVpSkillGod.setCurrentItem(0);
                type=0;
                break;
            case R.id.tv_distance:
                mTvTime.setBackgroundResource(R.drawable.bg_f9f9f9_14);
                mTvDistance.setBackgroundResource(R.drawable.bg_ff3000_14);
                mTvTime.setTextColor(Color.parseColor("#888888"));
                mTvDistance.setTextColor(Color.parseColor("#FFFFFF"));
                // Distance tab maps to page 1, the only other page the adapter provides.
                mVpSkillGod.setCurrentItem(1);
                type=1;
                break;
            default:
                break;
        }
    }
}
