/*
 * Plain holder for one social media update: public fields, no logic.
 */
package eu.jalrira.blicks.winkelhof.map;

import java.util.Date;

public class StoreSocialMediaUpdate {

    public String type, url, date, title, pic;
    public Date unixdate;
    public int width;
    public int height;
}
