/*
 * Pairs a SkillBean in skillInfo with a UserSkillBean in skillUserInfo. Both are stored and
 * returned unchanged and are null until set.
 */
package com.brinera.wanre.bean;

public class EditUserSkillBean {

    private SkillBean skillInfo;

    private UserSkillBean skillUserInfo;

    public SkillBean getSkillInfo() {
        return skillInfo;
    }

    public void setSkillInfo(SkillBean skillInfo) {
        this.skillInfo = skillInfo;
    }

    public UserSkillBean getSkillUserInfo() {
        return skillUserInfo;
    }

    public void setSkillUserInfo(UserSkillBean skillUserInfo) {
        this.skillUserInfo = skillUserInfo;
    }
}
