// The user's branch registration for a live course.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * result and message are kept as plain text and are not interpreted here, and data may be null
 * when never set.
 */
public class EduRecordResponse {
    private String result;
    private String message;
    private RecordPage data;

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

    public RecordPage getData() {
        return data;
    }

    public void setData(RecordPage data) {
        this.data = data;
    }

    public static class RecordPage {
        /**
         * setPage keeps the list it is given, not a copy; getPage returns that same reference, or
         * null if setPage never ran.
         */
        private List<RecordItem> page;

        public List<RecordItem> getPage() {
            return page;
        }

        public void setPage(List<RecordItem> page) {
            this.page = page;
        }

        /**
         * courtsId reads 0 when unset. eduCourts is a separate nested object that can be null even
         * when username and mobile are present.
         */
        public static class RecordItem {
            /**
             * courtsId is stored on the row itself, while the matching details sit in eduCourts;
             * nothing here keeps the two in step.
             */
            private int courtsId;
            private String username;
            private String mobile;
            private EduCourts eduCourts;

            public int getCourtsId() {
                return courtsId;
            }

            public void setCourtsId(int courtsId) {
                this.courtsId = courtsId;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            /**
             * mobile is kept as a String, so leading zeros or a plus sign survive unchanged.
             */
            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public EduCourts getEduCourts() {
                return eduCourts;
            }

            public void setEduCourts(EduCourts eduCourts) {
                this.eduCourts = eduCourts;
            }

            /**
             * name, address, moveName and moveMobile are all free text, null until set, and no
             * format is checked on any of them.
             */
            public static class EduCourts {
                private String name;
                private String address;
                private String moveName;
                private String moveMobile;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getMoveName() {
                    return moveName;
                }

                public void setMoveName(String moveName) {
                    this.moveName = moveName;
                }

                public String getMoveMobile() {
                    return moveMobile;
                }

                public void setMoveMobile(String moveMobile) {
                    this.moveMobile = moveMobile;
                }
            }
        }
    }
}
