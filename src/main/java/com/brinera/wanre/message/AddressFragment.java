/*
 * Hosts a two-tab screen: two text tabs sit above a container, and each tab has a child fragment
 * that stays alive and is toggled by hide and show rather than replaced. initView finds or creates
 * the children, adds any that are missing and makes the friend list visible. onClick then restyles
 * the tabs, hides whatever currentFragment holds and shows the fragment for the clicked tab.
 * currentFragment is the state the two methods share. It is set in initView before any click can
 * arrive, because the tab listeners are attached there too.
 */
package com.brinera.wanre.message;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brinera.wanre.ExpectFragment;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseFragment;

public class AddressFragment extends BaseFragment<MessageViewModel> implements View.OnClickListener {
    private TextView mTvFriend;
    private TextView mTvGroup;
    private FriendFragment mFriendFragment;
    private GroupFragment mGroupFragment;
    private ExpectFragment mExpectFragment;
    private FragmentManager mFragmentManager;
    /**
     * The child that is visible now. onClick hides it before showing the next one, so it must
     * always match what the last committed transaction showed.
     */
    private Fragment currentFragment;

    public static AddressFragment newInstance() {
        return new AddressFragment();
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_address;
    }

    @Override
    protected void findView() {
        this.mTvFriend = this.mRootView.findViewById(R.id.tv_friend);
        this.mTvGroup = this.mRootView.findViewById(R.id.tv_group);
    }

    @Override
    protected void initView() {
        this.mTvFriend.setOnClickListener(this);
        this.mTvGroup.setOnClickListener(this);
        // All child fragments are created once here, or taken from the child fragment manager when
        // it restored them, and reused on every tab switch rather than being replaced.
        this.mFragmentManager = getChildFragmentManager();
        Fragment friend = this.mFragmentManager.findFragmentByTag("friend");
        Fragment expect = this.mFragmentManager.findFragmentByTag("expect");
        // findFragmentByTag returns null when nothing was restored. The instanceof test treats
        // null and a wrong type alike and falls back to a new instance.
        this.mFriendFragment = friend instanceof FriendFragment ? (FriendFragment) friend : FriendFragment.newInstance();
        // Created without a tag lookup and not added to the container below; the group tab in
        // onClick shows mExpectFragment.
        this.mGroupFragment = GroupFragment.newInstance();
        this.mExpectFragment = expect instanceof ExpectFragment ? (ExpectFragment) expect : ExpectFragment.newInstance();
        // Both fragments are added (unless restored) in one transaction with only the friend list
        // visible, matching the friend tab being the starting selection.
        FragmentTransaction transaction = this.mFragmentManager.beginTransaction();
        if (!(friend instanceof FriendFragment)) {
            transaction.add(R.id.fl_content, this.mFriendFragment, "friend");
        }
        if (!(expect instanceof ExpectFragment)) {
            transaction.add(R.id.fl_content, this.mExpectFragment, "expect");
        }
        // Hide and show run even after a restore, so the visible child is reset to the friend list
        // and currentFragment agrees with it.
        transaction.hide(this.mExpectFragment).show(this.mFriendFragment);
        this.currentFragment = this.mFriendFragment;
        // commitAllowingStateLoss does not throw if the host state was already saved; the change
        // is then just not kept in that saved state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_friend || id == R.id.tv_group) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The previous child is hidden first. If the same tab is clicked again, the later show
            // in this same transaction leaves that fragment visible.
            transaction.hide(this.currentFragment);
            BaseFragment fragment = null;
            if (id == R.id.tv_friend) {
                // The selected tab gets the bg_ff3000_10 background with white text, and the other
                // gets bg_f9f9f9_10 with dark text; the group branch mirrors this.
                this.mTvFriend.setBackgroundResource(R.drawable.bg_ff3000_10);
                this.mTvGroup.setBackgroundResource(R.drawable.bg_f9f9f9_10);
                this.mTvFriend.setTextColor(Color.parseColor("#ffffff"));
                this.mTvGroup.setTextColor(Color.parseColor("#111111"));
                fragment = this.mFriendFragment;
            } else if (id == R.id.tv_group) {
                this.mTvGroup.setBackgroundResource(R.drawable.bg_ff3000_10);
                this.mTvFriend.setBackgroundResource(R.drawable.bg_f9f9f9_10);
                this.mTvGroup.setTextColor(Color.parseColor("#ffffff"));
                this.mTvFriend.setTextColor(Color.parseColor("#111111"));
                fragment = this.mExpectFragment;
            }
            // fragment is non-null here, because the outer test admits only the two ids and each
            // branch assigns it.
            transaction.show(fragment).commitAllowingStateLoss();
            this.currentFragment = fragment;
        }
    }

    @Override
    public void bindData() {
    }
}
