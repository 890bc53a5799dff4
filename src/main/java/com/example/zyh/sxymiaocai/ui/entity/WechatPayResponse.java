// A payment order: WeChat pay parameters, UnionPay order number or the paid total.
package com.example.zyh.sxymiaocai.ui.entity;

/**
 * One shape serves several payment answers. The WeChat parameters and total_price share one Data
 * object, so the fields a given answer does not use simply stay null.
 */
public class WechatPayResponse {
    /**
     * Text, not a boolean, so success is compared as a string.
     */
    private String result;
    /**
     * Null until set; nothing here fills in a default message.
     */
    private String message;
    private Data data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Every parameter, timestamp included, is a String and is kept exactly as set, with no
         * conversion.
         */
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * Held as given; nothing here computes it or checks it against the other fields.
         */
        private String sign;
        /**
         * The snake-case name is kept as is, so its accessors are getTotal_price and
         * setTotal_price. The amount is text, not a number.
         */
        private String total_price;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }
    }
}
