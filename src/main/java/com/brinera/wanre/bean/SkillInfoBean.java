/*
 * Groups a UserBean, a UserSkillBean and a list of Evaluate items into one mutable holder. Each
 * field is null until set, and the getter returns the same list reference the setter received.
 */
package com.brinera.wanre.bean;

import java.util.List;

public class SkillInfoBean {

    private UserBean userInfo;
    private UserSkillBean skillUser;
    private List<Evaluate> evaluateList;

    public UserBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserBean userInfo) {
        this.userInfo = userInfo;
    }

    public UserSkillBean getSkillUser() {
        return skillUser;
    }

    public void setSkillUser(UserSkillBean skillUser) {
        this.skillUser = skillUser;
    }

    public List<Evaluate> getEvaluateList() {
        return evaluateList;
    }

    public void setEvaluateList(List<Evaluate> evaluateList) {
        this.evaluateList = evaluateList;
    }

}
