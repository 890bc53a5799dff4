// The state of a WeChat payment and, once paid, its order.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * Payment reply: result and message are plain strings. data holds a list named page even for one
 * order, so a single order is read as getData().getPage().get(0), after checking that data and the
 * list are non-null and the list is non-empty.
 */
public class OrderListResponse {
    private String result;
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
        private List<Order> page;

        public List<Order> getPage() {
            return page;
        }

        public void setPage(List<Order> page) {
            this.page = page;
        }

        public static class Order {
            /**
             * cardType, realPrice and payTime are all Strings. realPrice is not a number here, so
             * arithmetic on a value such as "9.90" needs it parsed first, for example with new
             * BigDecimal.
             */
            private String cardType;
            private String realPrice;
            private String payTime;
            /**
             * externalOrderNo is stored as given, with no format check.
             */
            private String externalOrderNo;
            /**
             * May be null while unset, and getMemberRecord returns it without substituting a
             * default.
             */
            private MemberRecord memberRecord;

            public String getCardType() {
                return cardType;
            }

            public void setCardType(String cardType) {
                this.cardType = cardType;
            }

            public String getRealPrice() {
                return realPrice;
            }

            public void setRealPrice(String realPrice) {
                this.realPrice = realPrice;
            }

            public String getPayTime() {
                return payTime;
            }

            public void setPayTime(String payTime) {
                this.payTime = payTime;
            }

            public String getExternalOrderNo() {
                return externalOrderNo;
            }

            public void setExternalOrderNo(String externalOrderNo) {
                this.externalOrderNo = externalOrderNo;
            }

            public MemberRecord getMemberRecord() {
                return memberRecord;
            }

            public void setMemberRecord(MemberRecord memberRecord) {
                this.memberRecord = memberRecord;
            }

            /**
             * This is a separate type from LoginResponse.Data.MemberRecord though the fields
             * match, so moving values between them means copying memberType and endDate one by
             * one.
             */
            public static class MemberRecord {
                private int memberType;
                /**
                 * endDate is a String, so it is not parsed or compared here.
                 */
                private String endDate;

                public int getMemberType() {
                    return memberType;
                }

                public void setMemberType(int memberType) {
                    this.memberType = memberType;
                }

                public String getEndDate() {
                    return endDate;
                }

                public void setEndDate(String endDate) {
                    this.endDate = endDate;
                }
            }
        }
    }
}
