// The membership after a card activation.
package com.example.zyh.sxymiaocai.ui.entity;

/**
 * The membership sits two levels down, at data.memberRecord. Result, message and data stay null
 * until set, so each level needs a null check.
 */
public class UserResult {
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
        /**
         * Only holder of the record; null when never set.
         */
        private MemberRecord memberRecord;

        public MemberRecord getMemberRecord() {
            return memberRecord;
        }

        public void setMemberRecord(MemberRecord memberRecord) {
            this.memberRecord = memberRecord;
        }

        public static class MemberRecord {
            /**
             * An int, so an unset type reads as 0; nothing here maps the number to a name.
             */
            private int memberType;
            /**
             * Kept as the raw text sent, with no parsing into a date.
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
