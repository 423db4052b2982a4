/*
 * Declares the Retrofit HTTP API for the personal area: profile, likes, follows, fans, posts,
 * album, skills, blacklist, identity certification, wallet, recharge and notification settings.
 * Each method returns an RxJava Observable of a BaseBean wrapper around the typed payload, and
 * with Retrofit's RxJava adapter the request is sent on subscription. Paged lists take a cursor
 * string and a count. Some POST methods send their values in the URL query string instead of a
 * form body.
 */
package com.brinera.wanre.personal.service;

import com.brinera.wanre.bean.AliPayResultBean;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.BlackUserListBean;
import com.brinera.wanre.bean.CreateOrderBean;
import com.brinera.wanre.bean.DynamicListBean;
import com.brinera.wanre.bean.EditUserSkillBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.MySkillList;
import com.brinera.wanre.bean.NotifySettingBean;
import com.brinera.wanre.bean.UserListBean;
import com.brinera.wanre.bean.WeChatPayBean;
import com.brinera.wanre.personal.bean.CoinListBean;
import com.brinera.wanre.personal.bean.GeRenDianZanBean;
import com.brinera.wanre.personal.bean.MyWalletBean;
import com.brinera.wanre.personal.bean.PersonGeRenBean;
import com.brinera.wanre.personal.bean.PersonalQuZuBean;
import com.brinera.wanre.personal.bean.PhotoBean;
import com.brinera.wanre.personal.bean.VisitorBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PersonalService {

    /**
     * Takes the profile owner's id as a query parameter, so one call serves any user's profile.
     */
    @GET("/user/profile")
    Observable<BaseBean<PersonGeRenBean>> getPersonal_geren(
            @Query("userId") String userId
    );

    @POST("/user/profile/modify")
    @FormUrlEncoded
    Observable<BaseBean<PersonGeRenBean>> postPersonal_bianji(
            @Field("name") String name,
            @Field("avatarImageId") String avatarImageId,
            @Field("avatarBannerIds[]") List<String> avatarBannerIds,
            @Field("birthday") String birthday,
            @Field("audioId") String audioId,
            @Field("description") String description,
            @Field("residence") String residence,
            @Field("height") Integer height,
            @Field("weight") Integer weight,
            @Field("role") int role,
            @Field("relationState") Integer relationState,
            @Field("hobby[]") List<Integer> hobby,
            @Field("lookFor[]") List<Integer> lookFor
    );

    /**
     * Cursor-paged: the cursor and count together pick the next page of liked items.
     */
    @GET("/user/liked")
    Observable<BaseBean<GeRenDianZanBean>> getPersonal_DianZan(
            @Query("cursor") String cursor,
            @Query("count") int count);

    @GET("/group/joined")
    Observable<BaseBean<PersonalQuZuBean>> getPersonal_qunzu();

    /**
     * Followed users and fans share UserListBean and the same cursor and count paging.
     */
    @GET("/relation/followed")
    Observable<BaseBean<UserListBean>> getPersonal_GuanZhu(
            @Query("cursor") String cursor,
            @Query("count") int count
    );

    @GET("/user/visitor")
    Observable<BaseBean<VisitorBean>> getPersonal_Visitor();

    @GET("/relation/fans")
    Observable<BaseBean<UserListBean>> getPersonal_FenSi(
            @Query("cursor") String cursor,
            @Query("count") int count
    );

    /**
     * The only paged list here that also takes a userId, so it can list another user's posts.
     */
    @GET("/post/published")
    Observable<BaseBean<DynamicListBean>> getPersonal_DongTai(
            @Query("userId") String userId,
            @Query("cursor") String cursor,
            @Query("count") int count);

    @GET("/user/profile/album")
    Observable<BaseBean<PhotoBean>> getPersonal_photo(
            @Query("userId") String userId
    );

    @GET("/skill/getMySkill")
    Observable<BaseBean<MySkillList>> mySkillList();

    /**
     * Form keys come from the map keys as they stand, so callers must use the names the server
     * expects.
     */
    @FormUrlEncoded
    @POST("/user/secret/update")
    Observable<BaseBean<PersonGeRenBean>> uploadPass(@FieldMap Map<String,Object> data);

    /**
     * Eight fields of the skill, each a separate form field.
     */
    @FormUrlEncoded
    @POST("/auth/save")
    Observable<BaseBean<Object>> saveAuth(
            @Field("skillId") String skillId,
            @Field("skillName") String skillName,
            @Field("skillLevel") String skillLevel,
            @Field("skillServer") String skillServer,
            @Field("skillPosition") String skillPosition,
            @Field("skillImg") String skillImg,
            @Field("skillAudio") String skillAudio,
            @Field("skillIntroduce") String skillIntroduce);

    /**
     * Free-form map body, like uploadPass.
     */
    @FormUrlEncoded
    @POST("/user/setting/skillSet")
    Observable<BaseBean<Object>> skillSet(@FieldMap Map<String,Object> data);

    @FormUrlEncoded
    @POST("/user/blacklist/block")
    Observable<BaseBean<EmptyBean>> addBlack(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("/user/blacklist/unblock")
    Observable<BaseBean<EmptyBean>> cancelBlack(@Field("userId") String userId);

    @GET("/skill/getSkillBySkillId")
    Observable<BaseBean<EditUserSkillBean>> getSkillInfo(@Query("skillId") String skillId);

    /**
     * The page size is named size here but is sent under the query key count.
     */
    @GET("/user/blacklist")
    Observable<BaseBean<BlackUserListBean>> getBlackList(@Query("cursor") String cursor, @Query("count") int size);

    /**
     * Starts certification from an ID number and name; the two calls after it take only a
     * certifyId and share its result type.
     */
    @FormUrlEncoded
    @POST("/aliPay/userCertifyInitialize")
    Observable<BaseBean<AliPayResultBean>> alipayInit(@Field("certNo") String certNo, @Field("userName") String userName);

    @FormUrlEncoded
    @POST("/aliPay/userCertify")
    Observable<BaseBean<AliPayResultBean>> alipayUrl(@Field("certifyId") String certifyId);

    @GET("/aliPay/userCertifyQuery")
    Observable<BaseBean<AliPayResultBean>> queryCertify(@Query("certifyId") String certifyId);

    /**
     * A POST with no parameters, so the request carries no body.
     */
    @POST("/wallet/getUserWalletInfo")
    Observable<BaseBean<MyWalletBean>> getMyWallet();

    /**
     * Paging values go in the query string even though this is a POST.
     */
    @POST("/wallet/myMoneyDetail")
    Observable<BaseBean<CoinListBean>> getMyDetail(@Query("cursor") String cursor, @Query("count") int size);

    /**
     * The amount is an int query parameter, so it travels in the URL.
     */
    @POST("/exchange/submit")
    Observable<BaseBean<MyWalletBean>> submitExchange(@Query("money") int money);

    /**
     * Account, name and amount all go in the query string.
     */
    @POST("/withdrawal/submit")
    Observable<BaseBean<MyWalletBean>> submitWithdraw(@Query("account") String account, @Query("name") String name, @Query("money") int money);

    /**
     * Creates an order for a price, recharge type and product; the two query calls below look the
     * order up by orderSn and return the same type.
     */
    @FormUrlEncoded
    @POST("/reCharge/create")
    Observable<BaseBean<CreateOrderBean>> createCharge(@Field("price") int price, @Field("reChargeType") int reChargeType, @Field("productId") String productId);

    @FormUrlEncoded
    @POST("/reCharge/weChatRechargeQuery")
    Observable<BaseBean<WeChatPayBean>> queryPay(@Field("orderSn") String orderSn);

    @FormUrlEncoded
    @POST("/reCharge/aLiRechargeQuery")
    Observable<BaseBean<WeChatPayBean>> queryAliPay(@Field("orderSn") String orderSn);

    @GET("/user/setting/notify")
    Observable<BaseBean<NotifySettingBean>> getNotifySetting();

    /**
     * Boolean fields, so a null is left out of the form and only the non-null settings are sent.
     */
    @FormUrlEncoded
    @POST("/user/setting/notify")
    Observable<BaseBean<EmptyBean>> changeNotify(@Field("isReplyPushOpen")Boolean isReplyPushOpen,
                                                 @Field("isAttentionPushOpen")Boolean isAttentionPushOpen,
                                                 @Field("isZanPushOpen")Boolean isZanPushOpen,
                                                 @Field("isPartyPushOpen")Boolean isPartyPushOpen,
                                                 @Field("privacyType")Boolean privacyType);
}
