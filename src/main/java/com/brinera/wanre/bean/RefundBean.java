package com.brinera.wanre.bean;

/**
 * Refund data: the base info for the refund form, and whether a submitted refund was accepted.
 */
public class RefundBean {

    /**
     * This is the nested RefundBaseBean. Inside RefundBean its name shadows the top-level class,
     * so it must extend that class by its full name.
     */
    private RefundBaseBean refundBase;
    private boolean resultSuccess;

    public RefundBaseBean getRefundBase() {
        return refundBase;
    }

    public boolean isResultSuccess() {
        return resultSuccess;
    }

    /**
     * The form's base info (title, icon, price, reasons), as in the top-level RefundBaseBean.
     */
    public static class RefundBaseBean extends com.brinera.wanre.bean.RefundBaseBean {
    }
}
