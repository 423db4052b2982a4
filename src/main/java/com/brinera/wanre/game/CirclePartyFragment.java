/*
 * Shows the party rooms for one category and game in a two-column grid, and joins the room the
 * user taps. bindData asks GameViewModel for the party stream, and each delivery of its party list
 * LiveData refills the adapter and sets load more from the returned cursor. Load more goes to
 * loadMorePartyStream with that cursor. A tap first checks GameFragment.MANDATORY_PERMISSIONS.
 * With them granted, joinRoom either asks to leave the current room through a ConfirmDialog or
 * calls RoomManager.joinRoom and opens ChatRoomActivity on success.
 */
package com.brinera.wanre.game;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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

public class CirclePartyFragment extends BaseFragment<GameViewModel> implements
        OnLoadMoreListener, MultiItemTypeAdapter.OnItemClickListener{

    private SmartRefreshLayout mSrlLayout;
    private RecyclerView mRvCategory;

    private CommonAdapter<PartyRoomBean> mAdapter;
    private EmptyWrapper mEmptyWrapper;

    /**
     * Holds the cursor from the latest party list, and onLoadMore sends it back. An empty or null
     * value keeps load more disabled.
     */
    String mNextCursorId;
    private int mCategoryId;
    private String mGameId;

    /**
     * Fragments need a public no-argument constructor so the system can re-create them. The fields
     * are then filled in onCreate from the arguments.
     */
    public CirclePartyFragment(){}

    /**
     * Sets the fields and also stores them as arguments, so a re-created instance built with the
     * empty constructor gets the same values.
     */
    public CirclePartyFragment(int categoryId, String gameId){
        mCategoryId = categoryId;
        mGameId = gameId;
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        args.putString("gameId", gameId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the system re-creates gets its values back from the arguments.
        mCategoryId = getArguments().getInt("categoryId");
        mGameId = getArguments().getString("gameId");
    }

    public static CirclePartyFragment newInstance(int categoryId, String gameId) {
        return new CirclePartyFragment(categoryId, gameId);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_circle_party;
    }

    @Override
    public void bindData(){
        // If there is no view model yet, nothing is requested.
        if (mViewModel != null){
            mViewModel.getPartyStream(mCategoryId, mGameId);
        }
    }

    @Override
    protected void findView() {
        mSrlLayout = mRootView.findViewById(R.id.srl_layout);
        mRvCategory = mRootView.findViewById(R.id.rv_category);
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void initView() {
        // Pull-to-refresh stays off for good. Load more stays off until a list arrives with a
        // non-empty cursor.
        mSrlLayout.setEnableRefresh(false);
        mSrlLayout.setEnableLoadMore(false);
        GridLayoutManager gf = new GridLayoutManager(getContext(), 2);
        mRvCategory.setLayoutManager(gf);


        mAdapter = new CommonAdapter<PartyRoomBean>(getContext(), R.layout.item_party_room, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, PartyRoomBean partyRoomBean, int position) {
                holder.setText(R.id.tv_title, partyRoomBean.getSubject());
                holder.setText(R.id.tv_count, String.valueOf(partyRoomBean.getMemCount()));
                holder.setText(R.id.tv_game,partyRoomBean.getGame().getTitle());
                ImageView imageView = holder.getView(R.id.iv_head);
                Glide.with(imageView)
                        .load(partyRoomBean.getCreator().getAvatarImage().getUrl())
                        .placeholder(R.drawable.bg_f9f9f9_35)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(imageView);
            }
        };
        mAdapter.setOnItemClickListener(this);
        // The RecyclerView holds the wrapper, which shows layout_room_empty when the adapter has
        // no items. That is why the observer notifies mEmptyWrapper instead of mAdapter.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.layout_room_empty);
        mRvCategory.setAdapter(mEmptyWrapper);

        mSrlLayout.setOnLoadMoreListener(this);

        mViewModel.getPartyListBeanLiveData().observe(this, new Observer<PartyRoomListBean>() {
            @Override
            public void onChanged(PartyRoomListBean partyRoomListBean) {
                // A null delivery is skipped and the rows already shown stay.
                if (partyRoomListBean != null) {
                    List<PartyRoomBean> list = partyRoomListBean.getList();
                    mNextCursorId = partyRoomListBean.getNextCursorId();
                    mSrlLayout.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));

                    //更新adapter数据
                    List<PartyRoomBean> bl = mAdapter.getDatas();
                    // Every delivery, including one after load more, replaces the whole list with
                    // partyRoomListBean.getList().
                    bl.clear();
                    bl.addAll(list);
                    mEmptyWrapper.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mViewModel.loadMorePartyStream(mCategoryId, mGameId, mNextCursorId);
    }

    @Override
    public void finishRefresh(String msg) {
        mSrlLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore(String msg) {
        mSrlLayout.finishLoadMore();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Permissions are checked on every tap. If they are missing, they are requested with code
        // 1003 and the tap is not carried out, so the user has to tap the room again.
        if (EasyPermissions.hasPermissions(getContext(), GameFragment.MANDATORY_PERMISSIONS)) {
            joinRoom(position);
        } else {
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
        // 1003 matches the request made in onItemClick. Other codes are only passed to super.
        if (requestCode == 1003) { //点击房间时申请的权限
            // Only the RECORD_AUDIO result (index 1) is checked.
            if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), "权限申请成功，请重新点击房间进入", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "没有授权继续操作", Toast.LENGTH_SHORT).show();

            }
        }
    }


    private void joinRoom(int position) {
        // The room id is taken at the tapped position in the adapter's data.
        String roomId = mAdapter.getDatas().get(position).getRoomId();

        Role owner = RoomManager.getInstance().getCurrentRole();
        DetailRoomInfo currentRoomInfo = RoomManager.getInstance().getCurrentRoomInfo();

        // If the user is already in a different room, confirmation is asked before joining. An
        // owner is asked to dissolve the party, and anyone else to leave it. Tapping the room they
        // are already in skips this and joins directly.
        if (owner != null && currentRoomInfo != null && currentRoomInfo.getRoomId() != null
                && !currentRoomInfo.getRoomId().equals(roomId)) {

            // An Owner role gets the dissolve message, and any other role gets the leave message.
            String message = owner instanceof Owner ? "确定要解散派对？" : "确定退出当前派对并进入新的派对？";
            new ConfirmDialog(message, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onSubmitClick(ConfirmDialog dialog) {
                    //退房
                    LiveEventBus.get("closeRoom").post("3");
                    dialog.dismiss();
                    // The retry reads RoomManager's current role and room again. If they still
                    // name another room, the dialog is shown again instead of joining.
                    joinRoom(position);

                }

                @Override
                public void onCancelClick(ConfirmDialog dialog) {
                    dialog.dismiss();
                }
            }).show(getFragmentManager());
            return;
        }

        // The result arrives through ResultCallback. Success opens the chat room, and failure only
        // shows the message returned by RoomManager.
        RoomManager.getInstance().joinRoom(roomId, new ResultCallback<DetailRoomInfo>() {
            @Override
            public void onSuccess(DetailRoomInfo detailRoomInfo) {
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), ChatRoomActivity.class);
                // The class of the hosting activity is stored so the chat room knows where to
                // return. Nothing is started once the fragment has detached.
                ChatRoomActivity.backActivityClass = getActivity().getClass();
                startActivity(intent);
            }

            @Override
            public void onFail(int code, String msg) {
                // The user stays on this list, and the room state held in RoomManager is not
                // touched here.
                ToastUtils.showToast(msg);
            }
        });

    }




}
