package com.brinera.wanre;

public final class Manifest {
    public static final class permission {
        /**
         * 推送权限
         */
        public static final String MESSAGE = "com.brinera.wanre.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.brinera.wanre.permission.MIPUSH_RECEIVE";
    }
}
