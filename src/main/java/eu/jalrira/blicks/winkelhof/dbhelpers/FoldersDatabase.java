/*
 * Stores folder records in a local SQLite table named folders and converts between its rows and
 * FolderModel objects. The constructor opens one writable handle, and every method runs on it. The
 * database file "winkelhof" at version 8 is the same name and version that OffersDatabase opens,
 * so each helper makes sure its own table exists whenever the file is opened.
 */
package eu.jalrira.blicks.winkelhof.dbhelpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import eu.jalrira.blicks.winkelhof.models.FolderModel;

import java.util.ArrayList;

public class FoldersDatabase extends SQLiteOpenHelper {


    /**
     * Holds the list built by the latest getAllFolders call; each call replaces it with a new
     * list, and it stays null until the first call.
     */
    public ArrayList<FolderModel> folders;

    /**
     * IF NOT EXISTS makes this statement harmless to run again, which onOpen relies on.
     */
    private final String CREATE_FOLDERS_TABLE = "CREATE TABLE IF NOT EXISTS folders (id TEXT PRIMARY KEY,title TEXT,thumb TEXT,storeid TEXT,startdate TEXT ,shoppingmallid TEXT ,file TEXT ,enddate TEXT ,datecreated TEXT )";

    private SQLiteDatabase db;

    public FoldersDatabase(Context context) {
        super(context, "winkelhof", null, 8);

        // Opening here runs onCreate or onUpgrade when needed, and every later method depends on
        // db being set.
        this.db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_FOLDERS_TABLE);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // The shared winkelhof file may have been created by the offers helper, in which case
        // onCreate never runs for this one; running the create again on open makes sure the
        // folders table is present.
        db.execSQL(CREATE_FOLDERS_TABLE);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored folder; only the folders table is rebuilt, and the
        // offers table is left to its own helper.
        db.execSQL("DROP TABLE IF EXISTS folders");
        db.execSQL(CREATE_FOLDERS_TABLE);

    }

    public void addFolder(FolderModel m) {

        ContentValues values = new ContentValues();

        values.put("title", m.title);
        values.put("id", m.id);
        values.put("thumb", m.thumb);

        values.put("storeid", m.storeId);

        values.put("datecreated", m.dateCreated);
        values.put("startdate", m.startDate);
        values.put("enddate", m.endDate);
        values.put("shoppingmallid", m.shoppingMallid);
        values.put("file", m.file);

        // id is the primary key, so inserting an id already present fails; SQLiteDatabase.insert
        // reports that by returning -1 rather than throwing, the result is ignored, and the old
        // row stays.
        db.insert("folders", null, values);

    }

    /**
     * Returns null when no row has this id, otherwise the single row the primary key allows, read
     * column by column by name.
     */
    public FolderModel getFolders(String offerid) {

        Cursor cursor = db.rawQuery("select * from folders where id = ?", new String[]{String.valueOf(offerid)});
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        FolderModel offer = new FolderModel();

        offer.id = cursor.getString(cursor.getColumnIndex("id"));
        offer.title = cursor.getString(cursor.getColumnIndex("title"));
        offer.thumb = cursor.getString(cursor.getColumnIndex("thumb"));
        offer.storeId = cursor.getString(cursor.getColumnIndex("storeid"));


        offer.dateCreated = cursor.getString(cursor.getColumnIndex("datecreated"));
        offer.startDate = cursor.getString(cursor.getColumnIndex("startdate"));
        offer.endDate = cursor.getString(cursor.getColumnIndex("enddate"));
        offer.shoppingMallid = cursor.getString(cursor.getColumnIndex("shoppingmallid"));
        offer.file = cursor.getString(cursor.getColumnIndex("file"));

        cursor.close();
        return offer;

    }

    public ArrayList<FolderModel> getAllFolders() {
        // An empty table gives an empty list, not null.
        folders = new ArrayList<FolderModel>();
        Cursor cursor = db.query("folders", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {

                FolderModel offer = new FolderModel();
                offer.id = cursor.getString(cursor.getColumnIndex("id"));
                offer.title = cursor.getString(cursor.getColumnIndex("title"));
                offer.thumb = cursor.getString(cursor.getColumnIndex("thumb"));
                offer.storeId = cursor.getString(cursor.getColumnIndex("storeid"));


                offer.dateCreated = cursor.getString(cursor.getColumnIndex("datecreated"));
                offer.startDate = cursor.getString(cursor.getColumnIndex("startdate"));
                offer.endDate = cursor.getString(cursor.getColumnIndex("enddate"));
                offer.file = cursor.getString(cursor.getColumnIndex("file"));
                offer.shoppingMallid = cursor.getString(cursor.getColumnIndex("shoppingmallid"));

                folders.add(offer);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return folders;
    }


    public void deleteAllFolders() {
        db.execSQL("DELETE FROM folders");

        // VACUUM rebuilds the file so the space freed by the delete is given back; it cannot run
        // inside a transaction.
        db.execSQL("VACUUM");
    }

    public int countFolders() {
        String countQuery = "SELECT COUNT(*) FROM folders";
        int count = 0;

        Cursor cursor = db.rawQuery(countQuery, null);
        // COUNT(*) always yields exactly one row, so there is always a first row to read, holding
        // 0 for an empty table.
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();

        return count;
    }


}
