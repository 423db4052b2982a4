/*
 * Fills a floating card with the current room from RoomManager and handles its two clicks. The
 * constructor binds the views and fills them once if a room exists, and refreshView refills them
 * later. Clicking the card opens ChatRoomActivity from the activity tracked by BaseActivity, while
 * close posts on "closeRoom". Both clicks hide the floats. clear drops every view reference, after
 * which refreshView does nothing.
 */
package com.brinera.wanre.party.ui.widget;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.party.model.DetailRoomInfo;
import com.brinera.wanre.party.task.RoomManager;
import com.brinera.wanre.party.ui.ChatRoomActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzf.easyfloat.EasyFloat;

public class FloatRoom implements View.OnClickListener {
    /**
     * Made visible when a room is found but never hidden by this class.
     */
    private ConstraintLayout mClRoom;
    private ImageView mIvRoomHeader;
    private TextView mTvRoom;
    private TextView mTvRoomGame;
    private ImageView mIvClose;

    private View mRootView;

    /**
     * With no current room the card keeps its inflated state, but both click listeners are still
     * attached.
     */
    public FloatRoom(View rootView) {
        mClRoom = rootView.findViewById(R.id.cl_room);
        mIvRoomHeader = rootView.findViewById(R.id.iv_room_header);
        mTvRoom = rootView.findViewById(R.id.tv_room);
        mTvRoomGame = rootView.findViewById(R.id.tv_room_game);
        mIvClose = rootView.findViewById(R.id.iv_close);

        DetailRoomInfo info = RoomManager.getInstance().getCurrentRoomInfo();
        if (info != null) {
            mClRoom.setVisibility(View.VISIBLE);
            mTvRoom.setText(info.getSubject());
            mTvRoomGame.setText(info.getGame().getTitle());

            // The avatar loads asynchronously, with the placeholder shown until a circle-cropped
            // image replaces it.
            Glide.with(rootView.getContext())
                    .load(info.getCreator().getAvatarImage().getUrl())
                    .placeholder(R.drawable.bg_efefef_16)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mIvRoomHeader);
        }

        mClRoom.setOnClickListener(this);
        mIvClose.setOnClickListener(this);

        mRootView = rootView;
    }

    public View getView() {
        return mRootView;
    }

    public void refreshView() {
        DetailRoomInfo info = RoomManager.getInstance().getCurrentRoomInfo();
        // This guard returns early after clear, and mIvRoomHeader is not checked because clear
        // nulls it together with mClRoom.
        if (info != null && mClRoom != null && mTvRoom != null && mTvRoomGame != null) {
            mClRoom.setVisibility(View.VISIBLE);
            mTvRoom.setText(info.getSubject());
            mTvRoomGame.setText(info.getGame().getTitle());

            Glide.with(mIvRoomHeader.getContext())
                    .load(info.getCreator().getAvatarImage().getUrl())
                    .placeholder(R.drawable.bg_efefef_16)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mIvRoomHeader);
        }
    }

    @Override
    public void onClick(View v) {
        int res = v.getId();

        if (res == R.id.iv_close) {
            // Posts the string "5" on the "closeRoom" channel for whatever observes it, then hides
            // both the app-level and the activity-level float.
            LiveEventBus.get("closeRoom").post("5");

            EasyFloat.hideAppFloat();
            EasyFloat.hide();
        } else if (res == R.id.cl_room) {

            // Without a tracked activity the click does nothing, and the float stays visible.
            if (BaseActivity.currentActivity != null) {
                // Stores the launching activity's class in a static field on ChatRoomActivity
                // before starting it.
                ChatRoomActivity.backActivityClass = BaseActivity.currentActivity.getClass();
                BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity, ChatRoomActivity.class));

                EasyFloat.hide();
                EasyFloat.hideAppFloat();
            }
        }
    }

    // -------------- 生命周期
    public void clear() {
        // After this, getView returns null and refreshView returns early, while listeners already
        // set on the views are not removed.
        mClRoom = null;
        mIvRoomHeader = null;
        mTvRoom = null;
        mTvRoomGame = null;
        mIvClose = null;

        mRootView = null;
    }
}
