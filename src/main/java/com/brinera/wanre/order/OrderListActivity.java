/*
 * Hosts the two order lists as swipeable pages under a tab bar, with placed orders first and
 * received orders second. bindData creates both fragments and passes them, with the titles array,
 * to an OrderPagerAdapter. It then links the TabLayout to the ViewPager so the tabs follow the
 * pages.
 */
package com.brinera.wanre.order;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.game.GameViewModel;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity<GameViewModel> implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Index 0 labels the placed-orders page and index 1 the received-orders page. Reordering
     * either this array or the fragment list alone mislabels the tabs.
     */
    private String[] titles = new String[]{"我的下单", "我的接单"};

    private OrderPagerAdapter mPagerAdapter;


    @Override
    protected void findView() {
        mViewPager = findViewById(R.id.vp_order);
    }

    @Override
    protected void initView() {

        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);//获取TabLayout对象
        mViewPager.setAdapter(mPagerAdapter);//将PagerAdapter传递给ViewPager
        mViewPager.addOnPageChangeListener(this);//设置ViewPager页面滑动监听

    }

    /**
     * Uses mTabLayout, so it relies on initView having looked it up first.
     */
    @Override
    protected void bindData() {
        List<Fragment> mFragmentList = new ArrayList<>();

        MyOrderFragment myOrderFragment = new MyOrderFragment();
        ReceiveOrderFragment receiveOrderFragment = new ReceiveOrderFragment();
        mFragmentList.add(myOrderFragment);
        mFragmentList.add(receiveOrderFragment);

        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(), this, mFragmentList, titles);
        mViewPager.setAdapter(adapter);
        // Runs after setAdapter so the tabs are built from the installed pages; selecting a tab
        // then moves the pager.
        mTabLayout.setupWithViewPager(mViewPager);//给TabLayout与ViewPager添加关联


    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_order_list;
    }

    /**
     * The page callbacks registered in initView take no action; tab and page are kept in step by
     * setupWithViewPager.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
