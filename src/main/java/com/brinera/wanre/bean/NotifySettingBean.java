/*
 * Wraps one list of NotifyItemBean entries under the name setting, with plain accessors.
 */
package com.brinera.wanre.bean;

import java.util.List;

public class NotifySettingBean {
    private List<NotifyItemBean> setting;

    public List<NotifyItemBean> getSetting() {
        return setting;
    }

    public void setSetting(List<NotifyItemBean> setting) {
        this.setting = setting;
    }
}
