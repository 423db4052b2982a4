/*
 * Wraps a single RefoundBean in the public field refundDetail, without accessors.
 */
package com.brinera.wanre.bean;

public class RefoundDetail {

    public RefoundBean refundDetail;
}
