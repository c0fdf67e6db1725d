/*
 * Serializable record of one battery level sample: a row id, the day, a sequence number within
 * that day and the percent. toString prints the day, sequence and percent.
 */
package com.evralix.batterydoctor.powermanager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BatteryHistory implements Serializable {
    /**
     * Set only through the full constructor; this class has no getter or setter for it.
     */
    private int id;
    private Date date;
    private int seq;
    private int percent;

    public BatteryHistory() {
    }

    public BatteryHistory(int id, Date time, int seq, int percent) {
        this.id = id;
        this.date = time;
        this.seq = seq;
        this.percent = percent;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date time) {
        this.date = time;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    @Override
    public String toString(){
        // The date is printed only to the day, so two samples from one day differ in this output
        // only by seq and percent.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return "Time:" + sdf.format(this.date)
                + "\tSeq:" + seq + "\n"
                + "Percent:" + percent;
    }


}
