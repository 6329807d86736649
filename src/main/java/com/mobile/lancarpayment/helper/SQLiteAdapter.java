/*
 * Keeps a local list of stations in a single SQLite table and converts rows to and from Stasiun
 * objects. open() must be called first, because it creates the helper and the writable handle that
 * every query method uses; close() then releases that handle through the helper. The nested helper
 * creates the table the first time the database is opened. When DB_VERSION changes, the helper
 * drops and recreates the table, discarding all stored rows. Rows are added one at a time with
 * insertRecord, cleared together with deleteStasiun, and read back either as comma-joined strings
 * or as Stasiun objects.
 */
package com.mobile.lancarpayment.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mobile.lancarpayment.model.tiket.Stasiun;

import java.util.ArrayList;
import java.util.List;

public class SQLiteAdapter {
    private static final String STA_ID = "stasiun_id";
    private static final String STA_KODE = "stasiun_kode";
    private static final String STA_NAMA = "stasiun_nama";
    private static final String STA_KOTA = "stasiun_kota";
    private static final String TABEL_STASIUN = "tb_stasiun";
    private static final String CREATE_TABEL_STASIUN = "CREATE TABLE "
            + TABEL_STASIUN + " (" + STA_ID
            + " integer primary key AUTOINCREMENT, "
            + STA_KODE + " TEXT not NULL, "
            + STA_NAMA + " TEXT, "
            + STA_KOTA + " TEXT"
            + ")";
    private static final String DB_NAME = "lancardb";
    private static final String LOG = "DBHelper";
    private static final int DB_VERSION = 1;
    private DBHelper dbHelper;
    private Context context;
    /**
     * Set only by open(); null until then.
     */
    private SQLiteDatabase db;

    public SQLiteAdapter(Context ctx) {
        this.context = ctx;
    }

    public SQLiteAdapter open() throws SQLException {
        dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    public boolean insertRecord(Stasiun stasiun) {

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABEL_STASIUN, null);

        ContentValues values = new ContentValues();

        values.put(STA_KODE, stasiun.getStaKode());
        values.put(STA_NAMA, stasiun.getStaNama());
        values.put(STA_KOTA, stasiun.getStaKota());

        // The id is assigned by AUTOINCREMENT and not taken from the Stasiun. insert returns -1 on
        // failure, for example when the code is null under its NOT NULL constraint, so the result
        // is then false.
        return db.insert(TABEL_STASIUN, null, values) > 0;
    }

    public boolean deleteStasiun() {
        // Removes every row; returns false when the table was already empty.
        return db.delete(TABEL_STASIUN, null, null) > 0;
    }

    public String[] getStasiunAll() {

        int i = 0;

        String[] columns = {STA_KODE, STA_NAMA, STA_KOTA};
        Cursor c = db.query(TABEL_STASIUN, columns, null, null, null, null, null);

        if (c.getCount() > 0) {
            String[] cityNames = new String[c.getCount()];
            while (c.moveToNext()) {
                // Joins code, name and city with commas, so a row with values A, B and C becomes
                // "A,B,C"; a null column appears as the text "null".
                cityNames[i] = c.getString(c.getColumnIndex(STA_KODE)) + "," + c.getString(c.getColumnIndex(STA_NAMA)) + "," + c.getString(c.getColumnIndex(STA_KOTA));
                i++;
            }
            return cityNames;
        }
        // An empty table yields a zero-length array, not null.
        return new String[]{};
    }

    public List<Stasiun> getAllStasiun() {
        List<Stasiun> stasiuns = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABEL_STASIUN;

        Cursor c = db.rawQuery(selectQuery, null);

        // moveToFirst is false on an empty table, so an empty list is returned. The row id is not
        // copied into the objects.
        if (c.moveToFirst()) {
            do {
                Stasiun s = new Stasiun();
                s.setStaKode(c.getString(c.getColumnIndex(STA_KODE)));
                s.setStaNama(c.getString(c.getColumnIndex(STA_NAMA)));
                s.setStaKota(c.getString(c.getColumnIndex(STA_KOTA)));

                stasiuns.add(s);
            } while (c.moveToNext());
        }

        return stasiuns;
    }

    /**
     * Opens the database file named by DB_NAME at DB_VERSION and creates the station table on
     * first use.
     */
    private static class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABEL_STASIUN);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change discards all station rows and rebuilds the table empty.
            db.execSQL("DROP TABLE IF EXISTS " + TABEL_STASIUN);

            onCreate(db);
        }
    }
}
