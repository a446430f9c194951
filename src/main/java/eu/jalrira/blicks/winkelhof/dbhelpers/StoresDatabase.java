/*
 * Keeps a local SQLite copy of store records and a category lookup table, with each StoreModel
 * field stored in its own TEXT column of the stores table. The constructor opens one writable
 * connection, and the read and write methods reuse it. clearTable drops both tables and recreates
 * stores at once, while onOpen recreates both tables each time the database is opened. Rows go in
 * through addStore or updateStore and come back as models through getStore or getStores.
 * Categories come back as a SparseArray keyed by their integer id.
 */
package eu.jalrira.blicks.winkelhof.dbhelpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import eu.jalrira.blicks.winkelhof.models.StoreModel;

import java.util.ArrayList;
import java.util.List;

public class StoresDatabase extends SQLiteOpenHelper {

    /**
     * Every store column is TEXT, id included, so ids are compared as strings. Because id is the
     * primary key, a second insert with the same id is refused.
     */
    private final String CREATE_STORES_TABLE =
            "CREATE TABLE IF NOT EXISTS stores(" +
                    "id TEXT PRIMARY KEY," +
                    "name TEXT," +
                    "telephone TEXT," +
                    "website TEXT," +
                    "description TEXT," +
                    "category TEXT," +
                    "thumb TEXT," +
                    "openingsHours TEXT," +
                    "snipperusername TEXT," +
                    "twitterusername TEXT," +
                    "backgroundimage TEXT," +
                    "photo TEXT," +
                    "city TEXT," +
                    "postalcode TEXT," +
                    "address TEXT," +
                    "tags TEXT," +
                    "floor TEXT)";
    /**
     * Created only in onOpen, not in onCreate. getCategories reads this table by column position,
     * so id must stay first and name second.
     */
    private final String CREATE_STORES_CATEGORY =
            "CREATE TABLE IF NOT EXISTS categories(" +
                    "id INTEGER PRIMARY KEY,"  +
                    "name INTEGER )";

    /**
     * Writable connection shared by every query and write below except clearTable, which fetches
     * its own.
     */
    private SQLiteDatabase db;
    public List<StoreModel> stores;

    public StoresDatabase( Context context ) {
        // Opens database winkelhof at schema version 8, so a lower stored version triggers
        // onUpgrade. Calling getWritableDatabase here creates or upgrades the file during
        // construction and runs onOpen, so both tables exist before any other method is used.
        super(context, "winkelhof", null, 8 );
        db = getWritableDatabase();
    }

    @Override
    public void onCreate( SQLiteDatabase db ) {
        if( !db.isOpen() ) {
            db = getWritableDatabase();
            db.beginTransaction();
        }
        // Only the stores table is created here; categories is created by onOpen.
        db.execSQL( CREATE_STORES_TABLE );
    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
        // Upgrades keep no data. Both tables are dropped, stores is recreated through onCreate,
        // and categories is recreated by onOpen.
        db.execSQL("DROP TABLE IF EXISTS stores");
        db.execSQL("DROP TABLE IF EXISTS categories");
        onCreate(db);
    }

    /**
     * Creates the tables on every open, so they also exist when onCreate(SQLiteDatabase db)
     * was not called.
     */
    @Override
    public void onOpen( SQLiteDatabase database ) {
        database.execSQL( CREATE_STORES_TABLE );
        database.execSQL( CREATE_STORES_CATEGORY );
    }

    /**
     * Empties the cache by dropping both tables. stores is recreated at once, but categories only
     * comes back when onOpen runs on a later open of the database.
     */
    public void clearTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS stores");
        db.execSQL("DROP TABLE IF EXISTS categories");
        onCreate(db);
    }

    /**
     * Inserts one row holding every model field as given, so a null field is stored as NULL.
     */
    public void addStore( StoreModel store ) {
        ContentValues values = new ContentValues();

        values.put("id", store.id);
        values.put("name", store.name);
        values.put("telephone", store.telephone);
        values.put("description", store.description);
        values.put("website", store.website);
        values.put("address", store.address);
        values.put("category", store.categoryName);
        values.put("thumb", store.thumb);
        values.put("openingsHours", store.openingsHours);
        values.put("snipperusername", store.snipperUsername);
        values.put("twitterusername", store.twitterUsername);
        values.put("backgroundimage", store.backgroundImage);
        values.put("city", store.city);
        values.put("postalcode", store.postCode);
        values.put("photo", store.photo);
        values.put("tags", store.tags);
        values.put("floor", store.floor);

        // If the id already exists, insert returns -1 and keeps the old row. updateStore is the
        // way to change a stored store.
        db.insert("stores", null, values);
    }

    /**
     * Looks up one store by id and returns null when no row matches. The int is compared with the
     * TEXT id column as text, so 42 matches a stored "42" but not "042".
     */
    public StoreModel getStore( int storeid ) {
        Cursor cursor = db.rawQuery( "select * from stores where id = '" + storeid + "'", null );
        // The cursor is closed before returning null so it is not left open.
        if( cursor == null || !cursor.moveToFirst() ) {
            if( cursor != null )
                cursor.close();
            return null;
        }
        // Every column is copied into the returned model.
        StoreModel store = new StoreModel();
        store.id = cursor.getString( cursor.getColumnIndex("id") );
        store.name = cursor.getString( cursor.getColumnIndex("name") );
        store.telephone = cursor.getString( cursor.getColumnIndex("telephone") );
        store.thumb = cursor.getString( cursor.getColumnIndex("thumb") );
        store.openingsHours = cursor.getString( cursor.getColumnIndex("openingsHours") );
        store.twitterUsername = cursor.getString( cursor.getColumnIndex("twitterusername") );
        store.snipperUsername = cursor.getString( cursor.getColumnIndex("snipperusername") );
        store.tags = cursor.getString( cursor.getColumnIndex("tags") );
        store.description = cursor.getString( cursor.getColumnIndex("description") );
        store.website = cursor.getString( cursor.getColumnIndex("website") );
        store.backgroundImage = cursor.getString( cursor.getColumnIndex("backgroundimage") );
        store.categoryName = cursor.getString( cursor.getColumnIndex("category") );
        store.postCode = cursor.getString( cursor.getColumnIndex("postalcode") );
        store.photo = cursor.getString( cursor.getColumnIndex("photo") );
        store.city = cursor.getString( cursor.getColumnIndex("city") );
        store.address = cursor.getString( cursor.getColumnIndex("address") );
        store.floor = cursor.getString( cursor.getColumnIndex("floor") );

        cursor.close();
        return store;
    }

    /**
     * Reads every row into a new list in the order the query returns them, since there is no ORDER
     * BY. An empty table gives an empty list.
     */
    public ArrayList<StoreModel> getStores() {
        ArrayList<StoreModel> stores = new ArrayList<StoreModel>();
        Cursor cursor = db.query("stores",null,null,null,null,null,null);
        // moveToFirst is false on an empty result, so the do-while body runs only when there is at
        // least one row.
        if (cursor.moveToFirst()) {
            do {
                StoreModel store = new StoreModel();
                store.thumb = cursor.getString( cursor.getColumnIndex("thumb") );
                store.telephone = cursor.getString( cursor.getColumnIndex("telephone") );
                store.id = cursor.getString( cursor.getColumnIndex("id") );
                store.floor = cursor.getString( cursor.getColumnIndex("floor") );
                store.openingsHours = cursor.getString( cursor.getColumnIndex("openingsHours") );
                store.website = cursor.getString( cursor.getColumnIndex("website") );
                store.photo = cursor.getString( cursor.getColumnIndex("photo") );
                store.snipperUsername = cursor.getString( cursor.getColumnIndex("snipperusername") );
                store.address = cursor.getString( cursor.getColumnIndex("address") );
                store.description = cursor.getString( cursor.getColumnIndex("description") );
                store.postCode = cursor.getString( cursor.getColumnIndex("postalcode") );
                store.twitterUsername = cursor.getString( cursor.getColumnIndex("twitterusername") );
                store.city = cursor.getString( cursor.getColumnIndex("city") );
                store.backgroundImage = cursor.getString( cursor.getColumnIndex("backgroundimage") );
                store.categoryName = cursor.getString( cursor.getColumnIndex("category") );
                store.tags = cursor.getString( cursor.getColumnIndex("tags") );
                store.name = cursor.getString( cursor.getColumnIndex("name") );
                stores.add( store );
            } while( cursor.moveToNext() );
        }
        cursor.close();
        return stores;
    }

    /**
     * Rewrites every column of the row whose id equals store.id, including the id itself. If no
     * row has that id, nothing changes. The method returns 0 rather than the number of updated
     * rows.
     */
    public int updateStore( StoreModel store ) {
        ContentValues values = new ContentValues();
        values.put("id", store.id);
        values.put("name", store.name);
        values.put("description", store.description);
        values.put("telephone", store.telephone);
        values.put("website", store.website);
        values.put("category", store.categoryName);
        values.put("thumb", store.thumb);
        values.put("openingsHours", store.openingsHours);
        values.put("twitterusername", store.twitterUsername);
        values.put("snipperusername", store.snipperUsername);
        values.put("backgroundimage", store.backgroundImage);
        values.put("city", store.city);
        values.put("address", store.address);
        values.put("photo", store.photo);
        values.put("postalcode", store.postCode);
        values.put("tags", store.tags);
        values.put("floor", store.floor);
        db.update("stores", values, "id = ?", new String[]{String.valueOf(store.id)});
        return 0;
    }

    /**
     * Deletes by id only, ignoring the model's other fields. An id with no matching row deletes
     * nothing.
     */
    public void deleteStore( StoreModel store ) {
        db.delete("stores", "id = ?", new String[]{String.valueOf(store.id)});
    }

    /**
     * Maps each category id to its name, reading column 0 as the id and column 1 as the name, as
     * declared in CREATE_STORES_CATEGORY. The id is read as text and parsed back to an int for the
     * key.
     */
    public SparseArray<String> getCategories() {
        SparseArray<String> categories = new SparseArray<String>();
        Cursor cursor = db.query("categories", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                categories.put(Integer.valueOf(cursor.getString(0)), cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return categories;
    }

    /**
     * SELECT COUNT(*) always yields exactly one row, so moveToFirst is enough before reading
     * column 0. An empty table gives 0.
     */
    public int getAmountStores() {
        String countQuery = "SELECT COUNT(*) FROM stores";
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        int amount = cursor.getInt(0);
        return amount;
    }
}
