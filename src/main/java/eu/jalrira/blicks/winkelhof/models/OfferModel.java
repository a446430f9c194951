/*
 * Holds one offer as Gson decodes it from JSON. Every field is a String, so numbers such as price,
 * discount, quantity and numberOfActivations, and yes/no values such as isPublished or isFullDay,
 * reach callers as raw text they must parse themselves. Annotated fields take the lowercase JSON
 * key named in @SerializedName and the rest match by field name. A key absent from the JSON leaves
 * its field null.
 */
package eu.jalrira.blicks.winkelhof.models;

import com.google.gson.annotations.SerializedName;

public class OfferModel {
    public String id;
    public String title;
    public String thumb;
    public String image;
    public String quantity;
    public String discount;
    public String price;
    public String barcode;
    public String customaction;

    @SerializedName("storeurl")
    public String storeUrl;

    public String type;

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

    @SerializedName("shoppingmallid")
    public String shoppingmallId;

    @SerializedName("shortdescription")
    public String shortDescription;

    @SerializedName("fulldescription")
    public String fullDescription;

    @SerializedName("startdate")
    public String startDate;

    @SerializedName("enddate")
    public String endDate;

    @SerializedName("storename")
    public String storeName;

    @SerializedName("storeactivationonly")
    public String storeActivationOnly;

    @SerializedName("instoredelivery")
    public String inStoreDelivery;

    @SerializedName("paymentmethod")
    public String paymentMethod;

    @SerializedName("numberofactivations")
    public String numberOfActivations;

    @SerializedName("isfullday")
    public String isFullDay;

    @SerializedName("hasbeenactivatedbythisdevice")
    public String hasBeenActivatedByThisDevice;

    @SerializedName("dateactivatedbythisdevice")
    public String dateActivatedByThisDevice;
}
