/*
 * Gson fills query and the offers list from the JSON keys of the same names.
 */
package eu.jalrira.blicks.winkelhof.models;

import java.util.List;

public class OfferApiResponse {
    public String query;
    public List<OfferModel> offers;
}
