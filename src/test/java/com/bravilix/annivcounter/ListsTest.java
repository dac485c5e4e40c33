/*
 * Drives the main screen under Robolectric to check how entries are listed and browsed. It covers
 * cards in the future and past tabs, yearly entries moving on a year, the sort choice and its
 * stored preference, the full-screen pager opened from a card, and the calendar-day rules of the
 * date helpers. Each screen test launches the activity, adds entries through helpers inherited
 * from AppTest, waits until the lists hold the expected cards, then reads card views by id. Tab 0
 * holds entries still ahead and tab 1 those already passed, as the first test's asserts show.
 */
package com.bravilix.annivcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bravilix.annivcounter.database.AnnivViewModel;
import com.bravilix.annivcounter.models.Anniv;
import com.bravilix.annivcounter.models.DateDiff;
import com.bravilix.annivcounter.util.Util;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ListsTest extends AppTest {
    /**
     * Returns the text of the view with this id inside parent, or null when that view is not
     * VISIBLE, so a hidden field can be checked with assertNull instead of reading text it still
     * holds.
     */
    private static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /**
     * Collects the title of each child the tab's RecyclerView has laid out, in on-screen order;
     * only attached children are read, which is enough for the short lists these tests build.
     */
    private List<String> titles(MainActivity main, int tab) {
        RecyclerView list = list(main, tab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.tvTitle));
        }
        return titles;
    }

    @Test
    public void cardsCountWholeDaysToAndSinceTheDate() throws Exception {
        MainActivity main = launch();
        add(main, "Ahead", 10);
        add(main, "Behind", -5);
        // Waiting for exactly one card in each tab confirms that +10 went to tab 0 and -5 to tab 1
        // before any view is read.
        waitFor("both cards", () -> list(main, 0).getChildCount() == 1 && list(main, 1).getChildCount() == 1);

        View ahead = list(main, 0).getChildAt(0);
        Calendar date = day(10);
        assertEquals(Util.formatDate(date.getTime()), text(ahead, R.id.tvDate));
        // An entry 10 days ahead shows 10 with the remaining label, while the past label and the
        // years field are hidden, so text() gives null for them.
        assertEquals("10", text(ahead, R.id.tvDays));
        assertEquals("remaining", text(ahead, R.id.tvRemaining));
        assertNull(text(ahead, R.id.tvPast));
        assertNull(text(ahead, R.id.tvYears));
        View behind = list(main, 1).getChildAt(0);
        // Five days back shows 5, not -5: the number is a size, and the past label carries the
        // direction.
        assertEquals("5", text(behind, R.id.tvDays));
        assertEquals("past", text(behind, R.id.tvPast));
        assertNull(text(behind, R.id.tvRemaining));
    }

    @Test
    public void yearlyEntryRollsOverAndIsSaved() throws Exception {
        MainActivity main = launch();
        // Two yearly entries: one 3 days ahead, later moved into the past, and one 400 days ahead,
        // more than a year out.
        for (int days : new int[] {3, 400}) {
            AnnivInputActivity editor = openEditor(main);
            fill(editor, "Yearly " + days, day(days));
            // Opens the recurrence dialog, whose radio group is set to yearly before done() and
            // the save click.
            editor.findViewById(R.id.mcvRecurringOption).performClick();
            ((RadioGroup) latestDialog().findViewById(R.id.rgRecurringOption)).check(R.id.rbYearly);
            done();
            editor.findViewById(R.id.btnSave).performClick();
        }
        Anniv passed = waitForEntry("Yearly 3");
        // Moving the stored date back 6 days turns 3 days ahead into 3 days past, so the entry
        // becomes a yearly date that has passed.
        long passedDate = passed.getDate() - 6 * 86_400_000L;
        passed.setDate(passedDate);
        new AnnivViewModel(main.getApplication()).update(passed);

        // After that update the stored date must move forward by exactly one year, as
        // Util.getAdjustedYear(passedDate, 1) gives, so the test polls until it matches.
        waitFor("the passed date to move on a year",
                () -> waitForEntry("Yearly 3").getDate() == Util.getAdjustedYear(passedDate, 1));
        // The entry picked 400 days ahead must be stored one year earlier at midnight, that is, as
        // its next occurrence about 35 days out.
        assertEquals(Util.getAdjustedYear(midnight(400), -1), waitForEntry("Yearly 400").getDate());
    }

    @Test
    public void sortChoiceReordersAtOnceAndIsKept() throws Exception {
        MainActivity main = launch();
        add(main, "Beta", 8);
        add(main, "Alpha", 9);
        waitFor("two cards", () -> list(main, 0).getChildCount() == 2);
        // Before any choice Beta (8 days) comes before Alpha (9 days), the reverse of alphabetical
        // order, so the reorder below can be seen.
        assertEquals(Arrays.asList("Beta", "Alpha"), titles(main, 0));

        main.findViewById(R.id.clSort).performClick();
        // Clicks item 2 of the sort dialog's list; after idling, the cards must already read
        // Alpha, Beta, and 2 must be stored under sort_type in the app's shared preferences.
        latestDialog().getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals(Arrays.asList("Alpha", "Beta"), titles(main, 0));
        assertEquals(2, context().getSharedPreferences(context().getString(R.string.shared_preference_name), 0).getInt("sort_type", -1));

        // A fresh launch must read the stored choice and show the same Alpha, Beta order.
        MainActivity restarted = launch();
        waitFor("two cards", () -> list(restarted, 0).getChildCount() == 2);
        assertEquals(Arrays.asList("Alpha", "Beta"), titles(restarted, 0));
    }

    @Test
    public void browserOpensOnTappedEntryAndClosesOnBackOrLastDelete() throws Exception {
        MainActivity main = launch();
        add(main, "First", 4);
        Anniv second = add(main, "Second", 6);
        add(main, "Only past", -2);
        waitFor("the cards", () -> list(main, 0).getChildCount() == 2 && list(main, 1).getChildCount() == 1);
        // Kept so the status bar can be checked to return to this colour once the browser closes.
        int statusBarBefore = main.getWindow().getStatusBarColor();

        // Tapping the second future card (child 1) opens the browser fragment in the dlMain
        // container on that entry's page.
        list(main, 0).getChildAt(1).findViewById(R.id.viewAnnivCard).performClick();
        idle();
        BrowserFragment browser = (BrowserFragment) main.getSupportFragmentManager().findFragmentById(R.id.dlMain);
        ViewPager2 pager = browser.requireView().findViewById(R.id.imagePager);
        waitFor("the tapped page", () -> pager.getCurrentItem() == 1);
        // ViewPager2 hosts its pages in an inner RecyclerView, its first child, so a page view is
        // found by adapter position through that list's layout manager.
        View page = ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(1);
        assertEquals("Second", text(page, R.id.tvTitle));
        assertEquals("6", text(page, R.id.tvDays));
        // While the browser shows an entry, the status bar takes that entry's background colour.
        assertEquals(second.getBackgroundColor(), main.getWindow().getStatusBarColor());
        // Swiping to page 0 and then renaming the entry in storage checks that page 1's title
        // refreshes without the pager jumping back to it.
        pager.setCurrentItem(0, false);
        second.setTitle("Second renamed");
        new AnnivViewModel(main.getApplication()).update(second);
        waitFor("the renamed page", () -> "Second renamed".equals(
                text(((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(1), R.id.tvTitle)));
        assertEquals("a change keeps the swiped page", 0, pager.getCurrentItem());

        // Back removes the browser fragment and restores the status bar colour recorded earlier.
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.dlMain));
        assertEquals(statusBarBefore, main.getWindow().getStatusBarColor());

        ((TabLayout) main.findViewById(R.id.tabMain)).getTabAt(1).select();
        idle();
        // Tab 1 holds only the past entry, so its browser has a single page, read as child 0 of
        // the inner RecyclerView.
        list(main, 1).getChildAt(0).findViewById(R.id.viewAnnivCard).performClick();
        idle();
        View pastPage = ((RecyclerView) ((ViewPager2) main.getSupportFragmentManager().findFragmentById(R.id.dlMain)
                .requireView().findViewById(R.id.imagePager)).getChildAt(0)).getChildAt(0);
        pastPage.findViewById(R.id.ivDelete).performClick();
        // Confirming the delete removes the last entry this browser shows, so the browser must
        // close by itself and stored(false) must come back empty.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the browser to close", () -> main.getSupportFragmentManager().findFragmentById(R.id.dlMain) == null);
        assertTrue(stored(false).isEmpty());
    }

    @Test
    public void recreatedScreenKeepsTheBrowsedPageAndSort() throws Exception {
        // Built with an ActivityController rather than launch() so that the same activity can be
        // recreated, as on a configuration change.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        add(controller.get(), "First", 4);
        add(controller.get(), "Second", 6);
        waitFor("the cards", () -> list(controller.get(), 0).getChildCount() == 2);
        list(controller.get(), 0).getChildAt(1).findViewById(R.id.viewAnnivCard).performClick();
        idle();
        ((ViewPager2) controller.get().findViewById(R.id.imagePager)).setCurrentItem(0, false);

        // After recreation the browser fragment must come back with both FUTURE entries and stay
        // on page 0, where the pager was moved before.
        MainActivity recreated = controller.recreate().get();
        ViewPager2 pager = recreated.getSupportFragmentManager().findFragmentById(R.id.dlMain).requireView()
                .findViewById(R.id.imagePager);
        waitFor("the FUTURE entries", () -> pager.getAdapter().getItemCount() == 2);
        assertEquals(0, pager.getCurrentItem());

        // After backing out of the restored browser, the sort control must still open its dialog.
        recreated.getOnBackPressedDispatcher().onBackPressed();
        idle();
        recreated.findViewById(R.id.clSort).performClick();
        assertTrue("the sort choices open", latestDialog().isShowing());
    }

    @Test
    public void dateRulesCountCalendarDays() {
        // The default zone is set to New York and put back in finally, so the daylight-saving case
        // below does not depend on the machine's zone and other tests keep theirs.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            Date tomorrow = Util.convertToDate(2026, Calendar.MARCH, 9);
            // 72,000,000 ms is 20 hours, so the reference time is 20:00 on 8 March, four hours
            // before the 9th; it still counts as 1 day left, not 0, because calendar days are
            // compared.
            DateDiff beforeMidnight = new DateDiff(tomorrow, new Date(Util.convertToDate(2026, Calendar.MARCH, 8).getTime() + 72_000_000L));
            assertEquals(1, beforeMidnight.getDays());
            assertFalse(beforeMidnight.isAnnivPast());
            // 8 March 2026 is 23 hours long in New York: still three days from the 7th to the 10th.
            DateDiff acrossChange = new DateDiff(Util.convertToDate(2026, Calendar.MARCH, 10), Util.convertToDate(2026, Calendar.MARCH, 7));
            assertEquals(3, acrossChange.getDays());
            // From 1 February 2024 to 7 March 2025 the date has passed; with years included this
            // splits into 1 year plus 34 days (28 days to 1 March 2025, then 6 more to the 7th).
            DateDiff withYears = new DateDiff(Util.convertToDate(2024, Calendar.FEBRUARY, 1), Util.convertToDate(2025, Calendar.MARCH, 7));
            withYears.setIncludeYears(true);
            assertTrue(withYears.isAnnivPast());
            assertEquals(1, withYears.getYears());
            assertEquals(34, withYears.getDisplayDays());
        } finally {
            TimeZone.setDefault(zone);
        }
        // Back in the original zone, a date built from today's year, month and day counts as today
        // and not after now, while the same date plus 86,400,000 ms (one day) is after now.
        Calendar now = Calendar.getInstance();
        Date today = Util.convertToDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        assertTrue(Util.isSameDateAsToday(today));
        assertFalse(Util.isDateAfterNow(today));
        assertTrue(Util.isDateAfterNow(new Date(today.getTime() + 86_400_000L)));
    }
}
