/*
 * Holds two DynamicBean references, first and second, through plain getters and setters with no
 * extra logic.
 */
package com.brinera.wanre.bean;

public class ZhiDingBean {
    private DynamicBean first;
    private DynamicBean second;

    public DynamicBean getFirst() {
        return first;
    }

    public void setFirst(DynamicBean first) {
        this.first = first;
    }

    public DynamicBean getSecond() {
        return second;
    }

    public void setSecond(DynamicBean second) {
        this.second = second;
    }
}
