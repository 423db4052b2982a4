package com.brinera.wanre.bean;

/**
 * Data of LoginService.getUserProfile, which nothing calls; no field of it is read.
 */
public class UserProfileBean {
}
