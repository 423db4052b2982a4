/*
 * Shows one category of party rooms in a two-column grid and opens the chat room for the room the
 * user taps. bindData asks the view model for the first page; the observer in initView then
 * refills the adapter with each result and stores its cursor, which onLoadMore sends back for the
 * next page. A tap first checks the recording and storage permissions shared with GameFragment.
 * joinRoom then asks for confirmation if the user is already in a different room, and otherwise
 * joins through RoomManager and starts ChatRoomActivity.
 */
package com.brinera.wanre.game;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.PartyRoomBean;
import com.brinera.wanre.dialog.ConfirmDialog;
import com.brinera.wanre.party.model.DetailRoomInfo;
import com.brinera.wanre.party.task.ResultCallback;
import com.brinera.wanre.party.task.RoomManager;
import com.brinera.wanre.party.task.role.Owner;
import com.brinera.wanre.party.task.role.Role;
import com.brinera.wanre.party.ui.ChatRoomActivity;
import com.brinera.wanre.party.utils.ToastUtils;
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

public class PartyFragment extends BaseFragment<GameViewModel> implements OnLoadMoreListener, MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Grid of room cards, two per row.
     */
    private RecyclerView mRvCategory;
    private CommonAdapter<PartyRoomBean> mAdapter;
    /**
     * Wraps mAdapter and is the adapter the RecyclerView really holds, so it can show the
     * empty-room layout when mAdapter has no items.
     */
    private EmptyWrapper mEmptyWrapper;

    private SmartRefreshLayout mSrlLayout;
    /**
     * Cursor from the latest page result; it is passed to loadMorePartyStream, and an empty or
     * null value turns load-more off.
     */
    String mNextCursorId;
    /**
     * Category sent with every stream request; it is set only by the one-argument constructor.
     */
    private int mCategoryId;

    public PartyFragment() {
    }

    public PartyFragment(int categoryId) {
        mCategoryId = categoryId;

    }

    public static PartyFragment newInstance(int categoryId) {
        return new PartyFragment(categoryId);

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_party;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mSrlLayout = mRootView.findViewById(R.id.srl_layout);
        mRvCategory = mRootView.findViewById((R.id.rv_category));
    }

    @Override
    protected void initView() {
        // Pull-to-refresh is never turned on here, and load-more stays off until a result comes
        // with a cursor.
        mSrlLayout.setEnableRefresh(false);
        mSrlLayout.setEnableLoadMore(false);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mRvCategory.setLayoutManager(manager);
        mAdapter = new CommonAdapter<PartyRoomBean>(getContext(), R.layout.item_party_room, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, PartyRoomBean bean, int position) {
                holder.setText(R.id.tv_title, bean.getSubject());
                holder.setText(R.id.tv_count, String.valueOf(bean.getMemCount()));
                // Game title and creator avatar are read through nested getters, so each room is
                // expected to carry a game and a creator with an avatar image.
                holder.setText(R.id.tv_game, bean.getGame().getTitle());
                ImageView ivHead = holder.getView(R.id.iv_head);
                Glide.with(ivHead)
                        .load(bean.getCreator().getAvatarImage().getUrl())
                        .placeholder(R.drawable.bg_f9f9f9_35)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(ivHead);
            }
        };
        mAdapter.setOnItemClickListener(this);
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.layout_room_empty);
        mRvCategory.setAdapter(mEmptyWrapper);
        mSrlLayout.setOnLoadMoreListener(this);
        // Each emission replaces the whole list rather than appending to it. The list that
        // CommonAdapter already holds is cleared and refilled in place, so no new adapter is
        // needed. The wrapper is notified instead of mAdapter so that it can switch between the
        // rows and the empty view.
        mViewModel.getPartyListBeanLiveData().observe(this, p -> {
            if (p != null) {
                List<PartyRoomBean> list = p.getList();
                mNextCursorId = p.getNextCursorId();
                // For example, a result with cursor "" hides load-more, and a non-empty cursor
                // shows it again.
                mSrlLayout.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));
                List<PartyRoomBean> oldList = mAdapter.getDatas();
                oldList.clear();
                oldList.addAll(list);
                mEmptyWrapper.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void bindData() {
        // The view model may not be ready yet when this is called, so the request is skipped in
        // that case.
        if (mViewModel != null) {
            mViewModel.getPartyStream(mCategoryId, null);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Uses the cursor saved by the last observed result, so load-more only fires after at
        // least one page has arrived.
        mViewModel.loadMorePartyStream(mCategoryId, null, mNextCursorId);
    }

    @Override
    public void finishRefresh(String message) {
        // The message is ignored; only the spinner of the layout is stopped.
        mSrlLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore(String message) {
        mSrlLayout.finishLoadMore();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Request code 1003 here matches the check in onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(getContext(), GameFragment.MANDATORY_PERMISSIONS)) {
            joinRoom(position);
        } else {
            //没有权限，去申请权限
            EasyPermissions.requestPermissions(this, GameFragment.PERMISSION_STORAGE_MSG, 1003, GameFragment.MANDATORY_PERMISSIONS);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * 通过该方法回调权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1003) {
            // Only RECORD_AUDIO is checked. Once permission is granted the join is not
            // retried, so the user has to tap the room again.
            if (grantResults.length > 0
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), "权限申请成功，请重新点击房间进入", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "没有授权继续操作", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void joinRoom(int position) {
        // Position indexes mAdapter's own list, which has the same order as the wrapper's rows
        // when rooms are shown.
        String roomId = mAdapter.getDatas().get(position).getRoomId();
        Role role = RoomManager.getInstance().getCurrentRole();
        DetailRoomInfo detailRoomInfo = RoomManager.getInstance().getCurrentRoomInfo();
        // The dialog is shown only when a role and a current room id exist and that id differs
        // from the tapped room. Tapping the room the user is already in, or being in no room, goes
        // straight to RoomManager.joinRoom.
        if (role != null && detailRoomInfo != null && detailRoomInfo.getRoomId() != null && !detailRoomInfo.getRoomId().equals(roomId)) {
            String title;
            // An owner leaving dissolves the party, so the owner is asked a different question
            // from a member.
            if (role instanceof Owner) {
                title = "确定要解散派对？";
            } else {
                title = "确定退出当前派对并进入新的派对？";
            }
            new ConfirmDialog(title, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onSubmitClick(ConfirmDialog dialog) {
                    // "closeRoom" with "3" leaves the current room at once, so the tapped one is
                    // then joined.
                    LiveEventBus.get("closeRoom").post("3");
                    dialog.dismiss();
                    joinRoom(position);
                }

                @Override
                public void onCancelClick(ConfirmDialog dialog) {
                    dialog.dismiss();
                }
            }).show(getFragmentManager());
        } else {
            // On failure the server's message is shown as a toast and the user stays on this
            // screen.
            RoomManager.getInstance().joinRoom(roomId, new ResultCallback<DetailRoomInfo>() {
                @Override
                public void onSuccess(DetailRoomInfo result) {
                    //进入房间
                    if (getActivity() == null) {
                        return;
                    }
                    Intent intent = new Intent(getContext(), ChatRoomActivity.class);
                    // This records the activity to return to when leaving the chat room. It must
                    // be set before startActivity. Nothing is started if the fragment detached
                    // before the callback.
                    ChatRoomActivity.backActivityClass = getActivity().getClass();
                    startActivity(intent);
                }

                @Override
                public void onFail(int code, String message) {
                    ToastUtils.showToast(message);
                }
            });
        }
    }
}
