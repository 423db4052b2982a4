/*
 * Shows a dialog anchored to the bottom of the screen that lists the users of one room, loaded
 * through RoomManager into a RecyclerView. The room id is kept in the fragment arguments so it can
 * be read back after re-creation. findView caches the close button and the list, and initView
 * wires them up and starts the load. Loaded users are copied into mMembers, the same list the
 * adapter draws, and tapping a row opens a PartyCmdDialog for that user as a child dialog.
 */
package com.brinera.wanre.party.ui.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.party.model.UserInfo;
import com.brinera.wanre.party.task.ResultCallback;
import com.brinera.wanre.party.task.RoomManager;
import com.brinera.wanre.party.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PartyMemberDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {

    private RecyclerView mRvMember;
    CommonAdapter<UserBean> mAdapter;

    private ImageView mTvClose;

    @Override
    protected void findView() {
        mTvClose = mRootView.findViewById(R.id.tv_close);
        mRvMember = mRootView.findViewById(R.id.rv_member);
    }

    private String mRoomId;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced, and onItemClick can index it with adapter positions.
     */
    private List<UserBean> mMembers = new ArrayList<>();


    public PartyMemberDialog(String roomId) {
        mRoomId = roomId;
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        setArguments(args);
    }

    /**
     * The framework re-creates fragments through a public no-argument constructor; onCreate then
     * reads the room id back from the arguments.
     */
    public PartyMemberDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the system re-creates gets its values back from the arguments.
        mRoomId = getArguments().getString("roomId");
    }

    @Override
    protected void initView() {
        mTvClose.setOnClickListener(this);
        mRvMember.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CommonAdapter<UserBean>(getContext(), R.layout.item_party_member, mMembers) {
            @Override
            protected void convert(ViewHolder holder, UserBean userBean, int position) {
                // Adapter positions start at zero, so the first row shows 1, the second 2.
                holder.setText(R.id.tv_index, String.valueOf(position + 1));
                holder.setText(R.id.tv_name, userBean.getUsername());
                ImageView ivHead = holder.getView(R.id.iv_head);
                Glide.with(ivHead).load(userBean.getAvatarImage().getUrl()).placeholder(R.drawable.bg_efefef_26).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
            }
        };
        mRvMember.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        RoomManager.getInstance().getRoomUserList(mRoomId, new ResultCallback<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> result) {
                RoomManager.getInstance().getOnMicPositionUserList();
                // A null result leaves the earlier members in place, though the adapter is still
                // told to refresh.
                if (result != null) {
                    mMembers.clear();
                    for (UserInfo r : result) {
                        mMembers.add(r.getUser());
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int code, String desc) {
                // On failure only the message is shown, and the list keeps its earlier contents,
                // which are empty on the first load.
                ToastUtils.showToast(desc);
            }
        });
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void bindData() {

    }

    @Override
    protected float getScreenWidthProportion() {
        return 1;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_party_member;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // This position lines up with mMembers because the adapter draws its rows directly from
        // that list.
        UserBean userBean = mMembers.get(position);

        PartyCmdDialog userDialog = new PartyCmdDialog(userBean, null, null);
        // Showing it through the child fragment manager ties the new dialog to this fragment.
        userDialog.show(getChildFragmentManager());
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
