// A special-offer package for sale.
package com.example.zyh.sxymiaocai.ui.entity;

/**
 * Reply for one package: data is a single Data object rather than a page list, and it starts null
 * until set.
 */
public class ProductResponse {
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
        private String name;
        /**
         * price and endTime are Strings and neither is parsed here. So a price such as "19.9" must
         * be converted by the caller before any arithmetic, and endTime before any comparison.
         */
        private String price;
        private String endTime;
        private String picture;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}
