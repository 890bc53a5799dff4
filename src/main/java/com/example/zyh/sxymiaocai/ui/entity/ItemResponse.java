// Invoice choices (types or contents).
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * data holds a page of id and name pairs; data and page read null until set.
 */
public class ItemResponse {
    private String result;
    private String message;
    private ItemPage data;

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

    public ItemPage getData() {
        return data;
    }

    public void setData(ItemPage data) {
        this.data = data;
    }

    public static class ItemPage {
        private List<ItemSummary> page;

        /**
         * This returns the list reference that setPage stored, not a copy.
         */
        public List<ItemSummary> getPage() {
            return page;
        }

        public void setPage(List<ItemSummary> page) {
            this.page = page;
        }

        /**
         * id reads 0 when unset and name reads null. The class does not check that ids within a
         * page differ, so duplicates are kept as given.
         */
        public static class ItemSummary {
            private int id;
            private String name;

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
        }
    }
}
