package digi.coders.gharkidukan.model;

/**
 * The membership plan on offer: its price, name and discount percentage.
 */
public class MEmbershipResponse {
    /**
     * The plan's fields sit at the top level of the reply; amount and discount are strings to
     * parse before use.
     */
    private int status;
    private String id;
    private String name;
    private String amount;
    private String discount;

    public int getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getDiscount() {
        return discount;
    }
}
