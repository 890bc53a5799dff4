// One page of live classes.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * There is no message field here; result and data both read null until set.
 */
public class LiveListEntity {
    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The page is held by reference and stays null until setPage runs, so readers check data
         * and page before iterating.
         */
        private List<PageBean> page;

        public List<PageBean> getPage() {
            return page;
        }

        public void setPage(List<PageBean> page) {
            this.page = page;
        }

        /**
         * id and isPay read 0 when unset; name, logo, liveBeginTime and eduTeacher read null.
         */
        public static class PageBean {
            private int id;
            private String name;
            private String logo;
            private int isPay;
            /**
             * liveBeginTime is kept as text, so sorting rows by it compares strings unless it is
             * parsed first.
             */
            private String liveBeginTime;
            private EduTeacher eduTeacher;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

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

            public int getIsPay() {
                return isPay;
            }

            public void setIsPay(int isPay) {
                this.isPay = isPay;
            }

            public String getLiveBeginTime() {
                return liveBeginTime;
            }

            public void setLiveBeginTime(String liveBeginTime) {
                this.liveBeginTime = liveBeginTime;
            }

            public EduTeacher getEduTeacher() {
                return eduTeacher;
            }

            public void setEduTeacher(EduTeacher eduTeacher) {
                this.eduTeacher = eduTeacher;
            }

            /**
             * This is a separate class from the other EduTeacher types of this package despite the
             * same name. It holds only teacherName, and getEduTeacher may return null.
             */
            public static class EduTeacher {
                private String teacherName;

                public String getTeacherName() {
                    return teacherName;
                }

                public void setTeacherName(String teacherName) {
                    this.teacherName = teacherName;
                }
            }
        }
    }
}
