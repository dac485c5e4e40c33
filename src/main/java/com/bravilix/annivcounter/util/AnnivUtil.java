/*
 * Binds one Anniv to a card's views, wires its edit and delete buttons, and orders lists from a
 * saved preference. fillAnnivView builds a DateDiff between the entry's date and now. For
 * recurring entries it may move the date by a year and write it back through AnnivViewModel while
 * drawing. Edit opens AnnivInputActivity with the entry id, either through a result launcher or
 * directly. Delete goes through a DialogUtil confirm dialog before removing the row and running an
 * optional callback, and sorting reorders the given list in place.
 */
package com.bravilix.annivcounter.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import com.bravilix.annivcounter.AnnivInputActivity;
import com.bravilix.annivcounter.database.AnnivViewModel;
import com.bravilix.annivcounter.models.Anniv;
import com.bravilix.annivcounter.models.DateDiff;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class AnnivUtil {
    private static final String TAG = AnnivUtil.class.getSimpleName();

    /**
     * Stored values of the "sort_type" preference; they must stay fixed because saved settings
     * hold these numbers, and any other value leaves the list unsorted.
     */
    private static final int SORT_TYPE_FIRST_TO_LAST = 0;
    private static final int SORT_TYPE_LAST_TO_FIRST = 1;
    private static final int SORT_TYPE_A_TO_Z = 2;
    private static final int SORT_TYPE_Z_TO_A = 3;
    private static final int SORT_TYPE_DATE_MODIFIED = 4;
    private static final int SORT_TYPE_DATE_MODIFIED_REVERSE = 5;

    /**
     * Without a launcher, edit starts the activity directly and no result returns; without
     * onDelete, deletion runs nothing extra.
     */
    public static void fillAnnivView(Context context, Anniv anniv, ImageView ivBackground,
                                     TextView tvTitle, TextView tvDate,
                                     TextView tvYears, TextView tvYearsLabel,
                                     TextView tvDays, TextView tvDaysLabel,
                                     TextView tvRemaining, TextView tvPast,
                                     View viewRecurring, ImageView ivEdit, ImageView ivDelete,
                                     AnnivViewModel annivViewModel) {
        fillAnnivView(context, anniv, ivBackground, tvTitle, tvDate, tvYears, tvYearsLabel, tvDays,
                tvDaysLabel, tvRemaining, tvPast, viewRecurring, ivEdit, ivDelete, annivViewModel,
                null, null);
    }

    public static void fillAnnivView(Context context, Anniv anniv, ImageView ivBackground,
                                     TextView tvTitle, TextView tvDate,
                                     TextView tvYears, TextView tvYearsLabel,
                                     TextView tvDays, TextView tvDaysLabel,
                                     TextView tvRemaining, TextView tvPast,
                                     View viewRecurring, ImageView ivEdit, ImageView ivDelete,
                                     AnnivViewModel annivViewModel,
                                     ActivityResultLauncher arlEditAnniv, Runnable onDelete) {
        String title = anniv.getTitle();
        long date = anniv.getDate();
        Date dateAnniv = new Date(date);
        Date dateNow = new Date();

        ivBackground.setBackgroundColor(anniv.getBackgroundColor());
        // The color is the view background, so it shows wherever the image loaded by
        // Util.loadGlideUri does not cover, or when the URI is null.
        Util.loadGlideUri(context, anniv.getImageUri(), ivBackground);

        // Years count only when showYears is on. Example: 400 days apart with showYears gives
        // years 1 and display days 34 (400 minus 365.25, rounded down); with showYears off it
        // gives years 0 and days 400.
        DateDiff dateDiff = new DateDiff(dateAnniv, dateNow);
        dateDiff.setIncludeYears(anniv.isShowYears());
        String yearsString = String.valueOf(dateDiff.getYears());
        String daysString = String.valueOf(dateDiff.getDisplayDays());
        // The recurring branch changes the passed Anniv and saves it, so binding a row can cause a
        // database write.
        if (anniv.getRecurringOption() > 0) {
            viewRecurring.setVisibility(View.VISIBLE);
            viewRecurring.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Recurring event", Toast.LENGTH_SHORT).show();
                }
            });
            // isAnnivPast means the difference is above 0, and getDays is the absolute whole-day
            // count. A date 366 days ahead takes the -1 branch, while 365 days ahead is left
            // alone.
            if (dateDiff.isAnnivPast()) {
                // anniv in the past, adjust to future again
                anniv.setDate(Util.getAdjustedYear(anniv.getDate(), 1));
                annivViewModel.update(anniv);
            } else if (dateDiff.getDays() > 365) {
                // anniv in the future; if anniv is more than a year away, adjust to past
                anniv.setDate(Util.getAdjustedYear(anniv.getDate(), -1));
                annivViewModel.update(anniv);
            }
        } else {
            viewRecurring.setVisibility(View.GONE);
        }
        // Exactly one of the two labels is visible; a difference of exactly 0 is not past and
        // shows tvRemaining.
        if (dateDiff.isAnnivPast()) {
            tvRemaining.setVisibility(View.GONE);
            tvPast.setVisibility(View.VISIBLE);
        } else {
            tvRemaining.setVisibility(View.VISIBLE);
            tvPast.setVisibility(View.GONE);
        }

        // Years show when enabled and nonzero, or whenever days are hidden so the card always
        // shows a count. With both flags off getYears returns 0, so "0" is shown.
        if ((anniv.isShowYears() && dateDiff.getYears() > 0) || !anniv.isShowDays()) {
            tvYears.setText(yearsString);
            tvYears.setVisibility(View.VISIBLE);
            tvYearsLabel.setVisibility(View.VISIBLE);
        } else {
            tvYears.setVisibility(View.GONE);
            tvYearsLabel.setVisibility(View.GONE);
        }

        // When showYears is on, the days text is the remainder after whole years; otherwise it is
        // the full day count.
        if (anniv.isShowDays()) {
            tvDays.setText(daysString);
            tvDays.setVisibility(View.VISIBLE);
            tvDaysLabel.setVisibility(View.VISIBLE);
        } else {
            tvDays.setVisibility(View.GONE);
            tvDaysLabel.setVisibility(View.GONE);
        }
        tvDate.setText(Util.formatDate(dateAnniv));
        tvTitle.setText(title);

        // The listeners capture this anniv instance, and rebinding a reused view replaces them
        // with the new entry's listeners.
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAnniv(context, anniv, arlEditAnniv);
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAnniv(context, annivViewModel, anniv, onDelete);
            }
        });
    }

    /**
     * Only the id is passed, under the "anniv_id" extra.
     */
    private static void editAnniv(Context context, Anniv anniv,
                                 ActivityResultLauncher arlEditAnniv) {
        Intent intent = new Intent(context, AnnivInputActivity.class);
        intent.putExtra("anniv_id", anniv.getId());
        if (arlEditAnniv == null) {
            context.startActivity(intent);
        } else {
            arlEditAnniv.launch(intent);
        }
    }

    /**
     * The delete and onDelete run only after the user confirms. DialogUtil shows nothing unless
     * context is a non-finishing Activity, so in that case the tap does nothing.
     */
    private static void deleteAnniv(Context context, AnnivViewModel annivViewModel,
                                    Anniv anniv, Runnable onDelete) {
        DialogUtil.showDialogConfirmCancel(context, "Delete",
                "Are you sure? You will permanently lose this entry.", new Runnable() {
                    @Override
                    public void run() {
                        annivViewModel.delete(anniv);
                        if (onDelete != null) {
                            onDelete.run();
                        }
                    }
                });
    }

    /**
     * Reads "sort_type" with SORT_TYPE_DATE_MODIFIED as the default, so with no saved choice the
     * least recently modified entries come first.
     */
    public static void sortAnnivList(Context context, List<Anniv> listAnniv) {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
        int sortType = sharedPrefUtil.getInt("sort_type",
                SORT_TYPE_DATE_MODIFIED);
        if (sortType == SORT_TYPE_FIRST_TO_LAST) {
            sortAnnivsByDate(listAnniv);
        } else if (sortType == SORT_TYPE_LAST_TO_FIRST) {
            sortAnnivsByDateDescending(listAnniv);
        } else if (sortType == SORT_TYPE_A_TO_Z) {
            sortAnnivsByTitle(listAnniv);
        } else if (sortType == SORT_TYPE_Z_TO_A) {
            sortAnnivsByTitleDescending(listAnniv);
        } else if (sortType == SORT_TYPE_DATE_MODIFIED) {
            sortAnnivsByDateModified(listAnniv);
        } else if (sortType == SORT_TYPE_DATE_MODIFIED_REVERSE) {
            sortAnnivsByDateModifiedDescending(listAnniv);
        }
    }

    private static void sortAnnivsByDate(List<Anniv> listAnniv) {
        Collections.sort(listAnniv, Comparator.comparingLong(Anniv::getDate));
    }

    private static void sortAnnivsByDateDescending(List<Anniv> listAnniv) {
        Collections.sort(listAnniv, (o1, o2) -> Long.compare(o2.getDate(), o1.getDate()));
    }

    /**
     * String.compareTo orders by character code, so uppercase comes before lowercase ("Zoo" before
     * "apple"), and a null title throws. Collections.sort is stable, so equal keys keep their
     * earlier order.
     */
    private static void sortAnnivsByTitle(List<Anniv> listAnniv) {
        Collections.sort(listAnniv, Comparator.comparing(Anniv::getTitle));
    }

    private static void sortAnnivsByTitleDescending(List<Anniv> listAnniv) {
        Collections.sort(listAnniv, (o1, o2) -> o2.getTitle().compareTo(o1.getTitle()));
    }

    private static void sortAnnivsByDateModified(List<Anniv> listAnniv) {
        Collections.sort(listAnniv, Comparator.comparingLong(Anniv::getDateModified));
    }

    private static void sortAnnivsByDateModifiedDescending(List<Anniv> listAnniv) {
        Collections.sort(listAnniv, (o1, o2) -> Long.compare(o2.getDateModified(), o1.getDateModified()));
    }
}
