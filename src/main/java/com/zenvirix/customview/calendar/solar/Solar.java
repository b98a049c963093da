/*
 * Mutable holder for one solar calendar day: the date numbers, a holiday flag, a festival name and
 * a solar term name. Fields are public and written directly by callers.
 */
package com.zenvirix.customview.calendar.solar;

public class Solar {

    /**
     * Solar holiday
     */
    public boolean sFestival;

    /**
     * Solar day
     */
    public int solarDay;

    /**
     * Festival
     */
    public String solarFestivalName;

    /**
     * Solar term
     */
    public String solar24Term;

    /**
     * Solar month
     */
    public int solarMonth;

    /**
     * Solar year
     */
    public int solarYear;

    @Override
    public String toString() {
        return "Solar [solarDay=" + solarDay + ", solarMonth=" + solarMonth + ", solarYear=" + solarYear
                + ", isSFestival=" + sFestival + ", solarFestivalName=" + solarFestivalName + ", solar24Term="
                + solar24Term + "]";
    }

    /**
     * Clears every field so the object can describe another day: numbers go to 0, the flag to
     * false, and both names to an empty string rather than null.
     */
    public void reset() {
        solarDay = 0;
        solarMonth = 0;
        solarYear = 0;
        sFestival = false;
        solarFestivalName = "";
        solar24Term = "";
    }
}
