/*
 * Declares Retrofit endpoints for party rooms: random or explicit join, creation, renaming,
 * details, the member list, leaving or destroying, and moving users between mic positions given as
 * strings. The destroy and leave overloads that take header arguments set X-Re-Auth themselves.
 * When HeaderInterceptor sees that header, it adds neither the stored token nor the stored user
 * id.
 */
package com.brinera.wanre.service;

import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.RoomResultBean;
import com.brinera.wanre.bean.RoomUserResultBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RoomService {

    /**
     * The no-argument overload is not form-encoded and posts no fields; the next one posts gameId.
     * These paths lack a leading slash, so they resolve against the base URL's path, while
     * /room/create resolves from the host root. The two agree only when the base URL has no path.
     */
    @POST("room/random_join")
    Observable<BaseBean<RoomResultBean>> autoJoinRoom();

    @FormUrlEncoded
    @POST("room/random_join")
    Observable<BaseBean<RoomResultBean>> autoJoinRoom(@Field("gameId") String gameId);

    @FormUrlEncoded
    @POST("/room/create")
    Observable<BaseBean<RoomResultBean>> createRoom(@Field("gameId") String gameId,
                                                    @Field("subject") String subject,
                                                    @Field("type") int type);

    @FormUrlEncoded
    @POST("room/destroy")
    Observable<BaseBean<EmptyBean>> destoryRoom(@Field("roomId") String roomId);

    @FormUrlEncoded
    @POST("room/join")
    Observable<BaseBean<RoomResultBean>> joinRoom(@Field("roomId") String roomId);

    @FormUrlEncoded
    @POST("room/leave")
    Observable<BaseBean<EmptyBean>> leaveRoom(@Field("roomId") String roomId);

    /**
     * The two calls above, sent as the given user: a logout leaves the room after its token is
     * cleared.
     */
    @FormUrlEncoded
    @POST("room/destroy")
    Observable<BaseBean<EmptyBean>> destoryRoom(@Header("X-Re-Auth") String token,
                                                @Header("X-Re-User") String userId,
                                                @Field("roomId") String roomId);

    /**
     * If token is null, Retrofit drops that header, so the interceptor finds no X-Re-Auth. It then
     * adds the stored token and user id, when a token is set, alongside the X-Re-User passed here.
     */
    @FormUrlEncoded
    @POST("room/leave")
    Observable<BaseBean<EmptyBean>> leaveRoom(@Header("X-Re-Auth") String token,
                                              @Header("X-Re-User") String userId,
                                              @Field("roomId") String roomId);

    @FormUrlEncoded
    @POST("/room/modify")
    Observable<BaseBean<EmptyBean>> changeRoomName(@Field("roomId") String roomId,
                                                   @Field("subject") String subject);
    @GET("room/detail")
    Observable<BaseBean<RoomResultBean>> getRoomDetailInfo(@Query("roomId") String roomId);

    @GET("room/member/list")
    Observable<BaseBean<RoomUserResultBean>> getRoomUserList(@Query("roomId") String roomId);

    /**
     * Mic calls identify seats by string positions. changeChatMic moves from fromPosition to
     * toPosition, and controlChatMic sends a cmd string whose values this interface does not
     * define.
     */
    @FormUrlEncoded
    @POST("room/mic/join")
    Observable<BaseBean<EmptyBean>> joinChatMic(@Field("roomId") String roomId,
                                                @Field("targetPosition") String position);

    @FormUrlEncoded
    @POST("room/mic/leave")
    Observable<BaseBean<EmptyBean>> leaveChatMic(@Field("roomId") String roomId,
                                              @Field("targetPosition") String position);

    @FormUrlEncoded
    @POST("room/mic/change")
    Observable<BaseBean<EmptyBean>> changeChatMic(@Field("roomId") String roomId,
                                                  @Field("fromPosition") String fromPosition,
                                                  @Field("toPosition") String toPosition);
    @FormUrlEncoded
    @POST("room/mic/control")
    Observable<BaseBean<EmptyBean>> controlChatMic(@Field("roomId") String roomId,
                                                   @Field("targetPosition") String position,
                                                   @Field("targetUserId") String targetUserId,
                                                   @Field("cmd") String cmd);
}
