package digi.coders.gharkidukan.model;

/**
 * A promo code: a flat discount for orders of its category ("Grocery" or "Cake") of at least
 * up_amount.
 */
public class PromoCodeData {
    private String id;
    private String code;
    private String code_details;
    private String discount;
    /**
     * up_amount is the minimum order: with discount "50" and up_amount "500", an order of 600 pays
     * 550, and one of 400 gets no discount.
     */
    private String up_amount;
    private String category;
    private String promo_code_image;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getCode_details() {
        return code_details;
    }

    public String getDiscount() {
        return discount;
    }

    public String getUp_amount() {
        return up_amount;
    }

    public String getCategory() {
        return category;
    }

    public String getPromo_code_image() {
        return promo_code_image;
    }
}
