/*
 * Models page state as an immutable code plus message. The CODE_ constants 0 to 6 tag each kind,
 * and each nested subclass fixes the code for its kind. Kinds without a message are exposed as
 * shared singleton fields, while toast and the two finish kinds also have public classes so
 * callers can attach a message. Because neither field has a setter, one shared instance can be
 * handed to many observers.
 */
package com.brinera.wanre.bean;

public abstract class PageStatus {

    private String Message;

    private int code;

    public static final int CODE_LOADING = 0;

    public static final int CODE_SUCCESS = 1;

    public static final int CODE_DIALOG_SHOW = 2;

    public static final int CODE_DIALOG_HIDE = 3;

    public static final int CODE_TOAST = 4;

    public static final int CODE_FINISH_REFRESH = 5;

    public static final int CODE_FINISH_LOADMORE = 6;

    /**
     * Subclasses choose the code here, while PageError passes through whatever code its caller
     * gives.
     */
    public PageStatus(int code, String message) {
        this.code = code;
        Message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return Message;
    }

    public static class FinishRefreshStatus extends PageStatus {
        public FinishRefreshStatus(String message) {
            super(CODE_FINISH_REFRESH, message);
        }

        public FinishRefreshStatus() {
            this("");
        }
    }

    public static class FinishLoadMoreStatus extends PageStatus {
        public FinishLoadMoreStatus(String message) {
            super(CODE_FINISH_LOADMORE, message);
        }

        public FinishLoadMoreStatus() {
            this("");
        }
    }


    /**
     * Each of these static fields shares its name with a nested class. In an expression the name
     * resolves to the field, and after new or in a type position it resolves to the class. So new
     * FinishRefreshStatus("done") builds a fresh instance, while PageStatus.FinishRefreshStatus
     * alone is the shared one.
     */
    public static final PageStatus FinishRefreshStatus = new FinishRefreshStatus();

    public static final PageStatus FinishLoadMoreStatus = new FinishLoadMoreStatus();

    private static class SuccessStatus extends PageStatus {
        public SuccessStatus() {
            super(CODE_SUCCESS, "");
        }
    }

    public static final PageStatus SuccessStatus = new SuccessStatus();

    private static class LoadingStatus extends PageStatus {
        private LoadingStatus() {
            super(CODE_LOADING, "");
        }
    }

    public static final PageStatus LoadingStatus = new LoadingStatus();

    public static class ToastStatus extends PageStatus {
        public ToastStatus(String message) {
            super(CODE_TOAST, message);
        }
    }

    private static class DialogShowStatus extends PageStatus {
        private DialogShowStatus() {
            super(CODE_DIALOG_SHOW, "");
        }
    }

    public static final PageStatus DialogShowStatus = new DialogShowStatus();

    private static class DialogHideStatus extends PageStatus {
        private DialogHideStatus() {
            super(CODE_DIALOG_HIDE, "");
        }
    }

    public static final PageStatus DialogHideStatus = new DialogHideStatus();

}
