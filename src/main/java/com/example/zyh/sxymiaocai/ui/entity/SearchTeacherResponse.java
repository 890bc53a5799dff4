// One page of teachers found by a search.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * Reply for a teacher search: result is an unchecked string, and data holds one PageData that
 * starts null until set.
 */
public class SearchTeacherResponse {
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
     * A different type from TeacherCourseResponse.PageData despite the same simple name, so the
     * two cannot be swapped. Here the list holds TeacherInfo items.
     */
    public static class PageData {
        private List<TeacherInfo> page;

        public List<TeacherInfo> getPage() {
            return page;
        }

        public void setPage(List<TeacherInfo> page) {
            this.page = page;
        }

        /**
         * One teacher. id is an int that reads 0 when unset, while teacherName, career and picPath
         * are Strings that stay null when unset.
         */
        public static class TeacherInfo {
            private int id;
            private String teacherName;
            private String career;
            private String picPath;
            /**
             * eduTeacherStar is null when unset, so getEduTeacherStar().getIsStarName() throws
             * NullPointerException for such a teacher. Check it first.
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

            public String getCareer() {
                return career;
            }

            public void setCareer(String career) {
                this.career = career;
            }

            public String getPicPath() {
                return picPath;
            }

            public void setPicPath(String picPath) {
                this.picPath = picPath;
            }

            public EduTeacherStar getEduTeacherStar() {
                return eduTeacherStar;
            }

            public void setEduTeacherStar(EduTeacherStar eduTeacherStar) {
                this.eduTeacherStar = eduTeacherStar;
            }

            public static class EduTeacherStar {
                /**
                 * isStarName is a String, not a boolean, so it is passed through as received and
                 * tested with equals rather than as a flag.
                 */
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
