/*
 * Declares the Retrofit endpoints for gifts: a form-encoded POST that gives a gift to the listed
 * targets, and a GET for the gift catalogue. Each returns an RxJava Observable that sends nothing
 * until subscribed.
 */
package com.brinera.wanre.service

import com.brinera.wanre.bean.BaseBean
import com.brinera.wanre.bean.EmptyBean
import com.brinera.wanre.party.model.GiftData

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface GifService {

    @FormUrlEncoded
    @POST("/gift/giveGift")
    fun sendGift(
        @Field("targetIds[]") targetId: List<String>,
        @Field("giftId") giftId: String,
        @Field("num") num: Int,
        @Field("allMoney") allMoney: Int,
        @Field("isAll") isAll: Boolean = false
    ): Observable<BaseBean<EmptyBean>>

    @GET("/gift/getGiftList")
    fun getGiftList(): Observable<BaseBean<GiftData>>
}
