// Asset centre: one page of the account's card records and the spending total.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * message and expSum sit at the top level beside data, so the total is read without walking the
 * records list.
 */
public class AccountSummaryResponse {
    private String message;
    /**
     * expSum is a String, not a number, so any arithmetic needs parsing first, and the caller must
     * handle a null or non-numeric value.
     */
    private String expSum;
    private AccountHistoryPage data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExpSum() {
        return expSum;
    }

    public void setExpSum(String expSum) {
        this.expSum = expSum;
    }

    public AccountHistoryPage getData() {
        return data;
    }

    public void setData(AccountHistoryPage data) {
        this.data = data;
    }

    public static class AccountHistoryPage {
        /**
         * getPage returns this same list, not a copy, and it is null until setPage is called.
         */
        private List<AccountTrxRecord> page;

        public List<AccountTrxRecord> getPage() {
            return page;
        }

        public void setPage(List<AccountTrxRecord> page) {
            this.page = page;
        }

        /**
         * All three record fields are Strings, so sorting by createTime or adding up trxAmount
         * values needs parsing by the caller.
         */
        public static class AccountTrxRecord {
            /**
             * cardType is also text, and nothing here limits it to a fixed set of values.
             */
            private String cardType;
            private String trxAmount;
            private String createTime;

            public String getCardType() {
                return cardType;
            }

            public void setCardType(String cardType) {
                this.cardType = cardType;
            }

            public String getTrxAmount() {
                return trxAmount;
            }

            public void setTrxAmount(String trxAmount) {
                this.trxAmount = trxAmount;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
