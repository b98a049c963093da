/*
 * Value object for a year, month and day, with equality and hashing over all three fields, so two
 * instances holding the same numbers match as keys in maps and sets. It implements Serializable,
 * so it can be passed through serialization-based channels.
 */
package com.zenvirix.customview.calendar.bean;

import java.io.Serializable;

public class CalendarBean implements Serializable {

    private int year;
    private int month;
    private int day;

    public CalendarBean(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof CalendarBean))
            return false;
        CalendarBean b = (CalendarBean) obj;
        // Fields are compared exactly as stored, with no range checks or normalization, so a month
        // of 13 is kept and compared like any other number.
        return this.getYear() == b.getYear() && this.getMonth() == b.getMonth() && this.getDay() == b.getDay();
    }

    @Override
    public int hashCode() {
        return hash(getYear(), getMonth(), getDay());
    }

    /**
     * Folds each value into the result as 31 * result + element, starting from 1. A null array
     * gives 0, and a null element counts as 0. The int fields are autoboxed to Integer, whose hash
     * is the number itself, so (1, 2, 3) gives ((1*31+1)*31+2)*31+3 = 30817.
     */
    public static int hash(Object... values) {
        if (values == null)
            return 0;
        int result = 1;
        for (Object value : values) {
            int element = (value == null) ? 0 : value.hashCode();
            result = 31 * result + element;
        }

        return result;
    }

    @Override
    public String toString() {
        return "CalendarBean{"
                + "year=" + year
                + ", month=" + month
                + ", day=" + day
                + '}';
    }
}
