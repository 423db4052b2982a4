// Stand-in for RongCloud IM: the client's callback types and error codes.
package io.rong.imlib;

public class RongIMClient {

    public interface ConnectCallback {
        void onTokenIncorrect();

        void onSuccess(String userId);

        void onError(ErrorCode errorCode);
    }

    public interface SendMessageCallback {
        void onSuccess(Integer messageId);

        void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface OperationCallback {
        void onSuccess();

        void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        NOT_INIT, NOT_CONNECTED, PARAMETER_ERROR, REJECTED_BY_BLACKLIST
    }
}
