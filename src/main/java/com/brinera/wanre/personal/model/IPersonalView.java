/*
 * Callback pair for a personal-profile request's result or failure message.
 */
package com.brinera.wanre.personal.model;

import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.personal.bean.PersonGeRenBean;

public interface IPersonalView {
    void onSuncess(BaseBean<PersonGeRenBean> baseBean);
    void onFanile(String message);
}
