/*
 * Supplies the two pages of a post's detail pager: page 0 is a FavourFragment and page 1 is a
 * CommentFragment, both built for the post id of the DynamicBean given at construction.
 */
package com.brinera.wanre.dynamic;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brinera.wanre.bean.DynamicBean;

public class DynamicPagerAdapter extends FragmentPagerAdapter {

	private int mLikeCount;
	private int mCommentCount;

	private DynamicBean mBean;
	public DynamicPagerAdapter(FragmentManager fm, DynamicBean bean) {
		super(fm);
		mBean = bean;
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 yields the comment page, which also receives the post's
		// silence flag.
		return position == 0 ? FavourFragment.newInstance(mBean.getPostId()) : CommentFragment.newInstance(mBean.getPostId(),mBean.isSilence());
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Each title appends the bean's like or comment count to its label.
		return position == 0 ? "可 " + mBean.getLikeCount() : "评论 " + mBean.getCommentCount();
	}

	public int getLikeCount() {
		return mLikeCount;
	}

	public void setLikeCount(int likeCount) {
		mLikeCount = likeCount;
	}

	public int getCommentCount() {
		return mCommentCount;
	}

	public void setCommentCount(int commentCount) {
		mCommentCount = commentCount;
	}
}
