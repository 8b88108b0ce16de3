/*
 * PrePay has only getters, so its prepay id, nonce, timestamp and signature are set only when the
 * response is deserialized. All four stay strings, the timestamp included.
 */
package com.welrinia.alive.vo;

/**
 * 微信预支付订单：map 中为调起微信支付所需的参数
 */
public class RsFacePayVo extends BaseModel {

    private PrePay map;

    public PrePay getMap() {
        return map;
    }

    public class PrePay {
        private String preId;
        private String nonceStr;
        private String timestamp;
        private String sign;

        public String getPreId() {
            return preId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
