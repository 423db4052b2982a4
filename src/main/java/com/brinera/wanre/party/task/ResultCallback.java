/*
 * Gets the data for status 0, or the status and message otherwise; -1 marks a network fault.
 */
package com.brinera.wanre.party.task;

/**
 * 房间操作的结果，在主线程回调
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFail(int code, String msg);
}
