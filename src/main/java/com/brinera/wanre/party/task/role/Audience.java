package com.brinera.wanre.party.task.role;

/**
 * 房主以外的成员：只能让自己下麦
 */
public class Audience extends Role {
}
