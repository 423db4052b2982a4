/*
 * Declares a Retrofit GET call that sends the version and token as query parameters and yields an
 * Observable wrapping an UpdateBean.
 */
package com.brinera.wanre.service;

import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.UpdateBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdateService {
    @GET("/hyperion/public/check/update")
    Observable<BaseBean<UpdateBean>> getUpdateJson(@Query("version") String version,@Query("token")String token);
}
