/*
 * Plain data for one province: its name and its cities, each city holding only a name. The field
 * names match the JSON keys name and cityList.
 */
package com.brinera.wanre.personal.bean;

import java.util.List;

/**
 * 省份及其下属城市，读自 assets/BRCity.json：[{"name":"广东省","cityList":[{"name":"广州市"}]}]
 */
public class CityBean {

    private String name;
    private List<CityListBean> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityListBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityListBean> cityList) {
        this.cityList = cityList;
    }

    /**
     * Static, so instances can be created without an enclosing CityBean.
     */
    public static class CityListBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
