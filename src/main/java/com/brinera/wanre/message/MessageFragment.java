/*
 * Builds five child fragments once and adds them all to one container. It switches between them by
 * hiding and showing instead of replacing, so each keeps its state. Selecting a tab drives the
 * switch and clears that tab's unread count. Counts arrive through the "cnt" event and are kept in
 * mCnt. clearCount edits mCnt in place and posts it back on "notifyClick". showCounts needs both
 * mCnt and the five tabs, so it only runs after initView has built the tabs and a count has
 * arrived.
 */
package com.brinera.wanre.message;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.brinera.wanre.NotifyFragment;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.CommonBean;
import com.google.android.material.tabs.TabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * The Messages tab: chats, comments and @, new followers, likes and friends, one tab each.
 * MainActivity's "cnt" counts show as badges on the notification tabs; "notifyType" from a push
 * opens the tab at that position ("0" chats, "1" comments and @, "2" new followers, "3" likes).
 */
public class MessageFragment extends BaseFragment<MessageViewModel> implements TabLayout.OnTabSelectedListener {
    /**
     * The order here fixes the indexes used by mFragments, by the notifyType values and by
     * clearCount's range of 1 to 3.
     */
    private static final String[] TITLES = {"聊天", "评论和@", "新关注", "赞", "好友"};
    private TabLayout mTlTab;
    /**
     * Sized from TITLES, so each tab index maps to exactly one fragment.
     */
    private final Fragment[] mFragments = new Fragment[TITLES.length];
    private Fragment currentFragment;
    /**
     * Null until the first "cnt" event; while it is null, clearCount does nothing.
     */
    private CommonBean mCnt;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_message;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mTlTab = mRootView.findViewById(R.id.tl_tab);
    }

    @Override
    protected void initView() {
        mFragments[0] = new ConversationListFragment();
        // NotifyFragment types: 0 comments and @, 1 new followers, 2 likes.
        mFragments[1] = NotifyFragment.newInstance(0);
        mFragments[2] = NotifyFragment.newInstance(1);
        mFragments[3] = NotifyFragment.newInstance(2);
        mFragments[4] = AddressFragment.newInstance();
        // All are added hidden: a notification list loads when it is shown (onHiddenChanged).
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            // Adding and hiding happen in the same transaction, so no list appears before the
            // first one is shown.
            transaction.add(R.id.fl_message, fragment).hide(fragment);
        }
        currentFragment = mFragments[0];
        // commitAllowingStateLoss lets the commit run even after state was saved, though the
        // change may then be lost on restore.
        transaction.show(currentFragment).commitAllowingStateLoss();
        for (String title : TITLES) {
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.item_message_tab, mTlTab, false);
            ((TextView) tabView.findViewById(R.id.tv_title)).setText(title);
            mTlTab.addTab(mTlTab.newTab().setCustomView(tabView));
        }
        // TabLayout selects the first added tab itself, before the listener below is attached, so
        // onTabSelected does not run for it and its colour is set by hand.
        setTitleColor(mTlTab.getTabAt(0), true);
        mTlTab.addOnTabSelectedListener(this);
        LiveEventBus.get("cnt", CommonBean.class).observe(this, new Observer<CommonBean>() {
            @Override
            public void onChanged(CommonBean commonBean) {
                mCnt = commonBean;
                showCounts();
                // A list already open on screen (e.g. opened by a push before the counts came) is read.
                if (!isHidden()) {
                    clearCount(mTlTab.getSelectedTabPosition());
                }
            }
        });
        LiveEventBus.get("notifyType", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String type) {
                // Text that is not all digits, or a number with no tab, gives null and is ignored.
                // For example, "2" selects New followers, which shows that list and clears its
                // count. Sending the tab that is already selected reaches only onTabReselected,
                // which does nothing.
                TabLayout.Tab tab = TextUtils.isDigitsOnly(type) ? mTlTab.getTabAt(Integer.parseInt(type)) : null;
                if (tab != null) {
                    tab.select();
                }
            }
        });
    }

    @Override
    public void bindData() {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        setTitleColor(tab, true);
        Fragment fragment = mFragments[tab.getPosition()];
        // Hides the old fragment and shows the new one in one commit. currentFragment must follow,
        // so that the next switch hides the right fragment.
        getChildFragmentManager().beginTransaction().hide(currentFragment).show(fragment).commitAllowingStateLoss();
        currentFragment = fragment;
        clearCount(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        setTitleColor(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Coming back to the Messages tab reloads the notification list on show and marks it read.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the three notification lists reload; the chat list and the friends list are left as
        // they were.
        if (!hidden && currentFragment instanceof NotifyFragment) {
            ((NotifyFragment) currentFragment).refreshData();
            clearCount(mTlTab.getSelectedTabPosition());
        }
    }

    /**
     * The opened list is read: its count drops to 0, and "notifyClick" updates MainActivity's badge.
     */
    private void clearCount(int position) {
        // Only positions 1 to 3 carry counts; chats (0) and friends (4) are skipped.
        if (mCnt == null || position < 1 || position > 3) {
            return;
        }
        if (position == 1) {
            mCnt.setNotifyCommentOrAtCnt(0);
        } else if (position == 2) {
            mCnt.setNotifyNewFollowCnt(0);
        } else {
            mCnt.setNotifyNewLikeCnt(0);
        }
        showCounts();
        // Posts the same mCnt object, so the receiver sees all three current counts at once.
        LiveEventBus.get("notifyClick").post(mCnt);
    }

    private void showCounts() {
        // Chats and friends always get 0, which hides their badges. For example, a like count of
        // 150 shows "99+", and 0 hides the badge.
        int[] counts = {0, mCnt.getNotifyCommentOrAtCnt(), mCnt.getNotifyNewFollowCnt(), mCnt.getNotifyNewLikeCnt(), 0};
        for (int i = 0; i < counts.length; i++) {
            TextView tvCount = mTlTab.getTabAt(i).getCustomView().findViewById(R.id.tv_count);
            tvCount.setVisibility(counts[i] > 0 ? View.VISIBLE : View.GONE);
            tvCount.setText(counts[i] > 99 ? "99+" : String.valueOf(counts[i]));
        }
    }

    private void setTitleColor(TabLayout.Tab tab, boolean selected) {
        TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_title);
        // Dark grey for the selected title, light grey for the others.
        tvTitle.setTextColor(Color.parseColor(selected ? "#111111" : "#999999"));
    }
}
