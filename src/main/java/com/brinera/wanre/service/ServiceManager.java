/*
 * Builds one Retrofit proxy for each remote API interface and hands out the same proxies through
 * getters for the life of the process. The private constructor sets up an OkHttp client with the
 * header and body-logging interceptors and 10-second timeouts. The login, game, personal, luck,
 * room, order and gif services come from one Retrofit instance on the API base URL. Uploads get
 * their own Retrofit instance on that URL, and the update service is bound to the update base URL.
 * Every instance parses responses with Gson and returns RxJava 2 types.
 */
package com.brinera.wanre.service;

import com.brinera.wanre.personal.service.PersonalService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceManager {

	private LoginService mLoginService;

	private GameService  mGameService;

	private PersonalService mPersonalService;

	private LuckService mLuckService;

	private RoomService mRoomService;

	private OrderService orderService;

	private GifService gifService;

	private UploadService mUploadService;

	private UpdateService mUpdateService;

	// Base URLs; the system properties point the app at another server (e.g. a local one)
	static final String API_BASE_URL = System.getProperty("wanre.api.url", "https://api.service.example");

	/**
	 * Both properties are read once, during class initialisation, so setting them after
	 * ServiceManager is first touched has no effect; an override that has a path must end in '/'
	 * or Retrofit's build() throws.
	 */
	static final String UPDATE_BASE_URL = System.getProperty("wanre.update.url", "https://203.0.113.10:8090/");

	/**
	 * Runs only from the holder's static initialiser, so a failure here surfaces as
	 * ExceptionInInitializerError on the first getInstance call.
	 */
	private ServiceManager() {

		HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

		// BODY logs the headers and full bodies of every request and response.
		loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

		OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

		httpClient.connectTimeout(10, TimeUnit.SECONDS);

		httpClient.writeTimeout(10, TimeUnit.SECONDS);

		httpClient.readTimeout(10, TimeUnit.SECONDS);

		// Interceptors run in the order they are added, so the logged request already shows
		// whatever HeaderInterceptor changed.
		httpClient.addInterceptor(new HeaderInterceptor());

		httpClient.addInterceptor(loggingInterceptor);

		Retrofit retrofit = new Retrofit.Builder()
				.client(httpClient.build())
				.baseUrl(API_BASE_URL)
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build();

		// These seven proxies share one client and so share its connection pool and timeouts.
		mLoginService = retrofit.create(LoginService.class);

		mGameService = retrofit.create(GameService.class);

		mPersonalService = retrofit.create(PersonalService.class);
        
	    mLuckService = retrofit.create(LuckService.class);
		
		mRoomService = retrofit.create(RoomService.class);

		orderService = retrofit.create(OrderService.class);

		gifService = retrofit.create(GifService.class);

		// Uploads use a client without the fixed timeouts
		OkHttpClient.Builder uploadClient = new OkHttpClient.Builder();

		uploadClient.addInterceptor(new HeaderInterceptor());

		uploadClient.addInterceptor(loggingInterceptor);

		Retrofit uploadSingle = new Retrofit.Builder()
				.client(uploadClient.build())
				.baseUrl(API_BASE_URL)
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build();

		mUploadService = uploadSingle.create(UploadService.class);

		//更新下载
		 OkHttpClient.Builder upload = new OkHttpClient.Builder();

		 upload.addInterceptor(new HeaderInterceptor());

		 upload.addInterceptor(loggingInterceptor);
		 Retrofit UpdateJson = new Retrofit.Builder()
				.client(uploadClient.build())
				.baseUrl(UPDATE_BASE_URL)
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build();

		// Relative paths in UpdateService resolve against UPDATE_BASE_URL rather than the API
		// host.
		mUpdateService = UpdateJson.create(UpdateService.class);
	}

	/**
	 * The JVM initialises this nested class on first access, which makes construction lazy and
	 * thread-safe without locking.
	 */
	private static class ServiceManagerHolder {
		private static ServiceManager instance = new ServiceManager();
	}

	/**
	 * The first call builds every service, and later calls return the same instance.
	 */
	public static ServiceManager getInstance() {
		return ServiceManagerHolder.instance;
	}

	public LoginService getLoginService() {
		return mLoginService;
	}

	public RoomService getRoomService() {
		return mRoomService;
	}
	
	public GameService getGameService(){
	    return mGameService;
	}

	public OrderService getOrderService(){
		return orderService;
	}

	public GifService getGifService(){return gifService;}

	public UploadService getUploadService() {
		return mUploadService;
	}
	
	public LuckService getLuckService(){
	    return mLuckService;
	}

	public PersonalService getPersonalService(){
	    return mPersonalService;
	}

	public UpdateService getUpdateService() {
		return mUpdateService;
	}
}
