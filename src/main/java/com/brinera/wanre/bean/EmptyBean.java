/*
 * Class with no fields or methods, so an instance carries no data.
 */
package com.brinera.wanre.bean;

public class EmptyBean {

}
