/*
 * Keeps the one current room, the user's role in it and the local gift messages, and sends every
 * room request through request so that results reach callbacks on the main thread. mRoomInfo and
 * mRole are set together in setRoom and cleared together in release; a null room means the user is
 * in no room. Seat and rename calls need an open room, while joinRoom opens one. Seat calls then
 * refresh through getRoomDetail, so callers get the server's new seats. A server refusal on
 * refresh, or on joining the saved room, forgets the saved room, while code -1 keeps it.
 */
package com.brinera.wanre.party.task;

import androidx.lifecycle.Observer;

import com.brinera.wanre.base.NormalObserver;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.RoomResultBean;
import com.brinera.wanre.bean.RoomUserResultBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.config.Config;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.party.model.DetailRoomInfo;
import com.brinera.wanre.party.model.MicBehaviorType;
import com.brinera.wanre.party.model.RoomMicPositionInfo;
import com.brinera.wanre.party.model.UserInfo;
import com.brinera.wanre.party.task.role.Audience;
import com.brinera.wanre.party.task.role.Owner;
import com.brinera.wanre.party.task.role.Role;
import com.brinera.wanre.party.utils.ToastUtils;
import com.brinera.wanre.rong.GiftMessage;
import com.brinera.wanre.service.RoomService;
import com.brinera.wanre.service.ServiceManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 当前所在的派对房间和身份。房间存入 UserModel，重启后由首页重新加入。
 * 收到 "closeRoom" 时退出房间（"7"：主页销毁，只释放本地状态并保留房间以便重新加入），
 * 退出后发出 "closeRoomFinish"。收到 "loginOut" 时同样退出房间。
 */
public class RoomManager implements Observer<String> {

    /**
     * Created eagerly with the class, so the event observers below are registered on first use and
     * are never removed here.
     */
    private static final RoomManager INSTANCE = new RoomManager();

    /**
     * Current room, null outside a room; setRoom also passes it to UserModel.setRoomInfo.
     */
    private DetailRoomInfo mRoomInfo;
    /**
     * Owner when the room creator is the logged-in user, else Audience; leaveRoom uses it to
     * choose between destroying and leaving.
     */
    private Role mRole;
    /**
     * 房间里的消息（本机发出的礼物消息）
     */
    private final List<GiftMessage> mMessageList = new ArrayList<>();

    private RoomManager() {
        // Registers this instance as the String observer for CLOSE_ROOM; onChanged handles each
        // value.
        LiveEventBus.get(Config.Event.CLOSE_ROOM, String.class).observeForever(this);
        // 退出登录：趁登录信息还在时退出房间，并忘掉保存的房间
        LiveEventBus.get(Config.Event.LOGIN_OUT).observeForever(new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // cleanRoomInfo runs even when leaveRoom finds no open room and returns at once.
                leaveRoom();
                UserModel.getInstance().cleanRoomInfo();
            }
        });
    }

    public static RoomManager getInstance() {
        return INSTANCE;
    }

    public DetailRoomInfo getCurrentRoomInfo() {
        return mRoomInfo;
    }

    public Role getCurrentRole() {
        return mRole;
    }

    public List<GiftMessage> getMessageList() {
        return mMessageList;
    }

    /**
     * Never returns null: it gives a new empty list outside a room or when the room has no seat
     * list. Otherwise it returns the room's own list, so changes to it change the room.
     */
    public List<RoomMicPositionInfo> getOnMicPositionUserList() {
        if (mRoomInfo == null || mRoomInfo.getMicPositions() == null) {
            return new ArrayList<>();
        }
        return mRoomInfo.getMicPositions();
    }

    public void joinRoom(String roomId, ResultCallback<DetailRoomInfo> callback) {
        request(service().joinRoom(roomId), new ResultCallback<RoomResultBean>() {
            @Override
            public void onSuccess(RoomResultBean result) {
                // Clears gift messages only when joining from no room or switching rooms. Example:
                // in room A, joining A keeps the list, while joining B clears it.
                if (mRoomInfo == null || !mRoomInfo.getRoomId().equals(result.getChatRoom().getRoomId())) {
                    mMessageList.clear();
                }
                setRoom(result.getChatRoom());
                callback.onSuccess(mRoomInfo);
            }

            @Override
            public void onFail(int code, String msg) {
                // 保存的房间已进不去了，不再重新加入
                DetailRoomInfo saved = UserModel.getInstance().getRoomInfo();
                // Forgets the saved room only when the server answered (code not -1), the failed
                // id is the saved one and no room is open. Example: a network drop while rejoining
                // the saved room gives -1, so it is kept.
                if (code != -1 && saved != null && roomId.equals(saved.getRoomId()) && mRoomInfo == null) {
                    UserModel.getInstance().cleanRoomInfo();
                }
                callback.onFail(code, msg);
            }
        });
    }

    /**
     * 刷新当前房间；房间已不存在时退出
     */
    public void getRoomDetail(ResultCallback<DetailRoomInfo> callback) {
        // Outside a room the callback is never called, so callers waiting on it, thenRefresh
        // included, get no result.
        if (mRoomInfo == null) return;
        request(service().getRoomDetailInfo(mRoomInfo.getRoomId()), new ResultCallback<RoomResultBean>() {
            @Override
            public void onSuccess(RoomResultBean result) {
                setRoom(result.getChatRoom());
                callback.onSuccess(mRoomInfo);
            }

            @Override
            public void onFail(int code, String msg) {
                // A server refusal drops the room: release forgets the saved room and posts
                // CLOSE_ROOM_FINISH. Code -1 leaves everything as is.
                if (code != -1) {
                    release(true);
                }
                callback.onFail(code, msg);
            }
        });
    }

    public void getRoomUserList(String roomId, ResultCallback<List<UserInfo>> callback) {
        request(service().getRoomUserList(roomId), new ResultCallback<RoomUserResultBean>() {
            @Override
            public void onSuccess(RoomUserResultBean result) {
                callback.onSuccess(result.getList());
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    /**
     * 上麦；已在别的麦位上则换麦
     */
    public void takeMic(String position, ResultCallback<DetailRoomInfo> callback) {
        String from = null;
        // Looks for the seat the logged-in user already holds; with several matches the last one
        // wins. No match sends a plain join, while a match moves the user from that seat.
        for (RoomMicPositionInfo seat : getOnMicPositionUserList()) {
            if (isMe(seat.getUser())) {
                from = seat.getPosition();
            }
        }
        // Precondition: a room is open, since mRoomInfo is read directly.
        String roomId = mRoomInfo.getRoomId();
        thenRefresh(from == null ? service().joinChatMic(roomId, position)
                : service().changeChatMic(roomId, from, position), callback);
    }

    public void leaveMic(String position, ResultCallback<DetailRoomInfo> callback) {
        thenRefresh(service().leaveChatMic(mRoomInfo.getRoomId(), position), callback);
    }

    public void controlMic(String position, String userId, MicBehaviorType type, ResultCallback<DetailRoomInfo> callback) {
        // Sends the enum's command string, not its display label.
        thenRefresh(service().controlChatMic(mRoomInfo.getRoomId(), position, userId, type.getCmd()), callback);
    }

    public void changeRoomName(String name, ResultCallback<DetailRoomInfo> callback) {
        // Captures the room before the request, so success renames that object even if the current
        // room changes meanwhile. It is persisted only while it is still the current room.
        DetailRoomInfo info = mRoomInfo;
        request(service().changeRoomName(info.getRoomId(), name), new ResultCallback<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean result) {
                info.setSubject(name);
                if (info == mRoomInfo) {
                    UserModel.getInstance().setRoomInfo(info);
                }
                // Posted on every successful rename, even if the room has since been left.
                LiveEventBus.get(Config.Event.CHANGE_ROOM_NAME).post(name);
                callback.onSuccess(info);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    /**
     * 退出房间，房主则解散房间
     */
    public void leaveRoom() {
        if (mRoomInfo == null) return;
        String roomId = mRoomInfo.getRoomId();
        // 以当前用户的身份发出：退出登录时请求发出前登录信息已被清除
        String token = UserModel.getInstance().getToken();
        String userId = UserModel.getInstance().getUser().getUserId();
        // The call is built before release clears mRole; after that, the Owner check could no
        // longer pick destoryRoom.
        Observable<BaseBean<EmptyBean>> call = mRole instanceof Owner ? service().destoryRoom(token, userId, roomId) : service().leaveRoom(token, userId, roomId);
        // Local state is cleared at once, whatever the server answers; a failure only shows a
        // toast.
        release(true);
        request(call, new ResultCallback<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean result) {
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    public void onChanged(String s) {
        // Any other value, null included, leaves the room.
        if ("7".equals(s)) {
            release(false);
        } else {
            leaveRoom();
        }
    }

    private void setRoom(DetailRoomInfo info) {
        mRoomInfo = info;
        UserBean creator = info.getCreator();
        // Example: if the creator's id equals the logged-in user's id, the role is Owner. A
        // missing creator or no logged-in user gives Audience.
        mRole = creator != null && isMe(creator) ? new Owner() : new Audience();
        UserModel.getInstance().setRoomInfo(info);
    }

    /**
     * forget：同时忘掉保存的房间
     */
    private void release(boolean forget) {
        // Returns early when no room is open, so repeated calls post CLOSE_ROOM_FINISH only once.
        if (mRoomInfo == null) return;
        mRoomInfo = null;
        mRole = null;
        mMessageList.clear();
        if (forget) {
            UserModel.getInstance().cleanRoomInfo();
        }
        // The payload is the event name itself; ChatRoomSettingWindow observes it as a String and
        // finishes.
        LiveEventBus.get(Config.Event.CLOSE_ROOM_FINISH).post(Config.Event.CLOSE_ROOM_FINISH);
    }

    public static boolean isMe(UserBean user) {
        UserBean me = UserModel.getInstance().getUser();
        // False when either user or the logged-in id is null; otherwise it compares the two ids
        // with equals.
        return user != null && me != null && me.getUserId() != null && me.getUserId().equals(user.getUserId());
    }

    private void thenRefresh(Observable<BaseBean<EmptyBean>> call, ResultCallback<DetailRoomInfo> callback) {
        request(call, new ResultCallback<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean result) {
                // Chains a refresh, so the caller receives the room as the server now has it, not
                // the state from before the request.
                getRoomDetail(callback);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    private static RoomService service() {
        return ServiceManager.getInstance().getRoomService();
    }

    /**
     * status 0 回调 onSuccess，其余回调 onFail(status, message)；网络异常为 -1
     */
    private static <T> void request(Observable<BaseBean<T>> call, ResultCallback<T> callback) {
        // Runs the call on the io scheduler and delivers on the main thread, so callbacks may
        // touch views and the fields above.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NormalObserver<BaseBean<T>>() {
                    @Override
                    public void onNext(BaseBean<T> bean) {
                        if (bean.getStatus() == 0) {
                            callback.onSuccess(bean.getData());
                        } else {
                            callback.onFail(bean.getStatus(), bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "RoomManager");
                        // Any stream error becomes code -1 with a fixed message. joinRoom and
                        // getRoomDetail read -1 as a network fault and keep the room.
                        callback.onFail(-1, "服务器异常");
                    }
                });
    }
}
