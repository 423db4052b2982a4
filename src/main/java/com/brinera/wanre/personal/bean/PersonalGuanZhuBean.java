/*
 * Declares an empty bean type with no fields or behavior.
 */
package com.brinera.wanre.personal.bean;

public class PersonalGuanZhuBean {
}
