/*
 * PageStatus subtype whose code and message both come from the caller. Its constants are -1 to -4
 * and 2002, 2003 and 3001, none of which overlaps the PageStatus codes 0 to 6.
 */
package com.brinera.wanre.bean;

public class PageError extends PageStatus {

    public PageError(int code, String message) {
        super(code, message);
    }

    public final static int ERROR_HTTP = -1;

    public final static int ERROR_OTHER = -2;

    public final static int ERROR_TOAST_HTTP = -3;

    public final static int ERROR_TOAST_OTHER = -4;

    public static final int ERROR_PERMISSION = 2002;

    public static final int ERROR_EXIT = 2003;

    public static final int ERROR_TOKEN = 3001;

}
