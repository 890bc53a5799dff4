// The membership privileges shown as icons.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * Reply for privilege icons: result is an unchecked string, and data holds one PageData that
 * starts null until set.
 */
public class PrivilegeIconResponse {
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

    public static class PageData {
        private List<PageItem> page;

        /**
         * Returns the stored list itself, or null if it was never set.
         */
        public List<PageItem> getPage() {
            return page;
        }

        public void setPage(List<PageItem> page) {
            this.page = page;
        }

        /**
         * One icon: showName is the label and picPath the picture string. Both stay null when
         * unset, so callers check them before use.
         */
        public static class PageItem {
            private String showName;
            private String picPath;

            public String getShowName() {
                return showName;
            }

            public void setShowName(String showName) {
                this.showName = showName;
            }

            public String getPicPath() {
                return picPath;
            }

            public void setPicPath(String picPath) {
                this.picPath = picPath;
            }
        }
    }
}
