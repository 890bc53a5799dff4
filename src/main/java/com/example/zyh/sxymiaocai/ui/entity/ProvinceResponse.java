// The provinces.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * Reply with provinces: result is an unchecked string, and data starts null until set.
 */
public class ProvinceResponse {
    private String result;
    private AreaPage data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public AreaPage getData() {
        return data;
    }

    public void setData(AreaPage data) {
        this.data = data;
    }

    public static class AreaPage {
        private List<Area> page;

        public List<Area> getPage() {
            return page;
        }

        public void setPage(List<Area> page) {
            this.page = page;
        }

        /**
         * One province. id is an int that reads 0 when unset, and areaName is a String that may be
         * null, so a lookup by id cannot tell an unset id from a real id of 0.
         */
        public static class Area {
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
