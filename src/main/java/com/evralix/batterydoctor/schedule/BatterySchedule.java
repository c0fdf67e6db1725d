/*
 * Holds one timed power schedule: a start and an end time as hour and minute pairs, an active
 * flag, and two profiles, each kept as an id plus a display name. The same fields travel three
 * ways. Gson reads and writes them under the SerializedName keys, writeToParcel and CREATOR copy
 * them through a Parcel in a fixed order, and compareTo orders schedules by id alone.
 */
package com.evralix.batterydoctor.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BatterySchedule implements Parcelable, Comparable<BatterySchedule> {

    /**
     * These key strings are the names stored in saved JSON; renaming one makes Gson leave that
     * field at its default when it reads data saved under the old name.
     */
    @SerializedName("id")
    private int id;

    /**
     * Hours and minutes are stored as given; nothing in this class checks their ranges or that the
     * end comes after the start.
     */
    @SerializedName("start_hour")
    private int startHour;

    @SerializedName("start_min")
    private int startMin;

    @SerializedName("end_hour")
    private int endHour;

    @SerializedName("end_min")
    private int endMin;

    @SerializedName("active")
    private boolean active;

    /**
     * Each profile id is kept next to its name, and nothing here keeps the pair consistent if only
     * one of them is changed.
     */
    @SerializedName("profile_in")
    private int profileIn;

    @SerializedName("profile_in_name")
    private String profileInName;

    @SerializedName("profile_out")
    private int profileOut;

    @SerializedName("profile_out_name")
    private String profileOutName;

    /**
     * CREATOR relies on this empty constructor and then fills the fields one by one.
     */
    public BatterySchedule() {}

    public BatterySchedule(int id, int startHour, int startMin, int endHour,
                           int endMin, boolean active, int profileIn, String profileInName,
                           int profileOut, String profileOutName) {
        super();
        this.id = id;
        this.startHour = startHour;
        this.startMin = startMin;
        this.endHour = endHour;
        this.endMin = endMin;
        this.active = active;
        this.profileIn = profileIn;
        this.profileInName = profileInName;
        this.profileOut = profileOut;
        this.profileOutName = profileOutName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the read order in createFromParcel exactly, so a new field
        // has to be added at the same position in both.
        parcel.writeInt(id);
        parcel.writeInt(startHour);
        parcel.writeInt(startMin);
        parcel.writeInt(endHour);
        parcel.writeInt(endMin);
        // The flag goes out as one byte, 1 or 0, and any nonzero byte reads back as true.
        parcel.writeByte((byte) (active ? 1 : 0));
        parcel.writeInt(profileIn);
        // Parcel.writeString accepts null, so a schedule without profile names still round-trips
        // with null names.
        parcel.writeString(profileInName);
        parcel.writeInt(profileOut);
        parcel.writeString(profileOutName);
    }

    public static final Parcelable.Creator<BatterySchedule> CREATOR = new Parcelable.Creator<BatterySchedule>() {
        @Override
        public BatterySchedule createFromParcel(Parcel source) {
            BatterySchedule schedule = new BatterySchedule();
            schedule.id = source.readInt();
            schedule.startHour = source.readInt();
            schedule.startMin = source.readInt();
            schedule.endHour = source.readInt();
            schedule.endMin = source.readInt();
            schedule.active = (source.readByte() != 0);
            schedule.profileIn = source.readInt();
            schedule.profileInName = source.readString();
            schedule.profileOut = source.readInt();
            schedule.profileOutName = source.readString();
            return schedule;
        }

        @Override
        public BatterySchedule[] newArray(int size) {
            return new BatterySchedule[size];
        }
    };

    @Override
    public int compareTo(BatterySchedule other) {
        // Compares by id without subtraction, so it cannot overflow: ids 3 and 7 give -1, and ids
        // 7 and 3 give 1. Schedules with equal ids compare as 0 whatever their other fields hold.
        return (this.id < other.id ? -1 :
                (this.id == other.id ? 0 : 1));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }

    public int getProfileIn() {
        return profileIn;
    }

    public void setProfileIn(int profileIn) {
        this.profileIn = profileIn;
    }

    public String getProfileInName() {
        return profileInName;
    }

    public void setProfileInName(String profileInName) {
        this.profileInName = profileInName;
    }

    public int getProfileOut() {
        return profileOut;
    }

    public void setProfileOut(int profileOut) {
        this.profileOut = profileOut;
    }

    public String getProfileOutName() {
        return profileOutName;
    }

    public void setProfileOutName(String profileOutName) {
        this.profileOutName = profileOutName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
