/*
 * Keeps offers in a local SQLite table named offers and converts between its rows and OfferModel
 * objects, with lookups by id or by store, updates, deletes and counts. The constructor opens a
 * writable handle on the "winkelhof" database at version 8, which FoldersDatabase also opens, and
 * all methods go through that handle. The list readers rebuild the public offers field on each
 * call. countActiveOffers combines the table's row count with numbered checkbox flags read from
 * shared preferences.
 */
package eu.jalrira.blicks.winkelhof.dbhelpers;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import eu.jalrira.blicks.winkelhof.models.OfferModel;
import eu.jalrira.blicks.winkelhof.offers.Offer;

import java.util.ArrayList;
import java.util.Iterator;

public class OffersDatabase extends SQLiteOpenHelper {
    /**
     * Set by getAllOffers and getOffersForStore, whichever ran last; each call swaps in a new
     * list, so lists handed out earlier are not changed, and it is null before either runs.
     */
    public ArrayList<OfferModel> offers;

    /**
     * Every column is TEXT, so values such as price, discount and activation go in and come back
     * out as strings.
     */
    private final String CREATE_OFFERS_TABLE = "CREATE TABLE IF NOT EXISTS offers (id TEXT PRIMARY KEY,"
            + "title TEXT,description TEXT,category TEXT,thumburl TEXT,storeid TEXT,store TEXT,"
            + "price TEXT,twitterusername TEXT,barcode TEXT,tags TEXT ,startdate TEXT ,enddate TEXT ,"
            + "image TEXT ,customaction TEXT ,activation TEXT ,discount TEXT ,storeUrl TEXT )";
    private Context mContext;
    private SQLiteDatabase db;


    public OffersDatabase(Context context) {
        super(context, "winkelhof", null, 8);
        // The context is kept for countActiveOffers, which reads the "winkelhof" shared preferences.
        mContext = context;
        // Opening here runs onCreate or onUpgrade when needed, and every later method depends on
        // db being set.
        this.db = getWritableDatabase();
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_OFFERS_TABLE);
    }
    @Override
    public void onOpen(SQLiteDatabase db) {
        // The shared winkelhof file may have been created by the folders helper, in which case
        // onCreate never runs for this one; running the create again on open makes sure the offers
        // table is present.
        db.execSQL(CREATE_OFFERS_TABLE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored offer; only the offers table is dropped and rebuilt.
        db.execSQL("DROP TABLE IF EXISTS offers");
        db.execSQL(CREATE_OFFERS_TABLE);

    }

    public void addOffer(OfferModel m) {
        ContentValues values = new ContentValues();

        values.put("title", m.title);
        values.put("id", m.id);
        values.put("description", m.fullDescription);
        values.put("thumburl", m.thumb);

        values.put("store", m.storeName);
        values.put("storeid", m.storeId);
        values.put("price", m.price);
        // the twitterusername and tags columns hold dateCreated and inStoreDelivery
        values.put("twitterusername", m.dateCreated);
        values.put("tags", m.inStoreDelivery);

        values.put("barcode", m.barcode);
        values.put("image", m.image);
        values.put("startdate", m.startDate);
        values.put("enddate", m.endDate);
        // hasBeenActivatedByThisDevice is stored as text in activation and is read back the same
        // way by getOffer and the list methods.
        values.put("activation", m.hasBeenActivatedByThisDevice);
        values.put("discount", m.discount);
        values.put("customaction", m.customaction);
        values.put("storeUrl", m.storeUrl);

        // A second insert with an id already in the table fails, because id is the primary key;
        // insert returns -1 instead of throwing, the result is ignored, and the stored row is
        // kept.
        db.insert("offers", null, values);

    }

    public OfferModel getOffer(String offerid) {

        Cursor cursor = db.rawQuery("select * from offers where id = ?", new String[]{String.valueOf(offerid)});
        // With no matching row the cursor is closed and null returned; a found row is read column
        // by column by name.
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        OfferModel offer = new OfferModel();

        offer.title = cursor.getString(cursor.getColumnIndex("title"));
        offer.fullDescription = cursor.getString(cursor.getColumnIndex("description"));
        offer.thumb = cursor.getString(cursor.getColumnIndex("thumburl"));
        offer.storeId = cursor.getString(cursor.getColumnIndex("storeid"));

        offer.storeName = cursor.getString(cursor.getColumnIndex("store"));
        offer.price = cursor.getString(cursor.getColumnIndex("price"));
        offer.dateCreated = cursor.getString(cursor.getColumnIndex("twitterusername"));
        offer.inStoreDelivery = cursor.getString(cursor.getColumnIndex("tags"));
        offer.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
        offer.image = cursor.getString(cursor.getColumnIndex("image"));
        offer.startDate = cursor.getString(cursor.getColumnIndex("startdate"));
        offer.endDate = cursor.getString(cursor.getColumnIndex("enddate"));
        offer.hasBeenActivatedByThisDevice = cursor.getString(cursor.getColumnIndex("activation"));
        offer.discount = cursor.getString(cursor.getColumnIndex("discount"));
        offer.customaction = cursor.getString(cursor.getColumnIndex("customaction"));
        offer.storeUrl = cursor.getString(cursor.getColumnIndex("storeUrl"));

        cursor.close();
        return offer;

    }

    public ArrayList<OfferModel> getAllOffers() {
        // An empty table gives an empty list, not null.
        offers = new ArrayList<OfferModel>();
        Cursor cursor = db.query("offers", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {

                OfferModel offer = new OfferModel();
                offer.id = cursor.getString(cursor.getColumnIndex("id"));
                offer.title = cursor.getString(cursor.getColumnIndex("title"));
                offer.fullDescription = cursor.getString(cursor.getColumnIndex("description"));
                offer.thumb = cursor.getString(cursor.getColumnIndex("thumburl"));
                offer.storeId = cursor.getString(cursor.getColumnIndex("storeid"));

                offer.storeName = cursor.getString(cursor.getColumnIndex("store"));
                offer.price = cursor.getString(cursor.getColumnIndex("price"));
                offer.dateCreated = cursor.getString(cursor.getColumnIndex("twitterusername"));
                offer.inStoreDelivery = cursor.getString(cursor.getColumnIndex("tags"));
                offer.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
                offer.image = cursor.getString(cursor.getColumnIndex("image"));
                offer.startDate = cursor.getString(cursor.getColumnIndex("startdate"));
                offer.endDate = cursor.getString(cursor.getColumnIndex("enddate"));
                offer.hasBeenActivatedByThisDevice = cursor.getString(cursor.getColumnIndex("activation"));
                offer.discount = cursor.getString(cursor.getColumnIndex("discount"));
                offer.customaction = cursor.getString(cursor.getColumnIndex("customaction"));
                offer.storeUrl = cursor.getString(cursor.getColumnIndex("storeUrl"));

                offers.add(offer);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return offers;
    }

    /**
     * Writes every column except id and tags to the row with the same id, so inStoreDelivery keeps
     * the value stored at insert time. An id with no row changes nothing, and the method returns 0
     * whatever db.update reports.
     */
    public int updateOffer(OfferModel offer) {
        ContentValues values = new ContentValues();
        values.put("title", offer.title);
        values.put("description", offer.fullDescription);
        values.put("thumburl", offer.thumb);

        values.put("store", offer.storeName);
        values.put("storeid", offer.storeId);
        values.put("price", offer.price);
        values.put("twitterusername", offer.dateCreated);

        values.put("barcode", offer.barcode);
        values.put("image", offer.image);
        values.put("startdate", offer.startDate);
        values.put("enddate", offer.endDate);
        values.put("activation", offer.hasBeenActivatedByThisDevice);
        values.put("discount", offer.discount);
        values.put("customaction", offer.customaction);
        values.put("storeUrl", offer.storeUrl);

        db.update("offers", values, "id = ?", new String[]{String.valueOf(offer.id)});
        return 0;

    }

    /**
     * Takes an Offer rather than an OfferModel and uses only its id; an id not in the table
     * deletes nothing.
     */
    public void deleteOffer(Offer offer) {

        db.delete("offers", "id = ?", new String[]{String.valueOf(offer.id)});

    }

    public void deleteAllOffers() {
        db.execSQL("DELETE FROM offers");

        // VACUUM rebuilds the file so the space freed by the delete is given back; it cannot run
        // inside a transaction.
        db.execSQL("VACUUM");
    }

    public int countOffers() {
        String countQuery = "SELECT COUNT(*) FROM offers";
        int count = 0;

        Cursor cursor = db.rawQuery(countQuery, null);
        // COUNT(*) always yields exactly one row, holding 0 for an empty table.
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();

        return count;
    }


    /**
     * Counts selected offers from the flags checkbox0, checkbox1 and onward in shared preferences,
     * examining only as many indexes as the table has rows.
     */
    public int countActiveOffers() {
        int count = 0;
        String countQuery = "SELECT count(*) FROM offers";

        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        // total bounds the keys read, from checkbox0 up to checkbox(total-1); flags at higher
        // indexes are ignored, and an empty table reads none and returns 0.
        int total = cursor.getInt(0);

        // The "winkelhof" file, where OffersTabActivity writes checkbox0.
        SharedPreferences settings = mContext.getSharedPreferences("winkelhof", Context.MODE_PRIVATE);

        for (int i = 0; i < total; i++) {

            // With 4 offers, checkbox1 and checkbox3 set and checkbox0 unset, the loop returns 2;
            // with checkbox0 set it returns the full row count, 4, whatever the other flags hold.
            if (settings.getBoolean("checkbox" + i, false)) {
                // the first checkbox selects all offers
                if (i == 0) {
                    count = countOffers();
                    // Leaving the loop here keeps flags set at higher indexes from being added on
                    // top of the full count.
                    break;
                } else {
                    count++;
                }
            }
        }

        cursor.close();

        return count;
    }

    /**
     * Joins the strings with the delimiter placed only between items: ["a", "b", "c"] with ","
     * gives "a,b,c", one item gives just that item, and an empty list gives an empty string.
     */
    public static String join(ArrayList<String> s, String delimiter) {


        StringBuffer buffer = new StringBuffer();


        Iterator<String> iter = s.iterator();
        while (iter.hasNext()) {
            buffer.append(iter.next());
            if (iter.hasNext()) {
                buffer.append(delimiter);
            }
        }
        return buffer.toString();

    }

    public ArrayList<OfferModel> getOffersForStore(String storeid) {
        offers = new ArrayList<OfferModel>();
        // storeid is bound as a parameter, so quotes in it do not alter the query; only rows whose
        // storeid text matches exactly are returned.
        String myQuery = "SELECT * FROM offers WHERE storeid = ? ";
        String[] queryValues = new String[1];
        queryValues[0] = storeid;

        Cursor cursor = db.rawQuery(myQuery, queryValues);
        // No matching store leaves the list empty rather than null.
        if (cursor.moveToFirst()) {
            do {

                OfferModel offer = new OfferModel();

                offer.title = cursor.getString(cursor.getColumnIndex("title"));
                offer.fullDescription = cursor.getString(cursor.getColumnIndex("description"));
                offer.thumb = cursor.getString(cursor.getColumnIndex("thumburl"));
                offer.storeId = cursor.getString(cursor.getColumnIndex("storeid"));

                offer.storeName = cursor.getString(cursor.getColumnIndex("store"));
                offer.price = cursor.getString(cursor.getColumnIndex("price"));
                offer.dateCreated = cursor.getString(cursor.getColumnIndex("twitterusername"));
                offer.inStoreDelivery = cursor.getString(cursor.getColumnIndex("tags"));
                offer.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
                offer.image = cursor.getString(cursor.getColumnIndex("image"));
                offer.startDate = cursor.getString(cursor.getColumnIndex("startdate"));
                offer.endDate = cursor.getString(cursor.getColumnIndex("enddate"));
                offer.hasBeenActivatedByThisDevice = cursor.getString(cursor.getColumnIndex("activation"));
                offer.discount = cursor.getString(cursor.getColumnIndex("discount"));
                offer.customaction = cursor.getString(cursor.getColumnIndex("customaction"));
                offer.storeUrl = cursor.getString(cursor.getColumnIndex("storeUrl"));

                offers.add(offer);

            } while (cursor.moveToNext());
        }
        cursor.close();


        return offers;
    }

    public int countOffersForStore(String storeid) {
        int count = 0;
        // A null storeid returns 0 without running a query.
        if (storeid != null) {
            String myQuery = "SELECT count(*) FROM offers WHERE storeid = ? ";
            String[] queryValues = new String[1];
            queryValues[0] = storeid;

            Cursor cursor = db.rawQuery(myQuery, queryValues);
            // COUNT(*) always yields exactly one row, so an unknown store reads 0.
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }



        return count;
    }


}
