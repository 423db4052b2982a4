/*
 * Holds a user profile being edited and turns it into upload values. Plain getters serve display:
 * some fill null fields with empty strings or fresh lists. Derived getters build what gets sent: a
 * height or weight of 0 becomes null, the selected items become lists of IDs, and an empty
 * selection becomes a -1 placeholder. The image and audio beans are reduced to their IDs.
 */
package com.brinera.wanre.bean;

import com.brinera.wanre.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class UserUpdateBean {
    private String name;
    private String birthday;
    private AudioBean audio;
    private String description;
    private String residence;
    /**
     * 0 means unset: getUploadHeight and getUplaodWeight turn it into null instead of sending 0.
     */
    private int height = 0;
    private int weight = 0;
    /**
     * Hundredths: getRoleFormat divides by 100 before formatting.
     */
    private int role = 0;
    private List<ImageBean> avatarBanners;
    private List<SelectedItemBean> hobbyList;
    private List<SelectedItemBean> lookFor;
    private List<SelectedItemBean> relationState;

    /**
     * A null name reads as an empty string, so callers never receive null here.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public AudioBean getAudio() {
        return audio;
    }

    public void setAudio(AudioBean audio) {
        this.audio = audio;
    }

    /**
     * Null when no audio is attached; otherwise the attached bean's ID.
     */
    public String getAudioId() {
        return audio != null ? audio.getAudioId() : null;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Boxed so that unset can be null: height 0 gives null, height 170 gives 170.
     */
    public Integer getUploadHeight() {
        return height == 0 ? null : height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Same mapping as getUploadHeight: weight 0 gives null, any other value is boxed as is.
     */
    public Integer getUplaodWeight() {
        return weight == 0 ? null : weight;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Float division keeps the fraction, so a role of 75 is passed on as 0.75f.
     */
    public String getRoleFormat() {
        return FormatUtil.formatRole(role / 100f);
    }

    public List<ImageBean> getAvatarBanners() {
        // When unset, this returns a new empty list each call, so items added to it are not kept
        // in the bean.
        return avatarBanners == null ? new ArrayList<>() : avatarBanners;
    }

    public void setAvatarBanners(List<ImageBean> avatarBanners) {
        this.avatarBanners = avatarBanners;
    }

    /**
     * Takes every banner in list order, with no selection filter. A null list gives an empty
     * result.
     */
    public List<String> getAvatarBannerIds() {
        List<String> ids = new ArrayList<>();
        if (avatarBanners != null) {
            for (ImageBean bean : avatarBanners) {
                ids.add(bean.getImageId());
            }
        }
        return ids;
    }

    /**
     * The first banner counts as the avatar. Null when the list is null or empty.
     */
    public String getAvatarImageId() {
        return avatarBanners != null && avatarBanners.size() > 0 ? avatarBanners.get(0).getImageId() : null;
    }

    public List<SelectedItemBean> getHobbyList() {
        return hobbyList == null ? new ArrayList<>() : hobbyList;
    }

    public void setHobbyList(List<SelectedItemBean> hobbyList) {
        this.hobbyList = hobbyList;
    }

    /**
     * Only selected items count. If hobbies 3 and 5 are present but only 3 is selected, the result
     * is [3]. With nothing selected or a null list, the result is [-1], never empty.
     */
    public List<Integer> getHobbyIds() {
        List<Integer> ids = new ArrayList<>();
        if (hobbyList != null) {
            for (SelectedItemBean bean : hobbyList) {
                if (bean.isSelected()) {
                    ids.add(bean.getItemId());
                }
            }
        }
        if (ids.size() == 0) {
            ids.add(-1);
        }
        return ids;
    }

    public List<SelectedItemBean> getLookFor() {
        return lookFor == null ? new ArrayList<>() : lookFor;
    }

    public void setLookFor(List<SelectedItemBean> lookFor) {
        this.lookFor = lookFor;
    }

    /**
     * Same rule as getHobbyIds: the selected IDs in order, or [-1] when none are selected.
     */
    public List<Integer> getLookForIds() {
        List<Integer> ids = new ArrayList<>();
        if (lookFor != null) {
            for (SelectedItemBean bean : lookFor) {
                if (bean.isSelected()) {
                    ids.add(bean.getItemId());
                }
            }
        }
        if (ids.size() == 0) {
            ids.add(-1);
        }
        return ids;
    }

    public List<SelectedItemBean> getRelationState() {
        return relationState == null ? new ArrayList<>() : relationState;
    }

    public void setRelationState(List<SelectedItemBean> relationState) {
        this.relationState = relationState;
    }

    /**
     * Single choice: the first selected item wins and the loop stops, so later selected items are
     * ignored. Returns -1 when nothing is selected or the list is null.
     */
    public Integer getRelationId() {
        Integer id = -1;
        if (relationState != null) {
            for (SelectedItemBean bean : relationState) {
                if (bean.isSelected()) {
                    id = bean.getItemId();
                    break;
                }
            }
        }
        return id;
    }
}
