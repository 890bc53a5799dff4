// Special-offer course detail page content.
package com.example.zyh.sxymiaocai.ui.entity;

/**
 * data is one object rather than a page list, so no index step is needed between getData and the
 * fields.
 */
public class CourseDetailResponse {
    private String result;
    private Data data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * All twelve fields are Strings with no defaults, so a fresh Data has every field null.
     */
    public static class Data {
        /**
         * isBuyStatus is text, not a boolean, so callers compare strings, and null stands for a
         * missing value.
         */
        private String isBuyStatus;
        /**
         * The fields from videoUrl through courseBackGround are plain Strings; this class does not
         * check that they are well-formed addresses, and each may be null.
         */
        private String videoUrl;
        private String detailTopUrl;
        private String courseUrl1;
        private String courseUrl2;
        private String teacherAvaUrl;
        private String videoBGUrl;
        private String courseBackGround;
        /**
         * teacherContent, footerContent, courseContent and courseProfit are kept exactly as set,
         * with no trimming or length limit.
         */
        private String teacherContent;
        private String footerContent;
        private String courseContent;
        private String courseProfit;

        public String getIsBuyStatus() {
            return isBuyStatus;
        }

        public void setIsBuyStatus(String isBuyStatus) {
            this.isBuyStatus = isBuyStatus;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getDetailTopUrl() {
            return detailTopUrl;
        }

        public void setDetailTopUrl(String detailTopUrl) {
            this.detailTopUrl = detailTopUrl;
        }

        public String getCourseUrl1() {
            return courseUrl1;
        }

        public void setCourseUrl1(String courseUrl1) {
            this.courseUrl1 = courseUrl1;
        }

        public String getCourseUrl2() {
            return courseUrl2;
        }

        public void setCourseUrl2(String courseUrl2) {
            this.courseUrl2 = courseUrl2;
        }

        public String getTeacherAvaUrl() {
            return teacherAvaUrl;
        }

        public void setTeacherAvaUrl(String teacherAvaUrl) {
            this.teacherAvaUrl = teacherAvaUrl;
        }

        public String getVideoBGUrl() {
            return videoBGUrl;
        }

        public void setVideoBGUrl(String videoBGUrl) {
            this.videoBGUrl = videoBGUrl;
        }

        public String getCourseBackGround() {
            return courseBackGround;
        }

        public void setCourseBackGround(String courseBackGround) {
            this.courseBackGround = courseBackGround;
        }

        public String getTeacherContent() {
            return teacherContent;
        }

        public void setTeacherContent(String teacherContent) {
            this.teacherContent = teacherContent;
        }

        public String getFooterContent() {
            return footerContent;
        }

        public void setFooterContent(String footerContent) {
            this.footerContent = footerContent;
        }

        public String getCourseContent() {
            return courseContent;
        }

        public void setCourseContent(String courseContent) {
            this.courseContent = courseContent;
        }

        public String getCourseProfit() {
            return courseProfit;
        }

        public void setCourseProfit(String courseProfit) {
            this.courseProfit = courseProfit;
        }
    }
}
