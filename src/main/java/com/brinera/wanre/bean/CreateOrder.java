/*
 * Public-field holder for an orderSn string and a resultSuccess flag, with no accessors.
 */
package com.brinera.wanre.bean;

public class CreateOrder{
    public String orderSn;

    public boolean resultSuccess;
}
