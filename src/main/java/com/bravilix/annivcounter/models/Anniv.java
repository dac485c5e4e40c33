/*
 * Room entity for one counted date and its display, recurrence and notify settings, stored in
 * table "anniv". Values Room cannot store directly are kept as strings. The image URI goes through
 * ConverterUtil and the notify flags through BooleanArrayConverter, with the typed getters and
 * setters decoding and encoding on each call. Both full constructors stamp dateAdded and
 * dateModified with the current time. The plain setters never touch dateModified, so code that
 * edits an entry must set it itself, and AnnivUtil can sort by it.
 */
package com.bravilix.annivcounter.models;

import android.net.Uri;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.bravilix.annivcounter.database.BooleanArrayConverter;
import com.bravilix.annivcounter.util.ConverterUtil;

@Entity(tableName = "anniv")
public class Anniv {
    /**
     * Length that getNotifyArray asks BooleanArrayConverter to decode the stored string to, so
     * changing it changes how saved strings are read back.
     */
    public static final int NOTIFY_ARRAY_SIZE = 4;

    /**
     * Every constructor leaves this at 0, which Room's autoGenerate takes as unset and replaces
     * with a new key on insert; an update or delete needs the stored id set back first.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Event time in epoch milliseconds, turned into a Date by AnnivUtil.fillAnnivView.
     */
    private long date;
    private String title;
    private int backgroundColor;
    private String stringImageUri;
    private boolean isCountDown;
    /**
     * AnnivUtil treats any value above 0 as recurring and 0 or below as one-off.
     */
    private int recurringOption;
    private boolean showYears;
    private boolean showDays;
    /**
     * Encoded notify flags; the first constructor starts it as "" instead of encoding an array.
     */
    private String notifyArrayString;

    private long dateAdded;
    private long dateModified;

    public Anniv(long date, String title, int backgroundColor, String stringImageUri, boolean isCountDown,
                 int recurringOption, boolean showYears, boolean showDays) {
        this.date = date;
        this.title = title;
        this.backgroundColor = backgroundColor;
        this.stringImageUri = stringImageUri;
        this.isCountDown = isCountDown;
        this.recurringOption = recurringOption;
        this.showYears = showYears;
        this.showDays = showDays;

        notifyArrayString = "";

        // One clock read feeds both stamps, so a new entry starts with dateAdded equal to
        // dateModified.
        dateAdded = System.currentTimeMillis();
        dateModified = dateAdded;
    }

    public Anniv(long date, String title, int backgroundColor, Uri imageUri, boolean isCountDown,
                 int recurringOption, boolean showYears, boolean showDays, boolean[] notifyArray) {
        this.date = date;
        this.title = title;
        this.backgroundColor = backgroundColor;
        this.stringImageUri = ConverterUtil.fromUri(imageUri);
        this.isCountDown = isCountDown;
        this.recurringOption = recurringOption;
        this.showYears = showYears;
        this.showDays = showDays;
        this.notifyArrayString = BooleanArrayConverter.fromBooleanArray(notifyArray);

        dateAdded = System.currentTimeMillis();
        dateModified = dateAdded;
    }

    /**
     * Leaves every field at its default (0, false or null), to be filled through the setters.
     */
    public Anniv() {
    }

    public Uri getImageUri() {
        return ConverterUtil.toUri(getStringImageUri());
    }

    public void setImageUri(Uri imageUri) {
        this.stringImageUri = ConverterUtil.fromUri(imageUri);
    }

    /**
     * Decodes the stored string on each call into NOTIFY_ARRAY_SIZE flags; changes are kept only
     * by passing an array to setNotifyArray.
     */
    public boolean[] getNotifyArray() {
        return BooleanArrayConverter.toBooleanArray(notifyArrayString, NOTIFY_ARRAY_SIZE);
    }

    public void setNotifyArray(boolean[] notifyArray) {
        notifyArrayString = BooleanArrayConverter.fromBooleanArray(notifyArray);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public long getDate() {
        return date;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public long getDateModified() {
        return dateModified;
    }

    public int getId() {
        return id;
    }

    public String getNotifyArrayString() {
        return notifyArrayString;
    }

    public int getRecurringOption() {
        return recurringOption;
    }

    public String getStringImageUri() {
        return stringImageUri;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCountDown() {
        return isCountDown;
    }

    public boolean isShowDays() {
        return showDays;
    }

    public boolean isShowYears() {
        return showYears;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCountDown(boolean countDown) {
        isCountDown = countDown;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNotifyArrayString(String notifyArrayString) {
        this.notifyArrayString = notifyArrayString;
    }

    public void setRecurringOption(int recurringOption) {
        this.recurringOption = recurringOption;
    }

    public void setShowDays(boolean showDays) {
        this.showDays = showDays;
    }

    public void setShowYears(boolean showYears) {
        this.showYears = showYears;
    }

    public void setStringImageUri(String stringImageUri) {
        this.stringImageUri = stringImageUri;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
