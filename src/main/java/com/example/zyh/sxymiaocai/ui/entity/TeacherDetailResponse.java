// A teacher's detail, as a one-item page.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * Holds no result flag, only data. The teacher sits in data.page, a list, so reaching one means
 * going through getData, getPage and an index, with null and empty checked first.
 */
public class TeacherDetailResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * May be null or empty; nothing here supplies a default list.
         */
        private List<Teacher> page;

        public List<Teacher> getPage() {
            return page;
        }

        public void setPage(List<Teacher> page) {
            this.page = page;
        }

        public static class Teacher {
            private String teacherName;
            /**
             * Kept as given; nothing here builds or checks a path from it.
             */
            private String picPath;
            /**
             * This and isGoodField are text fields passed through as given, and isGoodField is a
             * String, not a boolean.
             */
            private String career;
            private String isGoodField;
            /**
             * An int count, 0 when never set.
             */
            private int fansCount;
            /**
             * A String, not a boolean, so a caller compares its text rather than testing it
             * directly.
             */
            private String isNotAttention;
            /**
             * Null when never set; the star title is reached through
             * getEduTeacherStar().getIsStarName().
             */
            private EduTeacherStar eduTeacherStar;

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public String getPicPath() {
                return picPath;
            }

            public void setPicPath(String picPath) {
                this.picPath = picPath;
            }

            public String getCareer() {
                return career;
            }

            public void setCareer(String career) {
                this.career = career;
            }

            public String getIsGoodField() {
                return isGoodField;
            }

            public void setIsGoodField(String isGoodField) {
                this.isGoodField = isGoodField;
            }

            public int getFansCount() {
                return fansCount;
            }

            public void setFansCount(int fansCount) {
                this.fansCount = fansCount;
            }

            public String getIsNotAttention() {
                return isNotAttention;
            }

            public void setIsNotAttention(String isNotAttention) {
                this.isNotAttention = isNotAttention;
            }

            public EduTeacherStar getEduTeacherStar() {
                return eduTeacherStar;
            }

            public void setEduTeacherStar(EduTeacherStar eduTeacherStar) {
                this.eduTeacherStar = eduTeacherStar;
            }

            /**
             * Its own copy of the type, separate from TeacherListResponse's EduTeacherStar of the
             * same shape, so the two are not interchangeable.
             */
            public static class EduTeacherStar {
                private String isStarName;

                public String getIsStarName() {
                    return isStarName;
                }

                public void setIsStarName(String isStarName) {
                    this.isStarName = isStarName;
                }
            }
        }
    }
}
