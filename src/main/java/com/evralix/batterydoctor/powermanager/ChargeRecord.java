/*
 * Holds one charging session: its start and end times, the battery level at each end, and a type
 * code from four constants. The level-and-time constructor opens a session, setters let callers
 * change any field, and toString renders the record as JSON under the keys fixed by the
 * SerializedName annotations.
 */
package com.evralix.batterydoctor.powermanager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class ChargeRecord implements Serializable{
    /**
     * These codes are meant for the type field, but nothing here checks that type holds one of
     * them.
     */
    public static final int CHARGE_TYPE_CHARGING = 0;
    public static final int CHARGE_TYPE_NORMAL = 1;
    public static final int CHARGE_TYPE_FULL = 2;
    public static final int CHARGE_TYPE_OVERCHARGE = 3;

    @SerializedName(value = "id")
    private int id;
    @SerializedName(value = "date")
    private Date date;
    @SerializedName(value = "startTime")
    private Date startTime;
    @SerializedName(value = "startPower")
    private int startPower;
    @SerializedName(value = "endTime")
    private Date endTime;
    @SerializedName(value = "endPower")
    private int endPower;
    @SerializedName(value = "type")
    private int type;

    /**
     * Opens a zero-length session: for level 40 at time t, both powers become 40, all three dates
     * become t, type is charging, and id stays 0.
     */
    public ChargeRecord(Date now, int level) {
        date = now;
        startTime = now;
        endTime = now;
        startPower = level;
        endPower = level;
        type = CHARGE_TYPE_CHARGING;
    }

    /**
     * Leaves every Date null and every int 0, so type reads as CHARGE_TYPE_CHARGING.
     */
    public ChargeRecord() {
    }

    /**
     * Copies all seven values as given, with no range or null checks.
     */
    public ChargeRecord(int id, Date date, Date startTime, int startPower, Date endTime, int endPower, int type) {
        this.id = id;
        this.date = date;
        this.startTime = startTime;
        this.startPower = startPower;
        this.endTime = endTime;
        this.endPower = endPower;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public int getStartPower() {
        return startPower;
    }

    public void setStartPower(int startPower) {
        this.startPower = startPower;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public int getEndPower() {
        return endPower;
    }

    public void setEndPower(int endPower) {
        this.endPower = endPower;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Gson's default settings leave null dates out of the output and write dates in its
        // default format.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
