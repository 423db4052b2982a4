package com.brinera.wanre.bean;

/**
 * The server's reply envelope: status 0 means success, message explains a failure, data is the payload.
 */
public class BaseBean<T> {

    /**
     * Only 0 means success. Check this before reading data.
     */
    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
