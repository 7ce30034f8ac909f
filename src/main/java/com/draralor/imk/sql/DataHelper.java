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
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized SQLiteDatabase dtOpenConnection() {
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }

    public synchronized void dtCloseConnection() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }
}
