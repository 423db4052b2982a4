/*
 * Checks which headers HeaderInterceptor adds. With no token and no location, the auth, user and
 * location headers are absent but the OS header is still sent; once UserModel has a user, token
 * and location, all three carry those values. send() runs a real OkHttpClient whose second
 * interceptor captures the request and answers it itself, so nothing goes over the network.
 */
package com.brinera.wanre.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.amap.api.location.AMapLocation;
import com.brinera.wanre.AppTestCase;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.config.UserModel;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HeaderInterceptorTest extends AppTestCase {

    /** Sends a request through the interceptor and returns it as it would leave the app. */
    private static Request send() throws Exception {
        Request[] seen = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(chain -> {
                    seen[0] = chain.request();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
                }).build();
        client.newCall(new Request.Builder().url("http://127.0.0.1/x").build()).execute();
        return seen[0];
    }

    @Test
    public void authAndLocationHeadersOnlyWhenKnown() throws Exception {
        UserModel model = UserModel.getInstance();
        model.cleanToken();
        model.setLocation(null);
        Request anonymous = send();
        assertNull(anonymous.header("X-Re-Auth"));
        assertNull(anonymous.header("X-Re-User"));
        assertNull(anonymous.header("X-Re-Location"));
        assertEquals("Android", anonymous.header("X-Re-Os"));

        UserBean user = new UserBean();
        user.setUserId("u7");
        model.setUser(user);
        model.setToken("tok");
        android.location.Location fix = new android.location.Location("gps");
        fix.setLatitude(30.5);
        fix.setLongitude(120.25);
        // The AMapLocation constructor that takes an Android Location and a String is reached by
        // reflection; latitude 30.5 and longitude 120.25 must come out as "30.5,120.25".
        java.lang.reflect.Constructor<AMapLocation> c =
                AMapLocation.class.getDeclaredConstructor(android.location.Location.class, String.class);
        c.setAccessible(true);
        model.setLocation(c.newInstance(fix, "0571"));
        Request signedIn = send();
        assertEquals("tok", signedIn.header("X-Re-Auth"));
        assertEquals("u7", signedIn.header("X-Re-User"));
        assertEquals("30.5,120.25", signedIn.header("X-Re-Location"));
        // UserModel is a shared singleton, so the token and location are cleared again here.
        model.cleanToken();
        model.setLocation(null);
    }
}
