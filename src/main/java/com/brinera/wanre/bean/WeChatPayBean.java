package com.brinera.wanre.bean;

/**
 * Result of asking the server about a recharge order, from WeChat or from Alipay.
 */
public class WeChatPayBean {

    private WeChatResultBean weChatResult;
    /**
     * Alipay's result reuses the same type. Its tradeState is "10000" on success, where WeChat's
     * is "SUCCESS".
     */
    private WeChatResultBean aLiResult;

    public WeChatResultBean getWeChatResult() {
        return weChatResult;
    }

    /**
     * The getter name follows the field name aLiResult as written.
     */
    public WeChatResultBean getaLiResult() {
        return aLiResult;
    }

    /**
     * The trade state ("SUCCESS" for WeChat, "10000" for Alipay) and its description.
     */
    public static class WeChatResultBean {

        private String tradeState;
        private String tradeStateDesc;

        public String getTradeState() {
            return tradeState;
        }

        public String getTradeStateDesc() {
            return tradeStateDesc;
        }
    }
}
