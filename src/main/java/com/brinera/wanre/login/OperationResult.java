/*
 * Supplies an SDK operation callback for void results whose completion and failure handlers both
 * do nothing.
 */
package com.brinera.wanre.login;

import com.mob.OperationCallback;

public class OperationResult extends OperationCallback<Void> {
    private static final String TAG = "OperationResult";

    @Override
    public void onComplete(Void data) {
    }

    @Override
    public void onFailure(Throwable t) {
    }

}
