// One page of the user's watch history.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * result, message and data each read null until set, and no check ties result to whether data is
 * filled.
 */
public class GuankanjlEntity {
    private String result;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The list reference is kept as given, so toggling selected on an element changes that
         * element inside the same list that getPage returns.
         */
        private List<PageBean> page;

        public List<PageBean> getPage() {
            return page;
        }

        public void setPage(List<PageBean> page) {
            this.page = page;
        }

        public static class PageBean {
            /**
             * courseId and playTime are ints that read 0 when unset; playTime carries no unit in
             * this class.
             */
            private int courseId;
            private int playTime;
            private EduCourse eduCourse;
            private boolean selected;
            // selected is kept on the client only: the row's check box in edit mode.

            public int getCourseId() {
                return courseId;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public int getPlayTime() {
                return playTime;
            }

            public void setPlayTime(int playTime) {
                this.playTime = playTime;
            }

            public EduCourse getEduCourse() {
                return eduCourse;
            }

            public void setEduCourse(EduCourse eduCourse) {
                this.eduCourse = eduCourse;
            }

            /**
             * selected starts false for each new row, so a freshly built page has nothing checked
             * until setSelected(true) is called on a row. The flag belongs to each object, so two
             * rows with the same courseId keep separate states.
             */
            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            /**
             * Course details are nested apart from courseId, so the row's own fields stay usable
             * when eduCourse is null.
             */
            public static class EduCourse {
                private String name;
                private String logo;
                private String sellType;
                /**
                 * isPay is an int that reads 0 when unset, while sellType stays text; the class
                 * does not combine the two.
                 */
                private int isPay;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getLogo() {
                    return logo;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public String getSellType() {
                    return sellType;
                }

                public void setSellType(String sellType) {
                    this.sellType = sellType;
                }

                public int getIsPay() {
                    return isPay;
                }

                public void setIsPay(int isPay) {
                    this.isPay = isPay;
                }
            }
        }
    }
}
