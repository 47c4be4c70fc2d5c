/*
 * Gson target for one offer card, with a description and an image; the field names are the JSON
 * keys.
 */
package digi.coders.gharkidukan.model;

public class OfferData {
    private String offer_description;
    private String offer_image;

    public String getOffer_description() {
        return offer_description;
    }

    public String getOffer_image() {
        return offer_image;
    }
}
