/*
 * Keeps the signed-in user's data in one shared instance, persisted in the default MMKV store.
 * Objects are stored as Gson JSON and tokens as plain strings. The constructor loads every stored
 * value once. Each getter reloads from MMKV when its field is still null. Setters write to MMKV
 * and then to memory, and skip null or empty input. Each clean method removes the key and nulls
 * the field. Location and the ad click value live only in memory. A stored yyyyMMdd day number
 * decides whether ad data is stale.
 */
package com.brinera.wanre.config;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.brinera.wanre.bean.LaunchBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.party.model.DetailRoomInfo;
import com.tencent.mmkv.MMKV;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.brinera.wanre.config.Config.AD;
import static com.brinera.wanre.config.Config.HISTORY;
import static com.brinera.wanre.config.Config.IM_TOKEN;
import static com.brinera.wanre.config.Config.ROOM_INFO;
import static com.brinera.wanre.config.Config.TOKEN;
import static com.brinera.wanre.config.Config.USER;
import static com.brinera.wanre.config.Config.WALLET;

public class UserModel {
    /**
     * 广告
     */
    private LaunchBean mLaunchBean;
    private UserBean mUserBean;
    private String mToken;
    private String mIMToken;
    /**
     * 地址信息
     */
    private AMapLocation mLocation;
    /**
     * Kept in memory only, like mLocation, so it is lost when the process restarts.
     */
    private String adClick;
    private DetailRoomInfo roomInfo;
    /**
     * Never null: the constructor only replaces it with a non-null list, and setHistory only
     * assigns non-null lists.
     */
    private List<String> mHistory = new ArrayList<>();

    /**
     * Missing or empty entries leave their fields null. The lazy getters then retry reading MMKV.
     */
    private UserModel() {
        String user = MMKV.defaultMMKV().getString(USER, null);
        if (!TextUtils.isEmpty(user)) {
            mUserBean = new Gson().fromJson(user, UserBean.class);
        }
        String token = MMKV.defaultMMKV().getString(TOKEN, null);
        if (!TextUtils.isEmpty(token)) {
            mToken = token;
        }
        String imToken = MMKV.defaultMMKV().getString(IM_TOKEN, null);
        if (!TextUtils.isEmpty(imToken)) {
            mIMToken = imToken;
        }
        // The literal "ad" matches Config.AD, the key that getLaunchBean and setLaunchBean use.
        String ad = MMKV.defaultMMKV().getString("ad", null);
        if (!TextUtils.isEmpty(ad)) {
            mLaunchBean = new Gson().fromJson(ad, LaunchBean.class);
        }
        String room_info = MMKV.defaultMMKV().getString(ROOM_INFO, null);
        if (!TextUtils.isEmpty(room_info)) {
            roomInfo = new Gson().fromJson(room_info, DetailRoomInfo.class);
        }
        String history = MMKV.defaultMMKV().getString(HISTORY, null);
        if (!TextUtils.isEmpty(history)) {
            // copied into a mutable list so it can be cleared later
            String[] items = new Gson().fromJson(history, String[].class);
            // After setHistory(null), the stored text is Gson's "null", which parses to a null
            // array. The empty list is kept in that case.
            if (items != null) {
                mHistory = new ArrayList<>(Arrays.asList(items));
            }
        }
    }

    /**
     * The holder class is initialized by the JVM on first access, so the constructor runs once, on
     * the first call here.
     */
    public static UserModel getInstance() {
        return UserModelHolder.instance;
    }

    public UserBean getUser() {
        // After cleanUser the key is gone, so this reload finds nothing and the result stays null.
        if (mUserBean == null) {
            String user = MMKV.defaultMMKV().getString(USER, null);
            if (!TextUtils.isEmpty(user)) {
                mUserBean = new Gson().fromJson(user, UserBean.class);
            }
        }
        return mUserBean;
    }

    public void setUser(UserBean userBean) {
        // Null is ignored rather than clearing anything; call cleanUser to remove the user.
        if (userBean != null) {
            String jsonStr = new Gson().toJson(userBean);
            MMKV.defaultMMKV().putString(USER, jsonStr);
            this.mUserBean = userBean;
        }
    }

    public void cleanUser() {
        MMKV.defaultMMKV().remove(USER);
        // Also removes the WALLET key, although this class holds no wallet field.
        MMKV.defaultMMKV().remove(WALLET);
        mUserBean = null;
    }

    private void refreshUserInfo() {

    }

    public String getToken() {
        if (mToken == null) {
            String token = MMKV.defaultMMKV().getString(TOKEN, null);
            if (!TextUtils.isEmpty(token)) {
                mToken = token;
            }
        }
        return mToken;
    }

    public void setToken(String token) {
        // Null or empty tokens are ignored, and the previous token stays in memory and in storage.
        if (!TextUtils.isEmpty(token)) {
            MMKV.defaultMMKV().putString(TOKEN, token);
            this.mToken = token;
        }
    }

    public void cleanToken() {
        MMKV.defaultMMKV().remove(TOKEN);
        mToken = null;
    }

    public String getIMToken() {
        if (mIMToken == null) {
            String imToken = MMKV.defaultMMKV().getString(IM_TOKEN, null);
            if (!TextUtils.isEmpty(imToken)) {
                mIMToken = imToken;
            }
        }
        return mIMToken;
    }

    public void setIMToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            MMKV.defaultMMKV().putString(IM_TOKEN, token);
            this.mIMToken = token;
        }
    }

    public void cleanIMToken() {
        MMKV.defaultMMKV().remove(IM_TOKEN);
        mIMToken = null;
    }

    /**
     * Not persisted: null until setLocation is called in this process.
     */
    public AMapLocation getLocation() {
        return mLocation;
    }

    public void setLocation(AMapLocation location) {
        mLocation = location;
    }

    public LaunchBean getLaunchBean() {
        if (mLaunchBean == null) {
            String ad = MMKV.defaultMMKV().getString(AD, null);
            if (!TextUtils.isEmpty(ad)) {
                mLaunchBean = new Gson().fromJson(ad, LaunchBean.class);
            }
        }
        return mLaunchBean;
    }

    public void setLaunchBean(LaunchBean mLaunchBean) {
        if (mLaunchBean != null) {
            String jsonStr = new Gson().toJson(mLaunchBean);
            MMKV.defaultMMKV().putString(AD, jsonStr).apply();
            this.mLaunchBean = mLaunchBean;
        }
    }

    public void cleanLaunchBean() {
        MMKV.defaultMMKV().remove(AD);
        mLaunchBean = null;
    }

    public String getAdClick() {
        return adClick;
    }

    public void setAdClick(String adClick) {
        this.adClick = adClick;
    }

    public boolean isUpdateAd() {
        // Does not write anything, so it keeps returning true all day until isUpdateAdSync stores
        // today's number.
        boolean isUpdata = false;
        long localTime = MMKV.defaultMMKV().getLong("time", 0L);
        DateFormat dataFormat = new SimpleDateFormat("yyyyMMdd");
        // Digits run year, month, day, so a later day always forms a larger number. A missing key
        // reads as 0, so the first check is true. The formatter uses the device's default time
        // zone.
        long startTime = Long.valueOf(dataFormat.format(new Date(System.currentTimeMillis())));
        if (startTime > localTime) {
            isUpdata = true;
        }
        return isUpdata;
    }

    public boolean isUpdateAdSync() {
        boolean isUpdata = false;
        long localTime = MMKV.defaultMMKV().getLong("time", 0L);
        DateFormat dataFormat = new SimpleDateFormat("yyyyMMdd");
        long startTime = Long.valueOf(dataFormat.format(new Date(System.currentTimeMillis())));
        if (startTime > localTime) {
            isUpdata = true;
            // Storing today's number makes a second call on the same day return false.
            MMKV.defaultMMKV().putLong("time", startTime);
        }
        return isUpdata;
    }

    public DetailRoomInfo getRoomInfo() {
        if (roomInfo == null) {
            String room_info = MMKV.defaultMMKV().getString(ROOM_INFO, null);
            if (!TextUtils.isEmpty(room_info)) {
                roomInfo = new Gson().fromJson(room_info, DetailRoomInfo.class);
            }
        }
        return roomInfo;
    }

    public void setRoomInfo(DetailRoomInfo roomInfo) {
        if (roomInfo != null) {
            String jsonStr = new Gson().toJson(roomInfo);
            MMKV.defaultMMKV().putString(ROOM_INFO, jsonStr).apply();
            this.roomInfo = roomInfo;
        }
    }

    public void cleanRoomInfo() {
        MMKV.defaultMMKV().remove(ROOM_INFO);
        roomInfo = null;
    }

    /**
     * Returns the live list: edits change the cache but are not persisted until setHistory is
     * called.
     */
    public List<String> getHistory() {
        return mHistory;
    }

    public void setHistory(List<String> histroy) {
        if (histroy != null) {
            // Stored by reference, so later changes the caller makes to the list show up in the
            // cache.
            this.mHistory = histroy;
        } else {
            this.mHistory.clear();
        }
        // With null this writes the text "null", which the constructor reads back as no history.
        String strJson = new Gson().toJson(histroy);
        MMKV.defaultMMKV().putString(HISTORY, strJson);
    }

    public void cleanHistory() {
        MMKV.defaultMMKV().remove(HISTORY);
        // Clears the same list object, so references returned earlier by getHistory become empty
        // too.
        mHistory.clear();
    }

    private static class UserModelHolder {
        private static UserModel instance = new UserModel();
    }
}
