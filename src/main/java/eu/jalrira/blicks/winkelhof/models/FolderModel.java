/*
 * Gson fills one folder record from JSON. Every value, including flags and dates, stays a String;
 * @SerializedName maps lowercase JSON keys onto camel-case fields, and the other fields use their
 * own names.
 */
package eu.jalrira.blicks.winkelhof.models;

import com.google.gson.annotations.SerializedName;

public class FolderModel {
    public String id;
    public String title;
    public String thumb;
    public String file;

    @SerializedName("ispublished")
    public String isPublished;

    @SerializedName("usercreated")
    public String userCreated;

    @SerializedName("datecreated")
    public String dateCreated;

    @SerializedName("usermodified")
    public String userModified;

    @SerializedName("datemodified")
    public String dateModified;

    @SerializedName("storeid")
    public String storeId;

    @SerializedName("shoppinmallid")
    public String shoppingMallid;

    @SerializedName("startdate")
    public String startDate;

    @SerializedName("enddate")
    public String endDate;

}
