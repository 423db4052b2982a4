/*
 * Lists party rooms found by a keyword search in a two-column grid, highlighting the keyword in
 * each room's subject and game title. A new keyword arrives on the "search" event bus and starts a
 * first-page query. Results come back through the view model's search LiveData, which replaces the
 * adapter list and turns load-more on only while a next cursor exists. Tapping a room checks the
 * permissions GameFragment requires, then joins it through RoomManager and opens ChatRoomActivity,
 * first asking to leave any different room the user is already in.
 */
package com.brinera.wanre.game;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.PartyRoomBean;
import com.brinera.wanre.bean.PartyRoomListBean;
import com.brinera.wanre.dialog.ConfirmDialog;
import com.brinera.wanre.party.model.DetailRoomInfo;
import com.brinera.wanre.party.task.ResultCallback;
import com.brinera.wanre.party.task.RoomManager;
import com.brinera.wanre.party.task.role.Owner;
import com.brinera.wanre.party.task.role.Role;
import com.brinera.wanre.party.ui.ChatRoomActivity;
import com.brinera.wanre.party.utils.ToastUtils;
import com.brinera.wanre.util.TextViewSpanUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SearcPartyFragment extends BaseFragment<GameViewModel> implements OnLoadMoreListener, MultiItemTypeAdapter.OnItemClickListener {
    private SmartRefreshLayout mSrlLayout;
    private RecyclerView mRvCategory;
    private CommonAdapter<PartyRoomBean> mAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Last keyword received from the "search" bus; it drives both the highlighting in convert and
     * the empty-state message.
     */
    private String keyword;
    /**
     * Cursor taken from the latest response and passed back by onLoadMore.
     */
    String mNextCursorId;
    private TextView mTvEmptyContent;

    public static SearcPartyFragment newInstance() {
        return new SearcPartyFragment();
    }

    @Override
    protected void findView() {
        mSrlLayout = mRootView.findViewById(R.id.srl_layout);
        mRvCategory = mRootView.findViewById(R.id.rv_category);

    }

    @Override
    protected void initView() {
        // Pull-to-refresh stays off for good; load-more is switched on only once a response
        // carries a next cursor.
        mSrlLayout.setEnableRefresh(false);
        mSrlLayout.setEnableLoadMore(false);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mRvCategory.setLayoutManager(layoutManager);
        mAdapter = new CommonAdapter<PartyRoomBean>(SearcPartyFragment.this.getContext(), R.layout.item_party_room, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, PartyRoomBean bean, int position) {
                // Subject and game title are highlighted with the keyword current at bind time, so
                // rows redrawn after a new search show the new keyword.
                TextViewSpanUtils.setColorSpan(holder.getView(R.id.tv_title), bean.getSubject(), keyword);
                holder.setText(R.id.tv_count, String.valueOf(bean.getMemCount()));
                TextViewSpanUtils.setColorSpan(holder.getView(R.id.tv_game), bean.getGame().getTitle(), keyword);
                ImageView imageView = holder.getView(R.id.iv_head);
                // The creator's avatar is loaded circle-cropped, with a grey placeholder until it
                // arrives.
                Glide.with(imageView).load(bean.getCreator().getAvatarImage().getUrl())
                        .placeholder(R.drawable.bg_f9f9f9_35)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(imageView);
            }
        };
        mAdapter.setOnItemClickListener(this);
        // The wrapper, not mAdapter, becomes the RecyclerView's adapter, so data changes are
        // notified on it; with no rooms it shows the inflated empty layout instead of rows.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_empty, mRvCategory, false);
        mTvEmptyContent = emptyView.findViewById(R.id.tv_empty_content);
        mEmptyWrapper.setEmptyView(emptyView);
        mRvCategory.setAdapter(mEmptyWrapper);
        mSrlLayout.setOnLoadMoreListener(this);
        mViewModel.getSearchPartyLiveData().observe(this, new Observer<PartyRoomListBean>() {
            @Override
            public void onChanged(PartyRoomListBean partyRoomListBean) {
                if (partyRoomListBean != null) {
                    List<PartyRoomBean> list = partyRoomListBean.getList();
                    mNextCursorId = partyRoomListBean.getNextCursorId();
                    // A null or empty cursor marks the last page and turns load-more off; any
                    // other cursor turns it on for the next onLoadMore.
                    mSrlLayout.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));
                    List<PartyRoomBean> partyRoomBeans = mAdapter.getDatas();
                    // Each response holds every page loaded so far, load-more included, so it
                    // replaces the whole list.
                    partyRoomBeans.clear();
                    partyRoomBeans.addAll(list);
                    // Without a keyword the empty view keeps its layout text; otherwise it names
                    // the keyword that found nothing.
                    if (keyword != null) {
                        mTvEmptyContent.setText("未找到与“" + keyword + "”相关的内容");
                    }
                    mEmptyWrapper.notifyDataSetChanged();
                }
            }
        });
        LiveEventBus.get("search", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String keyword) {
                // Stored before the query, so the highlighting and the empty message use this
                // keyword once the results arrive.
                SearcPartyFragment.this.keyword = keyword;
                // A new keyword starts from the first page, without the cursor from the last
                // response.
                mNextCursorId = null;
                mViewModel.searchParty(mNextCursorId, 0, SearcPartyFragment.this.keyword);
            }
        });
    }



    @Override
    protected int getContentView() {
        return R.layout.fragment_search;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public void bindData() {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Continues the current keyword from the cursor saved from the last response; this only
        // fires while that cursor is non-empty, because load-more is disabled otherwise.
        mViewModel.searchParty(mNextCursorId, 2, keyword);
    }

    @Override
    public void finishRefresh(String errorMsg) {
        // The error message is not shown; only the layout's refresh state is ended.
        mSrlLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore(String errorMsg) {
        // The error message is not shown; only the load-more spinner is stopped.
        mSrlLayout.finishLoadMore();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Every permission in GameFragment.MANDATORY_PERMISSIONS must be held before a room is
        // joined; otherwise they are requested with code 1003, which onRequestPermissionsResult
        // matches.
        if (EasyPermissions.hasPermissions(getContext(), GameFragment.MANDATORY_PERMISSIONS)) {
            // 已经申请过权限，做想做的事
            joinRoom(position);
        } else {
            // 没有申请过权限，现在去申请
            EasyPermissions.requestPermissions(this, GameFragment.PERMISSION_STORAGE_MSG, 1003, GameFragment.MANDATORY_PERMISSIONS);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 1003 is handled, and only the first grant result is checked; the tapped
        // room is not stored, so the user is told to tap it again.
        if (requestCode == 1003) {
            //判断权限申请是否成功
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), "权限申请成功，请重新点击房间进入", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "没有授权继续操作", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Joins the tapped room, or, when already in a different room, asks to leave it first and then
     * joins.
     */
    private void joinRoom(int position) {
        // The click position indexes the adapter's data list directly.
        String roomId = mAdapter.getDatas().get(position).getRoomId();

        //如果已加入房间 弹框提示是否退出
        final Role role = RoomManager.getInstance().getCurrentRole();
        final DetailRoomInfo detailRoomInfo = RoomManager.getInstance().getCurrentRoomInfo();

        // Example: while in room A, tapping A again goes straight to RoomManager.joinRoom, as does
        // any tap when no role is set; tapping room B shows the confirm dialog.
        if (role != null && detailRoomInfo != null && detailRoomInfo.getRoomId() != null && !detailRoomInfo.getRoomId().equals(roomId)) {
            String msg;
            // The owner is warned that the party will be dissolved; any other role is asked about
            // leaving it.
            if (role instanceof Owner) {
                msg = "确定要解散派对？";
            } else {
                msg = "确定退出当前派对并进入新的派对？";
            }

            new ConfirmDialog(msg, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onSubmitClick(ConfirmDialog dialog) {
                    // The close request leaves the current room at once, so the tapped one is
                    // then joined.
                    LiveEventBus.get("closeRoom").post("3");
                    dialog.dismiss();
                    // The retry reads the current role and room again, so it joins directly only
                    // once RoomManager no longer reports a different room; otherwise the dialog is
                    // shown again.
                    joinRoom(position);
                }

                @Override
                public void onCancelClick(ConfirmDialog dialog) {
                    dialog.dismiss();
                }
            }).show(getFragmentManager());

        } else {
            RoomManager.getInstance().joinRoom(roomId, new ResultCallback<DetailRoomInfo>() {
                @Override
                public void onSuccess(DetailRoomInfo detailRoomInfo) {
                    // The callback can arrive after the fragment has left its activity; without
                    // this check, getActivity().getClass() below would throw.
                    if (getActivity() == null) {
                        return;
                    }
                    Intent intent = new Intent(getContext(), ChatRoomActivity.class);
                    // The host activity's class is stored in ChatRoomActivity's static field
                    // before that activity is started.
                    ChatRoomActivity.backActivityClass = getActivity().getClass();
                    startActivity(intent);
                }

                @Override
                public void onFail(int code, String msg) {
                    // On failure only RoomManager's message is shown, and the user stays on this
                    // page.
                    ToastUtils.showToast(msg);
                }
            });
        }
    }
}
