package com.dp.chongpet.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录（records 表）的增删查
 */
public class SearchHistoryDao {
    private RecordDbHelper helper;

    public SearchHistoryDao(Context context) {
        helper = new RecordDbHelper(context);
    }

    public boolean hasRecord(String name) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select id from records where name = ?", new String[]{name});
        boolean has = cursor.moveToFirst();
        cursor.close();
        return has;
    }

    public void insertRecord(String name) {
        helper.getWritableDatabase().execSQL("insert into records(name) values(?)", new Object[]{name});
    }

    public List<String> queryRecords(String content) {
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select name from records where name like ? order by id", new String[]{"%" + content + "%"});
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    public void deleteRecord(String name) {
        helper.getWritableDatabase().execSQL("delete from records where name = ?", new Object[]{name});
    }

    public void deleteAll() {
        helper.getWritableDatabase().execSQL("delete from records");
    }
}
