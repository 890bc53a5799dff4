// The special-offer switch and pictures of the home page.
package com.example.zyh.sxymiaocai.ui.entity;

/**
 * data is a single object rather than a page list, so its fields are read straight from getData().
 */
public class BannerResponse {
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

    public static class Data {
        /**
         * preCourseOnOff is text, not a boolean, so the switch is read by comparing strings; a
         * missing value leaves it null.
         */
        private String preCourseOnOff;
        /**
         * The three address fields are plain Strings, and this class does not check their form.
         */
        private String bannerUrl;
        private String coverUrl;
        private String onclickUrl;

        public String getPreCourseOnOff() {
            return preCourseOnOff;
        }

        public void setPreCourseOnOff(String preCourseOnOff) {
            this.preCourseOnOff = preCourseOnOff;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getOnclickUrl() {
            return onclickUrl;
        }

        public void setOnclickUrl(String onclickUrl) {
            this.onclickUrl = onclickUrl;
        }
    }
}
