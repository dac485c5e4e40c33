package com.bravilix.annivcounter.models;

import com.bravilix.annivcounter.util.Util;

import java.util.Date;

/**
 * The sign of dateDiffMillis tells past from future. Every count here is in whole units, truncated
 * toward zero and never negative.
 */
public class DateDiff {
    private static final long MILLISECONDS_IN_A_DAY = 24 * 60 * 60 * 1000;
    // 365.25 days
    private static final long MILLISECONDS_IN_A_YEAR = MILLISECONDS_IN_A_DAY * 36525 / 100;

    private long dateDiffMillis;

    private boolean includeYears;

    public DateDiff(long dateDiffMillis) {
        this.dateDiffMillis = dateDiffMillis;
    }

    public DateDiff(Date dateAnniv, Date dateNow) {
        dateDiffMillis = Util.getDateDifferenceInMilliseconds(dateAnniv, dateNow);
    }

    public long getYears() {
        return includeYears ? Math.abs(dateDiffMillis / MILLISECONDS_IN_A_YEAR) : 0;
    }

    // this would display days any which way as necessary
    public long getDisplayDays() {
        // With years on, days are what remains after whole years, so 400 days gives 1 year and 34
        // days.
        long millis = includeYears ? dateDiffMillis % MILLISECONDS_IN_A_YEAR : dateDiffMillis;
        return Math.abs(millis / MILLISECONDS_IN_A_DAY);
    }

    // for when actual accurate days are required regardless of the anniv's include years settings
    public long getDays() {
        return Math.abs(dateDiffMillis / MILLISECONDS_IN_A_DAY);
    }

    // if anniv is in the past
    public boolean isAnnivPast() {
        return dateDiffMillis > 0;
    }

    public void setIncludeYears(boolean includeYears) {
        this.includeYears = includeYears;
    }
}
