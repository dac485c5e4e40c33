/*
 * Checks the first screen a launch shows: exactly two tabs labelled FUTURE and PAST, and with no
 * entries stored the empty-list text becomes visible.
 */
package com.bravilix.annivcounter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

public class MainActivityTest extends AppTest {
    @Test
    public void startsWithFutureAndPastTabsAndEmptyLists() throws Exception {
        MainActivity activity = launch();

        TabLayout tabs = activity.findViewById(R.id.tabMain);
        assertEquals(2, tabs.getTabCount());
        assertEquals("FUTURE", tabs.getTabAt(0).getText().toString());
        assertEquals("PAST", tabs.getTabAt(1).getText().toString());
        // The empty-list view is polled rather than read once, and may be null until it is in the
        // layout.
        waitFor("the empty-list text", () -> {
            View empty = activity.findViewById(R.id.tvEmptyList);
            return empty != null && empty.getVisibility() == View.VISIBLE;
        });
        System.out.println("MainActivity opened from the launcher entry: tabs FUTURE and PAST, no entries yet");
    }
}
