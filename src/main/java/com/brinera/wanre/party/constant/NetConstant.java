/*
 * Network timeout values, all set to ten, plus the SharedPreferences file name and the key names
 * for a saved cookie set and an auth header.
 */
package com.brinera.wanre.party.constant;

public class NetConstant {
    /**
     * 连接服务器超时时间(秒)
     */
    public static final int CONNECT_TIME_OUT = 10;
    /**
     * 从服务器读取到可用资源的最大时间(秒)
     */
    public static final int READ_TIME_OUT = 10;
    /**
     * 写入到服务器的最大时间(秒)
     */
    public static final int WRITE_TIME_OUT = 10;

    /**
     * SharedPreferences 配置
     */
    public static final String SP_NAME_NET = "net";
    /**
     * SharedPreferences key
     */
    public static final String SP_KEY_NET_COOKIE_SET = "cookie_set";
    public static final String SP_KEY_NET_HEADER_AUTH = "header_auth";
}
