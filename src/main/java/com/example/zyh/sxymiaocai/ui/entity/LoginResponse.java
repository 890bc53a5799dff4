// The logged-in user with membership and token.
package com.example.zyh.sxymiaocai.ui.entity;

/**
 * Login reply: result and message are plain strings that nothing here checks, and data starts null
 * until set, so a caller must check it before reading the user.
 */
public class LoginResponse {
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

    /**
     * The user record is a static nested class, so it can be created without a LoginResponse, and
     * every field keeps its Java default (0, false or null) until it is set.
     */
    public static class Data {
        private int id;
        private String uid;
        private String mobile;
        private String nickname;
        private String password;
        private String email;
        /**
         * The token is returned as stored, with no check, and setToken replaces it outright.
         */
        private String token;
        /**
         * Held as an int, not a boolean, so any integer the setter receives is kept as given.
         */
        private int isNotLookMsg;
        /**
         * Both nested objects start null, so getUserExpand().getAvatar() throws
         * NullPointerException while userExpand is unset.
         */
        private UserExpand userExpand;
        private MemberRecord memberRecord;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getIsNotLookMsg() {
            return isNotLookMsg;
        }

        public void setIsNotLookMsg(int isNotLookMsg) {
            this.isNotLookMsg = isNotLookMsg;
        }

        public UserExpand getUserExpand() {
            return userExpand;
        }

        public void setUserExpand(UserExpand userExpand) {
            this.userExpand = userExpand;
        }

        public MemberRecord getMemberRecord() {
            return memberRecord;
        }

        public void setMemberRecord(MemberRecord memberRecord) {
            this.memberRecord = memberRecord;
        }

        public static class UserExpand {
            private String avatar;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }

        /**
         * This is a separate type from OrderListResponse.Data.Order.MemberRecord even though both
         * hold memberType and endDate, so one cannot be assigned to the other without copying the
         * two fields.
         */
        public static class MemberRecord {
            private int memberType;
            /**
             * endDate stays a String as received and nothing here parses it, so comparing it with
             * another date needs the caller to parse it first.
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
