package com.bravilix.annivcounter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravilix.annivcounter.database.BooleanArrayConverter;
import com.bravilix.annivcounter.models.Anniv;
import com.bravilix.annivcounter.util.Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class EntriesTest extends AppTest {
    private String text(AnnivInputActivity editor, int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    @Test
    public void addsFutureEntryWithEveryOptionToFutureTab() throws Exception {
        MainActivity main = launch();
        AnnivInputActivity editor = openEditor(main);
        Calendar date = day(30);
        fill(editor, "  Wedding ", date);

        editor.findViewById(R.id.mcvDateDisplayOptions).performClick();
        ((CheckBox) latestDialog().findViewById(R.id.cbYears)).setChecked(true);
        done();
        assertEquals("Show Years, Days", text(editor, R.id.tvDateDisplayOptions));
        editor.findViewById(R.id.mcvRecurringOption).performClick();
        ((RadioGroup) latestDialog().findViewById(R.id.rgRecurringOption)).check(R.id.rbYearly);
        done();
        assertEquals("Recurring Yearly", text(editor, R.id.tvRecurringOption));
        editor.findViewById(R.id.mcvNotificationOptions).performClick();
        ((CheckBox) latestDialog().findViewById(R.id.cbD2)).setChecked(true);
        ((CheckBox) latestDialog().findViewById(R.id.cbD7)).setChecked(true);
        done();
        assertEquals("Notify 2, 7 day(s) before", text(editor, R.id.tvNotificationOption));
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        editor.findViewById(R.id.btnSave).performClick();
        assertTrue(editor.isFinishing());

        Anniv anniv = waitForEntry("Wedding");
        assertTrue(anniv.isCountDown());
        assertTrue(anniv.isShowYears());
        assertTrue(anniv.isShowDays());
        assertEquals(AnnivInputActivity.RECURRING_OPTION_YEARLY, anniv.getRecurringOption());
        assertArrayEquals(new boolean[] {false, true, false, true}, anniv.getNotifyArray());
        Calendar stored = Calendar.getInstance();
        stored.setTimeInMillis(anniv.getDate());
        assertEquals(date.get(Calendar.DAY_OF_YEAR), stored.get(Calendar.DAY_OF_YEAR));
        waitFor("the card in FUTURE", () -> list(main, 0).getAdapter().getItemCount() == 1);
        assertEquals(0, list(main, 1).getAdapter().getItemCount());
    }

    @Test
    public void addsPastEntryToPastTabWithoutRepeatOrReminders() throws Exception {
        MainActivity main = launch();
        AnnivInputActivity editor = openEditor(main);
        fill(editor, "Graduation", day(30));
        editor.findViewById(R.id.mcvRecurringOption).performClick();
        ((RadioGroup) latestDialog().findViewById(R.id.rgRecurringOption)).check(R.id.rbYearly);
        done();
        editor.findViewById(R.id.mcvNotificationOptions).performClick();
        ((CheckBox) latestDialog().findViewById(R.id.cbD1)).setChecked(true);
        done();
        fill(editor, "Graduation", day(-400));
        editor.findViewById(R.id.btnSave).performClick();

        Anniv anniv = waitForEntry("Graduation");
        assertFalse(anniv.isCountDown());
        assertEquals(AnnivInputActivity.RECURRING_OPTION_NONE, anniv.getRecurringOption());
        assertArrayEquals(new boolean[4], anniv.getNotifyArray());
        waitFor("the card in PAST", () -> list(main, 1).getAdapter().getItemCount() == 1);
        assertEquals(0, list(main, 0).getAdapter().getItemCount());
    }

    @Test
    public void refusesTodayAndBlankTitleAndStoresNothing() throws Exception {
        MainActivity main = launch();
        AnnivInputActivity editor = openEditor(main);
        fill(editor, "Today", day(0));
        editor.findViewById(R.id.btnSave).performClick();
        assertEquals("Select a date different from today", ShadowToast.getTextOfLatestToast());
        fill(editor, "   ", day(3));
        editor.findViewById(R.id.btnSave).performClick();
        assertEquals("Please provide a title", ShadowToast.getTextOfLatestToast());

        assertFalse(editor.isFinishing());
        Thread.sleep(100);
        assertTrue(stored(true).isEmpty());
        assertTrue(stored(false).isEmpty());
    }

    @Test
    public void editUpdatesTheSameRow() throws Exception {
        MainActivity main = launch();
        Anniv added = add(main, "Birthday", 12);
        waitFor("the card", () -> list(main, 0).getChildCount() == 1);

        list(main, 0).getChildAt(0).findViewById(R.id.ivEdit).performClick();
        AnnivInputActivity editor = startedFrom(main);
        waitFor("the stored title", () -> text(editor, R.id.etTitle).equals("Birthday"));
        assertEquals(added.getDate(), Util.getDateFromDatePicker(editor.findViewById(R.id.dpDate)).getTime());
        fill(editor, "Mum's birthday", day(12));
        editor.findViewById(R.id.btnSave).performClick();

        Anniv edited = waitForEntry("Mum's birthday");
        assertEquals(added.getId(), edited.getId());
        assertEquals(1, stored(true).size());
    }

    @Test
    public void deleteAsksAndOnlyConfirmRemoves() throws Exception {
        MainActivity main = launch();
        add(main, "Trip", 5);
        waitFor("the card", () -> list(main, 0).getChildCount() == 1);

        list(main, 0).getChildAt(0).findViewById(R.id.ivDelete).performClick();
        assertEquals("Delete", ((TextView) latestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Thread.sleep(100);
        assertEquals(1, stored(true).size());

        list(main, 0).getChildAt(0).findViewById(R.id.ivDelete).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the list to empty", () -> list(main, 0).getAdapter().getItemCount() == 0);
        assertTrue(stored(true).isEmpty());
    }

    @Test
    public void clearAsksThenRemovesEveryEntry() throws Exception {
        MainActivity main = launch();
        add(main, "Soon", 5);
        add(main, "Long ago", -5);

        main.findViewById(R.id.clMenu).performClick();
        ShadowPopupMenu menu = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        menu.getOnMenuItemClickListener().onMenuItemClick(
                ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.itemClear));
        assertEquals("Clear entries", ((TextView) latestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("both lists to empty", () -> list(main, 0).getAdapter().getItemCount() == 0
                && list(main, 1).getAdapter().getItemCount() == 0);
        assertTrue(stored(true).isEmpty());
        assertTrue(stored(false).isEmpty());
    }

    @Test
    public void reminderFlagsSurviveTheConverterAtTheAskedSize() {
        boolean[] flags = {true, false, false, true};
        assertArrayEquals(flags, BooleanArrayConverter.toBooleanArray(BooleanArrayConverter.fromBooleanArray(flags), 4));
        assertArrayEquals(new boolean[4], BooleanArrayConverter.toBooleanArray("", 4));
        assertArrayEquals(new boolean[4], BooleanArrayConverter.toBooleanArray(null, 4));
        assertArrayEquals(new boolean[] {true, false}, BooleanArrayConverter.toBooleanArray("1011", 2));
    }
}
