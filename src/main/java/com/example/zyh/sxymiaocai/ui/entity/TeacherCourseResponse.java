// One page of a teacher's courses.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * Wraps one page of course rows as data.page. The result field is text, and both it and data stay
 * null until they are set.
 */
public class TeacherCourseResponse {
    private String result;
    private PageData data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public PageData getData() {
        return data;
    }

    public void setData(PageData data) {
        this.data = data;
    }

    /**
     * Only a wrapper for the page list.
     */
    public static class PageData {
        /**
         * Rows keep the order they were set in. The list may be null or empty, and nothing here
         * replaces a missing list.
         */
        private List<CourseItem> page;

        public List<CourseItem> getPage() {
            return page;
        }

        public void setPage(List<CourseItem> page) {
            this.page = page;
        }

        /**
         * One course row. Its int fields default to 0, and its String and object fields default to
         * null, when never set.
         */
        public static class CourseItem {
            private int id;
            private String name;
            private String logo;
            /**
             * Text, not an enum. The click listeners in this document treat only "COURSE" as a
             * current course, on their own item types.
             */
            private String sellType;
            /**
             * An int flag; those same listeners read an isPay of 1 as a free course.
             */
            private int isPay;
            /**
             * This and lookCount are two separate int counters; nothing here relates or sums them.
             */
            private int pagePlaycount;
            private int lookCount;
            /**
             * Kept as the raw text sent, with no parsing into a date or time.
             */
            private String liveBeginTime;
            /**
             * Nested, so the teacher name is reached as getEduTeacher().getTeacherName(). It is
             * null if never set, which a caller must check first.
             */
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

            public int getPagePlaycount() {
                return pagePlaycount;
            }

            public void setPagePlaycount(int pagePlaycount) {
                this.pagePlaycount = pagePlaycount;
            }

            public int getLookCount() {
                return lookCount;
            }

            public void setLookCount(int lookCount) {
                this.lookCount = lookCount;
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
