// One page of teachers with the user's follow flag.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * One page of teacher rows under data.page, with result kept as text. Both stay null until their
 * setters run.
 */
public class TeacherListResponse {
    private String result;
    private TeacherListPage data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public TeacherListPage getData() {
        return data;
    }

    public void setData(TeacherListPage data) {
        this.data = data;
    }

    public static class TeacherListPage {
        /**
         * Rows keep the order they were set in; the list may be null or empty.
         */
        private List<TeacherListItem> page;

        public List<TeacherListItem> getPage() {
            return page;
        }

        public void setPage(List<TeacherListItem> page) {
            this.page = page;
        }

        /**
         * Unlike TeacherDetailResponse's Teacher, it carries an int id and has no fansCount or
         * isGoodField.
         */
        public static class TeacherListItem {
            /**
             * Reads 0 when never set, which cannot be told apart from a real id of 0 here.
             */
            private int id;
            private String teacherName;
            /**
             * Passed through as given; nothing here checks it.
             */
            private String picPath;
            private String career;
            /**
             * The flag is a String, not a boolean, so it is compared as text.
             */
            private String isNotAttention;
            /**
             * Null when never set, so check it before calling getIsStarName.
             */
            private EduTeacherStar eduTeacherStar;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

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
             * A separate type from TeacherDetailResponse's EduTeacherStar despite the same shape,
             * so an instance of one cannot be passed where the other is expected.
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
