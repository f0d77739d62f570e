/*
 * Plain holder for the parts of one date as display strings: an id, a name, the weekday, the day
 * number and the month. Nothing here parses or cross-checks them, so the parts can disagree with
 * the id if they are set that way.
 */
package com.privilor.passapp.model.util;

/**
 * One day of the date strip, built by DateUtils.getDatePickerDates. The id is the date as
 * yyyy-MM-dd.
 */
public class DatePickerDate {

    private String id;
    private String name;
    private String dayOfTheWeek;
    /**
     * A String, so any leading zero is kept exactly as set.
     */
    private String dayOfTheMonth;
    private String month;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDayOfTheWeek() {
        return dayOfTheWeek;
    }

    public void setDayOfTheWeek(String dayOfTheWeek) {
        this.dayOfTheWeek = dayOfTheWeek;
    }

    public String getDayOfTheMonth() {
        return dayOfTheMonth;
    }

    public void setDayOfTheMonth(String dayOfTheMonth) {
        this.dayOfTheMonth = dayOfTheMonth;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
