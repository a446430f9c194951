/*
 * Holds one offer's fields as plain public data with no behaviour; id is an int while storeid is a
 * String.
 */
package eu.jalrira.blicks.winkelhof.offers;

public class Offer {
    public String category;
    public String date;
    public String delivery;
    public String description;
    public int id;
    public String newPrice;
    public String store;
    public String storeid;
    public String thumbURL;
    public String title;
}
