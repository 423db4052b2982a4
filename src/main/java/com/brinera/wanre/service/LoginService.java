/*
 * Declares the Retrofit endpoints for phone sign-in, shared common data, profile editing, newbie
 * circle recommendations, circle join and leave, user profiles, password setting, and launch and
 * pop-up advertising. Each method returns an Observable of a BaseBean-wrapped payload that sends
 * its request when subscribed. The form-encoded calls post their arguments as fields, and the GETs
 * use path or query parameters.
 */
package com.brinera.wanre.service;

import com.brinera.wanre.bean.AdvertiseContaint;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.CommonBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.LaunchBean;
import com.brinera.wanre.bean.LoginBean;
import com.brinera.wanre.bean.ModifyBean;
import com.brinera.wanre.bean.RecommendCircleBean;
import com.brinera.wanre.bean.UserProfileBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginService {
    @FormUrlEncoded
    @POST("/user/mobile/login")
    Observable<BaseBean<LoginBean>> login(@Field("number") String phone,
                                         @Field("code") String code);

    /**
     * The password argument is posted unchanged under the field name sh256Password, and
     * settingPassword below uses the same field. Any transformation the server expects must be
     * done by the caller.
     */
    @FormUrlEncoded
    @POST("/user/mobile/login-with-password")
    Observable<BaseBean<LoginBean>> passwordLogin(@Field("number") String phone,
                                                  @Field("sh256Password") String password);

    @GET("/common")
    Observable<BaseBean<CommonBean>> getCommon();

    /**
     * The boxed Integer and list parameters may be null, in which case Retrofit leaves that field
     * out. Each list element becomes a separate pair, so hobby [1,4] sends two hobby[] fields.
     */
    @FormUrlEncoded
    @POST("/user/profile/modify")
    Observable<BaseBean<ModifyBean>> modifyUserInformation(@Field("name") String name,
                                                            @Field("avatarImageId") String avatarImageId,
                                                            @Field("avatarBannerIds[]") List<String> avatarBannerIds,
                                                            @Field("birthday") String birthday,
                                                            @Field("audioId") String audioId,
                                                            @Field("description") String description,
                                                            @Field("residence") String residence,
                                                            @Field("height") Integer height,
                                                            @Field("weight") Integer weight,
                                                            @Field("role") Integer role,
                                                            @Field("relationState") Integer relationState,
                                                            @Field("hobby[]") List<Integer> hobby,
                                                            @Field("lookFor[]") List<Integer> lookFor);


    @GET("/circle/recommend-for-newbie")
    Observable<BaseBean<RecommendCircleBean>> recommendCircle();

    /**
     * joinCircle and exitCircle share the ids[] form. An empty list sends a form with no fields at
     * all.
     */
    @FormUrlEncoded
    @POST("/user/circle/join")
    Observable<BaseBean<EmptyBean>> joinCircle(@Field("ids[]")List<String> ids);

    @GET("/open/advertise")
    Observable<BaseBean<LaunchBean>> getAd();

    @GET("/user/profile")
    Observable<BaseBean<UserProfileBean>> getUserProfile(@Query("userId")String userId);

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path, whereas
     * the slash-prefixed paths resolve from the host root. The two reach the same place only when
     * the base URL has no path.
     */
    @GET("pop/advertise")
    Observable<BaseBean<AdvertiseContaint>> getAdvertise();

    @FormUrlEncoded
    @POST("/user/secret/update")
    Observable<BaseBean<EmptyBean>> settingPassword(@Field("sh256Password") String password);

    @FormUrlEncoded
    @POST("/user/circle/leave")
    Observable<BaseBean<EmptyBean>> exitCircle(@Field("ids[]")List<String> ids);
}
