/*
 * Declares Retrofit endpoints for the nearby and online people lists, the people filter setting,
 * and user and room reports. All of them return BaseBean-wrapped Observables.
 */
package com.brinera.wanre.service;

import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.luck.bean.FilterBean;
import com.brinera.wanre.luck.bean.OnLineBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LuckService {
    /**
     * These use the same paths as GameService's online and nearby calls, but send a gameId and
     * parse into OnLineBean.
     */
    @GET("/new-people/nearby")
    Observable<BaseBean<OnLineBean>> getNearbyData(@Query("cursor") String cursor, @Query("gameId") String gameId);
    @GET("/new-people/online")
    Observable<BaseBean<OnLineBean>> getOnLineData(@Query("cursor") String cursor, @Query("gameId") String gameId);
    /**
     * Map values are Objects, which Retrofit turns into form text through its string converter, by
     * default toString(). A null map, key or value fails the call with an
     * IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("/user/setting/new-people-filter")
    Observable<BaseBean<FilterBean>> postFilter(@FieldMap Map<String, Object> map);
    @FormUrlEncoded
    @POST("/user/report")
    Observable<BaseBean<EmptyBean>> postReport(@FieldMap Map<String, Object> map);
    @FormUrlEncoded
    @POST("/room/report")
    Observable<BaseBean<EmptyBean>> postRoomReport(@FieldMap Map<String, Object> map);
}
