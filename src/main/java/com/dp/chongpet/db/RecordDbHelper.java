package com.dp.chongpet.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

public class RecordDbHelper extends SQLiteOpenHelper{

    private static String dbName = "record.db";
    /**
     * SQLiteOpenHelper calls onUpgrade when this value exceeds the stored version. onUpgrade
     * leaves the table as it is.
     */
    private static Integer dbVersion = 1;

    /**
     * Create a helper object to create, open, and/or manage a database.
     * The database is not actually created or opened until one of
     * {@link #getWritableDatabase} or {@link #getReadableDatabase} is called.
     *
     * @param context  to use to open or create the database
     */
    public RecordDbHelper(@Nullable Context context) {
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when record.db does not exist yet. SQLite assigns id itself through
        // autoincrement.
        db.execSQL("create table records(id integer primary key autoincrement ," +
                "name varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
