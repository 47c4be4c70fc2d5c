/*
 * Immutable holder for one cart line, built by a ten-string constructor. Every value, including
 * prices and quantity, stays as the text the server sent, so any arithmetic has to parse it first.
 * All parameters are String, so swapping two arguments still compiles; call sites must keep the
 * declared order from cartId through message.
 */
package digi.coders.gharkidukan.model;

/**
 * One row of the cart as show_cart lists it.
 */
public class CartModel {
    /**
     * weight and message correspond to the extra fields that cakeCart posts; cartId is the value
     * cakeCartDelete takes.
     */
    private final String cartId, productId, productName, proDesc, cutPrice, showPrice, image, quantity, weight, message;

    public CartModel(String cartId, String productId, String productName, String proDesc, String cutPrice,
                     String showPrice, String image, String quantity, String weight, String message) {
        this.cartId = cartId;
        this.productId = productId;
        this.productName = productName;
        this.proDesc = proDesc;
        this.cutPrice = cutPrice;
        this.showPrice = showPrice;
        this.image = image;
        this.quantity = quantity;
        this.weight = weight;
        this.message = message;
    }

    public String getCartId() {
        return cartId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProDesc() {
        return proDesc;
    }

    public String getCutPrice() {
        return cutPrice;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public String getImage() {
        return image;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getWeight() {
        return weight;
    }

    public String getMessage() {
        return message;
    }
}
