/*
 * Gson fills query and the folder list under the JSON key page.
 */
package eu.jalrira.blicks.winkelhof.models;

import java.util.List;

public class FolderApiResponse {
    public String query;
    public List<FolderModel> page;
}
