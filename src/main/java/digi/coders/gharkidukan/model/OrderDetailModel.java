/*
 * Gson row for one order line item. The field names are the JSON keys, product_iamge included, so
 * renaming a field would stop Gson from filling it. amount and qty stay as text.
 */
package digi.coders.gharkidukan.model;

/**
 * One line item of a placed order.
 */
public class OrderDetailModel {
    private String product_sub_category_name;
    private String product_name;
    private String amount;
    private String qty;
    private String product_iamge;

    public String getProduct_sub_category_name() {
        return product_sub_category_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getAmount() {
        return amount;
    }

    public String getQty() {
        return qty;
    }

    public String getProduct_iamge() {
        return product_iamge;
    }
}
