package com.brinera.wanre.luck.bean;

/**
 * 交友筛选设置的返回数据；页面不读其中任何字段
 */
public class FilterBean {
}
