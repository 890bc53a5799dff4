// The membership cards on sale.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * Reply with the cards on sale: result is an unchecked string, and data starts null until set.
 */
public class PackageResponse {
    private String result;
    private PackagePage data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public PackagePage getData() {
        return data;
    }

    public void setData(PackagePage data) {
        this.data = data;
    }

    public static class PackagePage {
        private List<PackageItem> page;

        /**
         * Returns the stored list itself, so select_card flags set through it stay with those
         * items.
         */
        public List<PackageItem> getPage() {
            return page;
        }

        public void setPage(List<PackageItem> page) {
            this.page = page;
        }

        public static class PackageItem {
            private int id;
            private String name;
            /**
             * price is a double, unlike the String price in ProductResponse.Data, so it can be
             * summed or compared directly. It carries binary rounding, though: for example, 0.1 +
             * 0.2 gives 0.30000000000000004.
             */
            private double price;
            private String description;
            /**
             * Starts false on every card. Nothing here clears the flag on other cards when one is
             * set, so keeping a single chosen card is up to the caller.
             */
            private boolean select_card;
            // select_card is kept on the client only: the card chosen for payment.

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

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public boolean isSelect_card() {
                return select_card;
            }

            public void setSelect_card(boolean select_card) {
                this.select_card = select_card;
            }
        }
    }
}
