/*
 * Stores battery data in a SQLite database with two tables. One holds per-day battery level
 * samples keyed by day and sequence number; the other holds charging sessions with start and end
 * time and level. A session is inserted with its end equal to its start, found as the open row by
 * getChargingRecord, and finished by updateChargeRecord, which sets the end values and type. Dates
 * are stored as text in the two patterns held by the instance, so day and month lookups use string
 * equality or prefix matching. Every method except getBatteryHistory closes the database before it
 * returns.
 */
package com.evralix.batterydoctor.powermanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BDDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = BDDatabaseHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "battery_stats.db";
    /**
     * Raising this number makes onUpgrade run, and onUpgrade drops both tables, erasing all stored
     * history.
     */
    private static final int VERSION = 1;

    /**
     * These patterns define the stored text: days as year-month-day and timestamps to the second.
     * The same instances parse rows back, so changing a pattern makes older rows fail to parse,
     * and the readers below then leave those rows out.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Column names are shared by the CREATE statements and every query, so renaming a column means
     * changing only these constants.
     */
    private static final String TABLE_POWER_HISTORY = "battery_history";
    private static final String HISTORY_ID = "id";
    private static final String HISTORY_DATE = "date";
    private static final String HISTORY_SEQ = "seq";
    private static final String HISTORY_POWER = "power";

    private static final String TABLE_CHARGE_HISTORY = "battery_charge_history";
    private static final String CHARGE_HISTORY_ID = "id";
    private static final String CHARGE_HISTORY_DATE = "date";
    private static final String CHARGE_HISTORY_START_TS = "start_ts";
    private static final String CHARGE_HISTORY_START_POWER = "start_power";
    private static final String CHARGE_HISTORY_END_TS = "end_ts";
    private static final String CHARGE_HISTORY_END_POWER = "end_power";
    private static final String CHARGE_HISTORY_TYPE = "type";


    /**
     * The date column holds the ten-character day string that dateFormat produces, and the id is
     * assigned by SQLite.
     */
    private String CREATE_TABLE_HISTORY = "CREATE TABLE " + TABLE_POWER_HISTORY + "("
            + "[" + HISTORY_ID + "] INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "[" + HISTORY_DATE + "] VARCHAR(10) NOT NULL, "
            + "[" + HISTORY_SEQ + "] INTEGER, "
            + "[" + HISTORY_POWER + "] INTEGER"
            + ")";

    /**
     * The timestamp columns receive dateTimeFormat strings, which SQLite keeps as text, so the
     * open-session test in getChargingRecord compares two strings.
     */
    private String CREATE_TABLE_CHARGE_HISTORY = "CREATE TABLE " + TABLE_CHARGE_HISTORY + "("
            + "[" + CHARGE_HISTORY_ID + "] INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "[" + CHARGE_HISTORY_DATE + "] VARCHAR(10) NOT NULL, "
            + "[" + CHARGE_HISTORY_START_TS + "] TIMESTAMP, "
            + "[" + CHARGE_HISTORY_START_POWER + "] INTEGER, "
            + "[" + CHARGE_HISTORY_END_TS + "] TIMESTAMP, "
            + "[" + CHARGE_HISTORY_END_POWER + "] INTEGER, "
            + "[" + CHARGE_HISTORY_TYPE + "] INTEGER"
            + ")";


    /**
     * SQLiteOpenHelper opens the file lazily: onCreate or onUpgrade runs on the first
     * getReadableDatabase or getWritableDatabase call, not here.
     */
    public BDDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the database file does not exist yet; the index statement must follow the
        // table it indexes.
        sqLiteDatabase.execSQL(CREATE_TABLE_HISTORY);
        // The unique index on (date, seq) is what lets replace in addBatteryHistory overwrite a
        // sample instead of adding a second row for the same slot.
        sqLiteDatabase.execSQL("CREATE UNIQUE INDEX unique_index_main ON battery_history(date,seq)");
        sqLiteDatabase.execSQL(CREATE_TABLE_CHARGE_HISTORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // All existing rows are lost, and onCreate then rebuilds both tables empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_POWER_HISTORY);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_CHARGE_HISTORY);
        onCreate(sqLiteDatabase);
    }

    /**
     * Returns every level sample whose stored day string equals the given day, with no ordering
     * requested, and an empty list when none match.
     */
    public List<BatteryHistory> getBatteryHistory(Date day) {
        List<BatteryHistory> listHistory = new ArrayList<BatteryHistory>();
        SQLiteDatabase db = getReadableDatabase();
        // The argument is formatted to its day only, so any time within that day selects the same
        // rows.
        String selectQuery = "SELECT * FROM " + TABLE_POWER_HISTORY
                + " WHERE " + HISTORY_DATE + "='" + dateFormat.format(day) + "'";

        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            Integer itemId = cursor.getInt(cursor.getColumnIndex(HISTORY_ID));
            String itemTS = cursor.getString(cursor.getColumnIndex(HISTORY_DATE));
            Integer itemSeq = cursor.getInt(cursor.getColumnIndex(HISTORY_SEQ));
            Integer itemPower = cursor.getInt(cursor.getColumnIndex(HISTORY_POWER));

            // A row whose date text cannot be parsed is printed and left out of the result.
            try {
                listHistory.add(new BatteryHistory(
                        itemId, dateFormat.parse(itemTS), itemSeq, itemPower));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        cursor.close();
        return listHistory;
    }


    public void addBatteryHistory(BatteryHistory newHistory) {
        Log.i(TAG, "Add Battery History record of:" + newHistory.toString());
        SQLiteDatabase db = getWritableDatabase();

        // The id is left to SQLite. Replace deletes a conflicting row before inserting, so
        // resaving a slot gives a new id. For example, saving 80 percent at seq 3 of a day that
        // already holds seq 3 at 85 percent leaves one row with 80.
        ContentValues values = new ContentValues();
        values.put(HISTORY_DATE, dateFormat.format(newHistory.getDate()));
        values.put(HISTORY_SEQ, newHistory.getSeq());
        values.put(HISTORY_POWER, newHistory.getPercent());

        //.. Replaces an existing row with the same date and seq.
        db.replace(TABLE_POWER_HISTORY, null, values);
        db.close();
    }

    //Add start point of a charge record
    public void addChargeRecord(ChargeRecord cr){
        Log.i(TAG, "Add Battery Charge record of:" + cr.toString());
        SQLiteDatabase db = getWritableDatabase();

        // The row's day comes from the start time. The type column is not written here and stays
        // null until updateChargeRecord sets it.
        ContentValues values = new ContentValues();
        values.put(CHARGE_HISTORY_DATE, dateFormat.format(cr.getStartTime()));
        values.put(CHARGE_HISTORY_START_TS, dateTimeFormat.format(cr.getStartTime()));
        values.put(CHARGE_HISTORY_START_POWER, cr.getStartPower());
        // getChargingRecord later treats the row as open only while this end text equals the start
        // text, which holds when both times fall within the same second.
        values.put(CHARGE_HISTORY_END_TS, dateTimeFormat.format(cr.getEndTime()));
        values.put(CHARGE_HISTORY_END_POWER, cr.getEndPower());

        db.insert(TABLE_CHARGE_HISTORY, null, values);

        db.close();
    }

    //Get one unfinished charge record (end time equal to start time)
    public ChargeRecord getChargingRecord(){
        // Stays null when no open row exists or when the row's text fails to parse.
        ChargeRecord cr = null;
        SQLiteDatabase db = getReadableDatabase();
        // Selects rows whose end timestamp equals their start, ordered by day ascending with a
        // limit of 1. At most the earliest-dated open session comes back, so the loop body runs
        // once or not at all.
        Cursor cursor = db.query(TABLE_CHARGE_HISTORY, null, CHARGE_HISTORY_END_TS + " = " + CHARGE_HISTORY_START_TS,
                null, null, null, CHARGE_HISTORY_DATE, "1");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Integer itemId = cursor.getInt(cursor.getColumnIndex(CHARGE_HISTORY_ID));
                String itemDate = cursor.getString(cursor.getColumnIndex(CHARGE_HISTORY_DATE));
                String itemStartTs = cursor.getString(cursor.getColumnIndex(CHARGE_HISTORY_START_TS));
                Integer itemStartPower = cursor.getInt(cursor.getColumnIndex(CHARGE_HISTORY_START_POWER));
                String itemEndTs = cursor.getString(cursor.getColumnIndex(CHARGE_HISTORY_END_TS));
                Integer itemEndPower = cursor.getInt(cursor.getColumnIndex(CHARGE_HISTORY_END_POWER));
                Integer itemType = cursor.getInt(cursor.getColumnIndex(CHARGE_HISTORY_TYPE));
                try {
                    cr = new ChargeRecord(
                            itemId,
                            dateFormat.parse(itemDate),
                            dateTimeFormat.parse(itemStartTs),
                            itemStartPower,
                            dateTimeFormat.parse(itemEndTs),
                            itemEndPower,
                            itemType);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        db.close();
        return cr;
    }

    /**
     * Writes only the end time, end level and type, matched by id. The start values and day stay
     * as first inserted, and an id with no matching row changes nothing.
     */
    public void updateChargeRecord(ChargeRecord cr){
        Log.i(TAG, "Update Battery Charge record of:" + cr.toString());
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CHARGE_HISTORY_END_TS, dateTimeFormat.format(cr.getEndTime()));
        values.put(CHARGE_HISTORY_END_POWER, cr.getEndPower());
        values.put(CHARGE_HISTORY_TYPE, cr.getType());

        db.update(TABLE_CHARGE_HISTORY,
                values,
                CHARGE_HISTORY_ID + " = ?",
                new String []{Integer.toString(cr.getId())});

        db.close();
    }

    //Get type count of a specified type of a specified month
    public int getChargeStats(int type, Date date){
        int size = 0;
        // The month text plus "%" makes LIKE match every stored day string in that month, so any
        // date within the month selects the same rows.
        SimpleDateFormat monthSdf = new SimpleDateFormat("yyyy-MM");

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_CHARGE_HISTORY,
                null,
                CHARGE_HISTORY_DATE + " LIKE ? AND " + CHARGE_HISTORY_TYPE + " = ?",
                new String[]{monthSdf.format(date) + "%", Integer.toString(type)},
                null, null, null, null);

        // Only the row count is used and the rows are never read; the result is zero when no
        // session of that type falls in the month.
        if (cursor != null){
            Log.i(TAG, "getChargeStats size:" + cursor.getCount());
            size = cursor.getCount();
            cursor.close();
        }
        db.close();
        return size;
    }


    public List<ChargeRecord> getChargeRecordOfMonth(Date date){
        List<ChargeRecord> listRecords = new ArrayList<ChargeRecord>();
        SimpleDateFormat monthSdf = new SimpleDateFormat("yyyy-MM");

        SQLiteDatabase db = getReadableDatabase();
        // Uses the same month prefix match as getChargeStats but without the type filter,
        // returning every session whose start day falls in the month.
        Cursor cursor = db.query(TABLE_CHARGE_HISTORY,
                null,
                CHARGE_HISTORY_DATE + " LIKE ?" ,
                new String[]{monthSdf.format(date) + "%"},
                null, null, null, null);

        if (cursor != null) {

            Log.i(TAG, "getChargeRecordOfMonth size:" + cursor.getCount());
            while (cursor.moveToNext()) {
                Integer itemId = cursor.getInt(cursor.getColumnIndex(CHARGE_HISTORY_ID));
                String itemDate = cursor.getString(cursor.getColumnIndex(CHARGE_HISTORY_DATE));
                String itemStartTs = cursor.getString(cursor.getColumnIndex(CHARGE_HISTORY_START_TS));
                Integer itemStartPower = cursor.getInt(cursor.getColumnIndex(CHARGE_HISTORY_START_POWER));
                String itemEndTs = cursor.getString(cursor.getColumnIndex(CHARGE_HISTORY_END_TS));
                Integer itemEndPower = cursor.getInt(cursor.getColumnIndex(CHARGE_HISTORY_END_POWER));
                Integer itemType = cursor.getInt(cursor.getColumnIndex(CHARGE_HISTORY_TYPE));

                try {
                    listRecords.add(new ChargeRecord(itemId,
                            dateFormat.parse(itemDate),
                            dateTimeFormat.parse(itemStartTs),
                            itemStartPower,
                            dateTimeFormat.parse(itemEndTs),
                            itemEndPower,
                            itemType));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        db.close();
        return listRecords;
    }

    //Get all records of the specified day
    public List<ChargeRecord> getChargeRecordOfDay(Date date){
        List<ChargeRecord> listRecords = new ArrayList<ChargeRecord>();
        SQLiteDatabase db = getReadableDatabase();
        // Exact match on the start day string, so a session that runs past midnight is listed only
        // under the day it began.
        Cursor cursor = db.query(TABLE_CHARGE_HISTORY,
                null,
                CHARGE_HISTORY_DATE + " = ?",
                new String[]{dateFormat.format(date)},
                null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Integer itemId = cursor.getInt(cursor.getColumnIndex(CHARGE_HISTORY_ID));
                String itemDate = cursor.getString(cursor.getColumnIndex(CHARGE_HISTORY_DATE));
                String itemStartTs = cursor.getString(cursor.getColumnIndex(CHARGE_HISTORY_START_TS));
                Integer itemStartPower = cursor.getInt(cursor.getColumnIndex(CHARGE_HISTORY_START_POWER));
                String itemEndTs = cursor.getString(cursor.getColumnIndex(CHARGE_HISTORY_END_TS));
                Integer itemEndPower = cursor.getInt(cursor.getColumnIndex(CHARGE_HISTORY_END_POWER));
                Integer itemType = cursor.getInt(cursor.getColumnIndex(CHARGE_HISTORY_TYPE));

                try {
                    listRecords.add(new ChargeRecord(itemId,
                            dateFormat.parse(itemDate),
                            dateTimeFormat.parse(itemStartTs),
                            itemStartPower,
                            dateTimeFormat.parse(itemEndTs),
                            itemEndPower,
                            itemType));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        db.close();
        return listRecords;
    }
}
