package com.bravilix.annivcounter.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.DatePicker;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bravilix.annivcounter.database.AnnivViewModel;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Util {
    private static final Random random = new Random();

    public static AnnivViewModel getViewModel(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(AnnivViewModel.class);
    }

    /**
     * Midnight, local time, of that day. month counts from 0, as in Calendar and DatePicker.
     */
    public static Date convertToDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    public static Date getDateFromDatePicker(DatePicker datePicker) {
        return convertToDate(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth());
    }

    public static void setDatePickerDate(long dateMillis, DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateMillis);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static boolean isDateAfterNow(Date date) {
        return date.after(new Date());
    }

    public static boolean isSameDateAsToday(Date date) {
        return toLocalDate(date).equals(LocalDate.now());
    }

    /**
     * Whole calendar days from the anniv's day to now's day, in milliseconds: positive when the
     * anniv is past, whatever the times of day and across daylight-saving changes.
     */
    public static long getDateDifferenceInMilliseconds(Date dateAnniv, Date dateNow) {
        return TimeUnit.DAYS.toMillis(
                ChronoUnit.DAYS.between(toLocalDate(dateAnniv), toLocalDate(dateNow)));
    }

    private static LocalDate toLocalDate(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public static long getAdjustedYear(long dateMillis, int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateMillis);
        calendar.add(Calendar.YEAR, years);
        return calendar.getTimeInMillis();
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date);
    }

    /**
     * True for null, empty or blank text.
     */
    public static boolean isEmptyNS(String string) {
        return string == null || string.trim().isEmpty();
    }

    public static int countTrueBooleans(boolean... values) {
        int count = 0;
        for (boolean value : values) {
            if (value) {
                count++;
            }
        }
        return count;
    }

    /**
     * Refills target in place with source's items; a null source leaves it empty.
     */
    public static <T> void copyList(List<T> target, List<T> source) {
        target.clear();
        if (source != null) {
            target.addAll(source);
        }
    }

    /**
     * Each channel below half intensity, so white text stays readable on it.
     */
    public static int getRandomDarkColorRgb() {
        return Color.rgb(random.nextInt(128), random.nextInt(128), random.nextInt(128));
    }

    /**
     * A null uri clears the view's picture and leaves its background showing.
     */
    public static void loadGlideUri(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static int getPrimaryColor(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, typedValue,
                true);
        return typedValue.data;
    }
}
