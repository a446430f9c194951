/*
 * Holds one store's details as public fields with setters, and derives opening hours per weekday.
 * openingsHours holds JSON object text; setWeek parses it and copies each day's value into its own
 * field, which the day getters return. Callers must call setOpeningHours and then setWeek before
 * reading the day getters, otherwise those return null. Parsing uses org.json.
 */
package eu.jalrira.blicks.winkelhof.models;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreModel {
    public String id;
    public String name;
    public String description;
    public String thumb;
    public String photo;
    public String website;
    public String tags;
    public String telephone;
    public String backgroundImage;
    public String favorite;
    public String address;
    public String postCode;
    public String city;
    public String floor;
    public String openingsHours;
    public String snipperUsername;
    public String twitterUsername;
    public String categoryName;

    public String monday;
    public String tuesday;
    public String wednesday;
    public String thursday;
    public String friday;
    public String saturday;
    public String sunday;
    public void setWebsite(String web) {
        this.website = web;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setPhoto(String p) {
        this.photo = p;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setSnipper(String snipper) {
        this.snipperUsername = snipper;
    }

    public void setAddres(String adress_) {
        address = adress_;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public void setTags(String tags_) {
        tags = tags_;
    }

    public void setPostCode(String postcode_) {
        postCode = postcode_;
    }

    public void setCity(String city_) {
        city = city_;
    }

    public void setTwitter(String twitter) {
        this.twitterUsername = twitter;
    }

    public void setFloor(String floor_) {
        floor = floor_;
    }

    /**
     * Stores only the raw JSON text; the day fields stay unchanged until setWeek runs.
     */
    public void setOpeningHours(String openinghours_) {
        openingsHours = openinghours_;
    }

    public void setName(String name_) {
        name = name_;
    }

    public void setCategory(String category) {
        categoryName = category;
    }

    public void setTelephone(String telephone_) {
        this.telephone = telephone_;
    }

    public void setBackgroundImage(String image) {
        backgroundImage = image;
    }

    public void setFavorite(String favorite_) {
        favorite = (favorite_);
    }

    public String getMonday() {
        return monday;
    }

    public String getTuesday() {
        return tuesday;
    }

    public String getWednesday() {
        return wednesday;
    }

    public String getThursday() {
        return thursday;
    }

    public String getFriday() {
        return friday;
    }

    public String getSaturday() {
        return saturday;
    }

    public String getSunday() {
        return sunday;
    }

    /**
     * Parses openingsHours as a JSON object and fills the seven day fields from its sunday to
     * saturday keys.
     */
    public void setWeek() {
        // Any JSONException, such as from malformed text, is caught and discarded, so setWeek
        // never throws it.
        try {
            // Null opening hours skip parsing, so the day fields keep their previous values, null
            // by default.
            if(openingsHours != null){
                JSONObject jObject = new JSONObject(openingsHours);
                // i runs from 0 to 7; 0 matches no case, and 1 to 7 read sunday through saturday
                // in that order.
                for(int i =0; i < 8; i++){
                    switch(i){
                        case 1:
                            // getString throws when the key is missing, and control jumps to the
                            // catch; if tuesday is absent, sunday and monday keep their new values
                            // and the later days keep their old ones.
                            sunday = jObject.getString("sunday");
                            // An empty value becomes the fixed text gesloten, so {"sunday":""}
                            // gives getSunday() == "gesloten" rather than an empty string.
                            if(sunday.equals("")){
                                sunday = "gesloten";
                            }
                            break;
                        case 2:
                            monday =jObject.getString("monday");
                            if(monday.equals("")){
                                monday = "gesloten";
                            }
                            break;
                        case 3:
                            tuesday = jObject.getString("tuesday");
                            if(tuesday.equals("")){
                                tuesday = "gesloten";
                            }
                            break;
                        case 4:
                            wednesday = jObject.getString("wednesday");
                            if(wednesday.equals("")){
                                wednesday = "gesloten";
                            }
                            break;
                        case 5:
                            thursday = jObject.getString("thursday");
                            if(thursday.equals("")){
                                thursday = "gesloten";
                            }
                            break;
                        case 6:
                            friday = jObject.getString("friday");
                            if(friday.equals("")){
                                friday = "gesloten";
                            }
                            break;
                        case 7:
                            saturday = jObject.getString("saturday");
                            if(saturday.equals("")){
                                saturday = "gesloten";
                            }
                            break;
                    }
                }
            }


        } catch (JSONException e) {


        }

    }
    }
