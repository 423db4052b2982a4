/*
 * Declares the Retrofit endpoints for the home feed, circles, posts and comments, notifications,
 * search, groups, orders and refunds. Retrofit generates the implementation, so each method only
 * describes an HTTP request and returns an RxJava Observable that sends it when subscribed. Every
 * response is wrapped in BaseBean with a payload type chosen per endpoint, and that type decides
 * how the body is parsed. Paged lists take a cursor string and a count, which are passed through
 * unchanged. GET methods and three POSTs put their arguments in the query string, while the
 * @FormUrlEncoded POSTs send theirs as a form body.
 */
package com.brinera.wanre.service;

import com.brinera.wanre.bean.AllAttentionBean;
import com.brinera.wanre.bean.AllSkillBean;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.CirclePlazaBean;
import com.brinera.wanre.bean.CommentAndAtListBean;
import com.brinera.wanre.bean.CommentComentBean;
import com.brinera.wanre.bean.CommentListBean;
import com.brinera.wanre.bean.DynamicListBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.FriendListBean;
import com.brinera.wanre.bean.GameListBean;
import com.brinera.wanre.bean.GameTopBean;
import com.brinera.wanre.bean.GroupListBean;
import com.brinera.wanre.bean.HomePageBean;
import com.brinera.wanre.bean.LikeListBean;
import com.brinera.wanre.bean.NewAttentionListBean;
import com.brinera.wanre.bean.OrderListBean;
import com.brinera.wanre.bean.PartyRoomListBean;
import com.brinera.wanre.bean.RefundBean;
import com.brinera.wanre.bean.SkillInfoBean;
import com.brinera.wanre.bean.UserListBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GameService {
    /**
     * /home and /home_new below are separate paths with different payload beans, so each must stay
     * paired with its own bean.
     */
    @GET("/home")
    Observable<BaseBean<GameTopBean>> getGameTop();

    @GET("/skill/all")
    Observable<BaseBean<AllSkillBean>> getAllSkill();

    /**
     * Three methods call /home/stream with different payload beans. The path alone does not pick
     * the type, so the caller must choose the method whose bean matches the categoryId it sends.
     */
    @GET("/home/stream")
    Observable<BaseBean<DynamicListBean>> getCategoryStream(@Query("categoryId")int categoryId,
                                                            @Query("cursor")String cursor,
                                                            @Query("count")int count);

    /**
     * count is a String here but an int in the sibling calls. Retrofit writes either into the
     * query string the same way, and a null String count is left out of the URL entirely.
     */
    @GET("/home/stream")
    Observable<BaseBean<UserListBean>> getAccompanyPlayStream(@Query("categoryId")int categoryId,
                                                              @Query("cursor")String cursor,
                                                              @Query("count")String count);

    /**
     * A null gameId is omitted from the query string, so the request then carries only categoryId,
     * cursor and count.
     */
    @GET("/home/stream")
    Observable<BaseBean<PartyRoomListBean>> getPartyStream(@Query("categoryId")int categoryId,
                                                           @Query("gameId")String gameId,
                                                           @Query("cursor")String cursor,
                                                           @Query("count")int count);

    @GET("/home_new")
    Observable<BaseBean<HomePageBean>> getHomePage();


    /**
     * Although this is a POST, it is not form-encoded, so type, cursor and count travel in the URL
     * query string rather than in a body.
     */
    @POST("/order/myOrderList")
    Observable<BaseBean<OrderListBean>> getOrderStream(@Query("type") int type,
                                                       @Query("cursor") String cursor,
                                                       @Query("count") String count);


    @GET("/post/followed")
    Observable<BaseBean<DynamicListBean>> getAttention(@Query("cursor")String cursor,
                                                       @Query("count")int count);


    /**
     * The online and nearby calls take identical parameters and differ only in path. Both return
     * UserListBean.
     */
    @GET("/new-people/online")
    Observable<BaseBean<UserListBean>> getOnlineSkillStream(@Query("skillId")String skillId,
                                                            @Query("cursor")String cursor,
                                                            @Query("count")int count);

    @GET("/new-people/nearby")
    Observable<BaseBean<UserListBean>> getNearbySkillStream(@Query("skillId")String skillId,
                                                            @Query("cursor")String cursor,
                                                            @Query("count")int count);

    /**
     * This is an overload: passing a gameId calls /group/list for that game, while the no-argument
     * form below calls /group/joined. Both parse into GroupListBean.
     */
    @GET("/group/list")
    Observable<BaseBean<GroupListBean>> getGroupList(@Query("gameId")String gameId);

    @GET("/group/joined")
    Observable<BaseBean<GroupListBean>> getGroupList();

    @GET("/circle/homepage")
    Observable<BaseBean<CirclePlazaBean>> getCircleDetail(@Query("gameId")String gameId);

    @GET("/user/circle/users")
    Observable<BaseBean<UserListBean>> getUserList(@Query("gameId")String gameId,
                                                   @Query("cursor")String cursor,
                                                   @Query("count")int count);

    /**
     * Unlike the other paged calls, categoryId comes last here. Arguments bind by position, so
     * callers must keep this order.
     */
    @GET("/circle/square")
    Observable<BaseBean<DynamicListBean>> getPlaza(@Query("gameId")String gameId,
                                                   @Query("cursor")String cursor,
                                                   @Query("count")int count,
                                                   @Query("categoryId")int categoryId);

    /**
     * The three notification lists differ only in the path digit 0, 1 or 2, and each digit is
     * paired with its own payload bean. Changing a digit without its bean breaks parsing.
     */
    @GET("/notify/0")
    Observable<BaseBean<LikeListBean>> getLikeList(@Query("cursor")String cursor,
                                                   @Query("count")int count);

    @GET("/notify/1")
    Observable<BaseBean<CommentAndAtListBean>> getCommentAndAtList(@Query("cursor")String cursor,
                                                                   @Query("count")int count);

    @GET("/notify/2")
    Observable<BaseBean<NewAttentionListBean>> getNewAttentionList(@Query("cursor")String cursor,
                                                                   @Query("count")int count);

    @GET("/post/comments")
    Observable<BaseBean<CommentListBean>> getCommentList(@Query("postId")String postId,
                                                         @Query("cursor")String cursor,
                                                         @Query("count")int count);


    @GET("/post/likes")
    Observable<BaseBean<UserListBean>> getFavourList(@Query("postId")String postId);

    /**
     * Each map entry becomes one form field. Retrofit rejects a null map, key or value with an
     * IllegalArgumentException, so callers must drop empty entries before calling.
     */
    @FormUrlEncoded
    @POST("/group/create")
    Observable<BaseBean<EmptyBean>> createGroup(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/group/join-request/send")
    Observable<BaseBean<EmptyBean>> joinGroup(@FieldMap Map<String, String> params);

    /**
     * Each list element becomes its own pair under the bracketed name. For example, imageIds
     * ["a","b"] yields imageIds[]=a and imageIds[]=b. An empty list adds no pair, and any null
     * argument is left out of the body.
     */
    @FormUrlEncoded
    @POST("/post/publish")
    Observable<BaseBean<EmptyBean>> publishDynamic(@Field("gameId")String gameId,
                                                   @Field("description")String description,
                                                   @Field("imageIds[]")List<String> imageIds,
                                                   @Field("poiName")String poiName,
                                                   @Field("poiLat")String poiLat,
                                                   @Field("poiLng")String poiLng,
                                                   @Field("at[]")List<String> at);

    /**
     * Liking and cancelling a like are separate endpoints. Each takes only the postId.
     */
    @FormUrlEncoded
    @POST("/post/like")
    Observable<BaseBean<EmptyBean>> likeDynamic(@Field("postId")String postId);

    @FormUrlEncoded
    @POST("/post/cancel-like")
    Observable<BaseBean<EmptyBean>> dislikeDynamic(@Field("postId")String postId);


    /**
     * Unlike the other post actions, this returns a CommentComentBean payload. A null replyUserId
     * is omitted from the form.
     */
    @FormUrlEncoded
    @POST("/post/comment")
    Observable<BaseBean<CommentComentBean>> comment(@Field("postId")String postId,
                                                    @Field("comment")String comment,
                                                    @Field("replyUserId")String replyUserId,
                                                    @Field("at[]")List<String> params);

    /**
     * Comment likes and comment deletion need both the postId and the commentId.
     */
    @FormUrlEncoded
    @POST("/post/comment/like")
    Observable<BaseBean<EmptyBean>> likeComment(@Field("postId")String postId,
                                                @Field("commentId")String commentId);

    @FormUrlEncoded
    @POST("/post/delete")
    Observable<BaseBean<EmptyBean>> delete(@Field("postId")String postId);

    @FormUrlEncoded
    @POST("/post/delete-comment")
    Observable<BaseBean<EmptyBean>> deleteComment(@Field("postId")String postId,
                                                  @Field("commentId")String commentId);

    @FormUrlEncoded
    @POST("/relation/follow")
    Observable<BaseBean<EmptyBean>> followUser(@Field("userId")String userId);

    @FormUrlEncoded
    @POST("/relation/cancel-follow")
    Observable<BaseBean<EmptyBean>> cancelFollowUser(@Field("userId")String userId);

    /**
     * The search calls put cursor first and keyWords second, an order that differs from the
     * id-first paged calls. Arguments bind by position.
     */
    @GET("/search/user")
    Observable<BaseBean<UserListBean>> searchUser(@Query("cursor")String cursor,
                                                  @Query("keyWords")String keyWords,
                                                  @Query("count")int count);

    @GET("/search/game")
    Observable<BaseBean<GameListBean>> searchGame(@Query("cursor")String cursor,
                                                  @Query("keyWords")String keyWords,
                                                  @Query("count")int count);

    @GET("/search/chatroom")
    Observable<BaseBean<PartyRoomListBean>> searchParty(@Query("cursor")String cursor,
                                                        @Query("keyWords")String keyWords,
                                                        @Query("count")int count);

    @GET("/search/post")
    Observable<BaseBean<DynamicListBean>> searchDynamic(@Query("cursor")String cursor,
                                                        @Query("keyWords")String keyWords,
                                                        @Query("count")int count);


    @GET("/relation/matched")
    Observable<BaseBean<FriendListBean>> getFriendList();

    /**
     * The type, excellent and topping ints are posted as their decimal text. This interface gives
     * no meaning to their values.
     */
    @FormUrlEncoded
    @POST("/post/manage")
    Observable<BaseBean<EmptyBean>> managerPost(@Field("postId") String postId,
                                                @Field("type") int type,
                                                @Field("gameId") String gameId,
                                                @Field("excellent") int excellent,
                                                @Field("topping") int topping);


    @GET("/circle/all")
    Observable<BaseBean<AllAttentionBean>> getCircle();

    /**
     * 根据技能ID获取技能详情
     */
    @GET("/skill/getUserSkillInfo")
    Observable<BaseBean<SkillInfoBean>> getSkillInfo(@Query("skillId")String skillId,
                                                     @Query("userId")String userId);


    /**
     * All five refund arguments go in the query string of a POST. refundMoney is an int, so the
     * caller must convert the amount to the integer the server expects before calling.
     */
    @POST("/refund/submitRefund")
    Observable<BaseBean<RefundBean>> submitRefund(@Query("orderSn") String orderSn,
                                                  @Query("refundType")int refundType,
                                                  @Query("refundMoney")int refundMoney,
                                                  @Query("refundReasonCode")int refundReasonCode,
                                                  @Query("refundRemark")String refundRemark);


    /**
     * The payload bean is the same RefundBean that submitRefund returns, and orderSn again travels
     * as a query parameter.
     */
    @POST("/refund/getRefundBaseInfo")
    Observable<BaseBean<RefundBean>> getRefundBaseInfo(@Query("orderSn")String orderSn);
}
