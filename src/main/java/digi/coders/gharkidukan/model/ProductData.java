/*
 * Gson row for one product; the field names are the JSON keys. Every value is a string, and
 * variant lists stay unsplit here. product_sell_qty is the only field with a setter, so it is the
 * only one other code can change after parsing. The three image fields are separate from
 * category_image.
 */
package digi.coders.gharkidukan.model;

/**
 * A product of a subcategory. Price, MRP and weight may hold comma-separated variants; a cake has
 * a preparation time (cack_time) and weights (cack_wait).
 */
public class ProductData {
    private String id;
    private String product_name;
    private String product_description;
    /**
     * The raw text, possibly holding several comma-separated values; splitting is left to the
     * reader.
     */
    private String product_price;
    private String product_mrp;
    private String product_qty;
    private String product_sell_qty;
    private String category_image;
    private String image1;
    private String image2;
    private String image3;
    /**
     * Used only for cakes; other products may have no value here.
     */
    private String cack_wait;
    private String cack_time;

    public String getId() {
        return id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_description() {
        return product_description;
    }

    public String getProduct_price() {
        return product_price;
    }

    public String getProduct_mrp() {
        return product_mrp;
    }

    public String getProduct_qty() {
        return product_qty;
    }

    public String getProduct_sell_qty() {
        return product_sell_qty;
    }

    /**
     * This is the only mutation the class allows.
     */
    public void setProduct_sell_qty(String product_sell_qty) {
        this.product_sell_qty = product_sell_qty;
    }

    public String getCategory_image() {
        return category_image;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }

    public String getCack_wait() {
        return cack_wait;
    }

    public String getCack_time() {
        return cack_time;
    }
}
