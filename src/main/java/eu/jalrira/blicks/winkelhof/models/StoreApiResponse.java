/*
 * Gson fills query and the stores list from the JSON keys of the same names.
 */
package eu.jalrira.blicks.winkelhof.models;

import java.util.List;

public class StoreApiResponse {
    public String query;
    public List<StoreModel> stores;
}
