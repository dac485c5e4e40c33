package com.bravilix.annivcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

public class AboutAdsAndCrashTest extends AppTest {
    private Activity openFromMenu(MainActivity main, int item) throws Exception {
        main.findViewById(R.id.clMenu).performClick();
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(item));
        return startedFrom(main);
    }

    @Test
    public void aboutShowsTheManifestVersion() throws Exception {
        Activity about = openFromMenu(launch(), R.id.itemAbout);
        assertEquals("Version 1.0 (1)", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
    }

    @Test
    public void versionHistoryShowsTheRawFileLineByLine() throws Exception {
        Activity history = openFromMenu(launch(), R.id.itemHistory);
        String text = ((TextView) history.findViewById(R.id.tvVersionHistory)).getText().toString();
        assertTrue(text, text.startsWith("\nVersion 1.0 (1)\n- "));
    }

    @Test
    public void saveWithTheAdStandInStoresAndCloses() throws Exception {
        MainActivity main = launch();
        AnnivInputActivity editor = openEditor(main);
        fill(editor, "No ads", day(2));
        editor.findViewById(R.id.btnSave).performClick();

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertNull(shadowOf(editor).getNextStartedActivity());
        waitForEntry("No ads");
    }

    @Test
    public void crashIsLoggedOnceAndHandedToTheEarlierDefault() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
        try {
            openFromMenu(launch(), R.id.itemAbout);
            RuntimeException crash = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertEquals(1, handedOn.size());
            assertSame(crash, handedOn.get(0));
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ExceptionHandler");
            assertEquals(1, logs.size());
            assertTrue(logs.get(0).msg, logs.get(0).msg.contains(AboutActivity.class.getName()));
            assertSame(crash, logs.get(0).throwable);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
