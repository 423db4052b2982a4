package com.brinera.wanre.bean;

/**
 * Alipay identity check: the certify id, the page to verify on, and the result ("T" when passed).
 */
public class AliPayResultBean {

    private String certifyId;
    private String certifyUrl;
    /**
     * This is a string, not a boolean. Only "T" means passed.
     */
    private String passed;

    public String getCertifyId() {
        return certifyId;
    }

    public String getCertifyUrl() {
        return certifyUrl;
    }

    public String getPassed() {
        return passed;
    }
}
