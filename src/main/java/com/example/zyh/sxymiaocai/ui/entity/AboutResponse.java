// The "about us" text.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * Neither field has a default, so a fresh instance has result and data both null.
 */
public class AboutResponse {
    private String result;
    private PageResult data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public PageResult getData() {
        return data;
    }

    public void setData(PageResult data) {
        this.data = data;
    }

    public static class PageResult {
        /**
         * getPage returns this same list, not a copy, so a caller that changes the list changes
         * this response; the list is null until setPage is called.
         */
        private List<ContentItem> page;

        public List<ContentItem> getPage() {
            return page;
        }

        public void setPage(List<ContentItem> page) {
            this.page = page;
        }

        public static class ContentItem {
            /**
             * The page list can hold any number of items, each with its own content string, and it
             * may be null or empty.
             */
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
