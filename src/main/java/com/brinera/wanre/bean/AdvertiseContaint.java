/*
 * Wraps a single public Advertise field named ad, which is read and written directly with no
 * accessors.
 */
package com.brinera.wanre.bean;

public class AdvertiseContaint {
   public Advertise ad;
}
