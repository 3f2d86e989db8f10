package com.pelreren.pelreren.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelreren.pelreren.entity.StepEntity;

/**
 * The step counter's day records, table step (curDate yyyy-MM-dd, totalSteps) in step.db.
 */
public class StepDataDao extends SQLiteOpenHelper {

    public StepDataDao(Context context) {
        super(context, "step.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS step (curDate TEXT PRIMARY KEY, totalSteps TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The record of the day date, or null when there is none. */
    public StepEntity getCurDataByDate(String date) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT totalSteps FROM step WHERE curDate = ?", new String[]{date})) {
            return cursor.moveToFirst() ? new StepEntity(date, cursor.getString(0)) : null;
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }
}
