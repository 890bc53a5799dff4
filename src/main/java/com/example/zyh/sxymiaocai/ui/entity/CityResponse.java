// The cities of a province.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * result and message are separate Strings, and nothing here ties one to the other.
 */
public class CityResponse {
    private String result;
    private String message;
    private AreaPage data;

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

    public AreaPage getData() {
        return data;
    }

    public void setData(AreaPage data) {
        this.data = data;
    }

    public static class AreaPage {
        /**
         * getPage returns the list by reference, and it is null until set; an empty list means
         * this response holds no cities.
         */
        private List<AreaItem> page;

        public List<AreaItem> getPage() {
            return page;
        }

        public void setPage(List<AreaItem> page) {
            this.page = page;
        }

        public static class AreaItem {
            /**
             * id is an int and reads 0 when unset, so a 0 may also mean the id was missing.
             */
            private int id;
            private String areaName;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }
        }
    }
}
