/*
 * Declares Retrofit calls for multipart image and audio uploads and a form post of album image
 * ids. Each returns an Observable of a BaseBean result, and the request is made only when that
 * Observable is subscribed to. Retrofit sends the list as repeated imageIds[] form fields.
 */
package com.brinera.wanre.service;

import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.UploadAudioBean;
import com.brinera.wanre.bean.UploadImageBean;
import com.brinera.wanre.personal.bean.PersonGeRenBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadService {

	@Multipart
	@POST("/storage/upload/image-multipart")
	Observable<BaseBean<UploadImageBean>> upload(@Part MultipartBody.Part file); // 上传文件

	//音频上传
	@Multipart
	@POST("/storage/upload/audio-multipart")
	Observable<BaseBean<UploadAudioBean>> uploadAudio(@Part("durationMillis") RequestBody description,@Part MultipartBody.Part file);

	//上传相册多图片
	@FormUrlEncoded
	@POST("/user/profile/modify-album")
	Observable<BaseBean<PersonGeRenBean>> upload_arrayPhoto(@Field("imageIds[]") List<String> image);

}
