/*
 * Wraps a public, directly assigned list of UserSkillBean entries, with no accessors.
 */
package com.brinera.wanre.bean;

import java.util.List;

public class MySkillList {


    public List<UserSkillBean> mySkillList;
}
