/*
 * Opens the app's single SQLite database and creates its downloads and player-state tables on
 * first use. One helper exists per process, built lazily on the application context. Callers share
 * one writable connection: dtOpenConnection gives it and dtCloseConnection closes it, and both are
 * synchronized on the helper.
 */
package com.draralor.imk.sql;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draralor.imk.application.MyApplication;

/**
 * The app's local database.
 */
public class DataHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "imk.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_DOWNLOADS = "downloads";
    public static final String TABLE_PLAYER_STATE = "player_state";
    /**
     * Built on the application context, so the singleton holds no activity.
     */
    private static DataHelper instance;
    private SQLiteDatabase database;

    private DataHelper() {
        super(MyApplication.getAppContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DataHelper getInstance() {
        if (instance == null) {
            instance = new DataHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // a download: its content id and type, its state and what the player needs of it (JSON)
        db.execSQL("CREATE TABLE " + TABLE_DOWNLOADS + " (id TEXT NOT NULL, type TEXT NOT NULL, state INTEGER NOT NULL, data TEXT, PRIMARY KEY (id, type))");
        // the player's last items and status (JSON)
        db.execSQL("CREATE TABLE " + TABLE_PLAYER_STATE + " (key TEXT PRIMARY KEY, value TEXT NOT NULL)");
    }

    /**
     * Runs only when DATABASE_VERSION rises; since it does nothing, a higher version leaves the
     * existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized SQLiteDatabase dtOpenConnection() {
        // Reopens after dtCloseConnection or after a close made elsewhere; otherwise every caller
        // gets the same object.
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }

    /**
     * Closing affects every caller: anyone still holding the old handle holds a closed database
     * until dtOpenConnection is called again.
     */
    public synchronized void dtCloseConnection() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }
}
