/*
 * Shows the users attached to one post in a vertical list and opens a user's profile on tap.
 * newInstance hands in the post id, which is also saved in the arguments. bindData asks
 * GameViewModel for the list with that id, and the LiveData observer set up in initView replaces
 * the adapter's rows with each non-null answer. Tapping a row routes to the personal screen for
 * the current user and to the public home screen for anyone else.
 */
package com.brinera.wanre.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.bean.UserListBean;
import com.brinera.wanre.game.GameViewModel;
import com.brinera.wanre.util.RouteUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FavourFragment extends BaseFragment<GameViewModel> implements MultiItemTypeAdapter.OnItemClickListener {

	/**
	 * Post whose users are loaded; onCreate restores it from the arguments.
	 */
	private String mPostId;
	private RecyclerView mRvFavour;

	private CommonAdapter<UserBean> mAdapter;
	/**
	 * The post id is kept in the fragment's arguments too.
	 */
	public FavourFragment(String postId) {
		mPostId = postId;
		Bundle args = new Bundle();
		args.putString("postId", postId);
		setArguments(args);
	}

	/**
	 * Empty constructor the fragment framework uses when it re-creates the fragment; onCreate then
	 * reads the post id from the arguments.
	 */
	public FavourFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment that the system re-creates gets its values back from the arguments.
		mPostId = getArguments().getString("postId");
	}

	public static FavourFragment newInstance(String postId) {
		return new FavourFragment(postId);
	}

	@Override
	protected int getPlaceholderViewId() {
		return 0;
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_favour;
	}

	@Override
	protected void findView() {
		mRvFavour = (RecyclerView) mRootView.findViewById(R.id.rv_favour);
	}

	@Override
	protected void initView() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		mRvFavour.setLayoutManager(layoutManager);
		// Rows start empty and are filled by the observer below; each row shows a round-cropped
		// avatar with a placeholder, the user name and the profile text.
		mAdapter = new CommonAdapter<UserBean>(getContext(), R.layout.item_favour, new ArrayList<>()) {
			@Override
			protected void convert(ViewHolder holder, UserBean item, int position) {
				ImageView ivHead = holder.getView(R.id.iv_head);
				Glide.with(mContext).load(item.getAvatarImage().getUrl()).placeholder(R.drawable.bg_f9f9f9_27).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
				holder.setText(R.id.tv_name, item.getUsername());
				holder.setText(R.id.tv_desc, item.getProfileInfo());

			}
		};
		mAdapter.setOnItemClickListener(this);
		mRvFavour.setAdapter(mAdapter);

		// The fragment is the lifecycle owner, so updates stop reaching the list once it is
		// destroyed.
		mViewModel.getFavourLiveData().observe(this, new Observer<UserListBean>() {
			@Override
			public void onChanged(UserListBean userListBean) {
				// A null value is ignored and the old rows stay; otherwise the adapter's own list
				// is cleared and refilled in place before the redraw.
				if (userListBean != null) {
					List<UserBean> datas = mAdapter.getDatas();
					datas.clear();
					datas.addAll(userListBean.getList());
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void bindData() {
		// Only starts the request; the result reaches the adapter through the observer set up in
		// initView.
		mViewModel.getFavourList(mPostId);
	}

	@Override
	public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
		UserBean userBean = mAdapter.getDatas().get(position);
		// isMe chooses the screen: the user's own personal page, or the public home page of
		// another user.
		if (userBean.isMe()) {
			RouteUtils.routePersonal_Activity(getContext(), userBean.getUserId());
		} else {
			RouteUtils.routePersonal_main_homeActivity(getContext(), userBean.getUserId());
		}
	}

	@Override
	public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
		// Returning false leaves long presses unhandled.
		return false;
	}
}
