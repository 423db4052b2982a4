/*
 * Holds one wheel entry: its label, which toString returns, and the index the picker scrolls to.
 */
package com.solrelin.datepicker.date;

public class MyDate {
    public int index;
    public String des;
    public boolean isTodayHour;
    public String subDes;
    public long value;

    public MyDate() {

    }

    public MyDate(String des) {
        this.des = des;
    }

    @Override
    public String toString() {
        return des;
    }
}
