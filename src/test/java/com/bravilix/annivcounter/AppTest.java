package com.bravilix.annivcounter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.bravilix.annivcounter.database.AnnivDatabase;
import com.bravilix.annivcounter.models.Anniv;
import com.bravilix.annivcounter.util.Util;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the app as the launcher does and waits for Room's background work; deletes the
 * process-wide database and forgets it and Glide between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Resolves the manifest's launcher entry and starts that activity. */
    @SuppressWarnings("unchecked")
    protected MainActivity launch() throws ClassNotFoundException {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
        idle();
        return activity;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, while Room works on its own threads. */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Starts the activity that the last click asked for, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T startedFrom(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> started = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(started, intent).setup().get();
        idle();
        return activity;
    }

    /** Today plus the given number of days, as a Calendar at this time of day. */
    protected static Calendar day(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return calendar;
    }

    /** Midnight, local time, of today plus the given number of days. */
    protected static long midnight(int daysFromToday) {
        Calendar day = day(daysFromToday);
        return Util.convertToDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).getTime();
    }

    /** Fills the editor's title and date; the dialogs and Save are left to the caller. */
    protected static void fill(AnnivInputActivity editor, String title, Calendar date) {
        ((EditText) editor.findViewById(R.id.etTitle)).setText(title);
        ((DatePicker) editor.findViewById(R.id.dpDate)).updateDate(date.get(Calendar.YEAR),
                date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    /** Opens the editor through the add button. */
    protected AnnivInputActivity openEditor(MainActivity main) throws Exception {
        main.findViewById(R.id.clAdd).performClick();
        return startedFrom(main);
    }

    /** Adds an entry through clAdd and the editor's Save, and waits until it is stored. */
    protected Anniv add(MainActivity main, String title, int daysFromToday) throws Exception {
        AnnivInputActivity editor = openEditor(main);
        fill(editor, title, day(daysFromToday));
        editor.findViewById(R.id.btnSave).performClick();
        return waitForEntry(title);
    }

    protected AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses the latest dialog's Done; its listener runs from the main looper. */
    protected void done() {
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Every stored entry of one count type, read from the app's own database. */
    protected List<Anniv> stored(boolean isCountDown) throws Exception {
        LiveData<List<Anniv>> liveData = AnnivDatabase.getInstance(context()).annivDao().getAllByCountType(isCountDown);
        List<List<Anniv>> values = new ArrayList<>();
        Observer<List<Anniv>> observer = values::add;
        liveData.observeForever(observer);
        waitFor("a database result", () -> !values.isEmpty());
        liveData.removeObserver(observer);
        return values.get(0);
    }

    protected Anniv waitForEntry(String title) throws Exception {
        Anniv[] found = new Anniv[1];
        waitFor("entry " + title, () -> {
            for (boolean type : new boolean[] {true, false}) {
                for (Anniv anniv : stored(type)) {
                    if (title.equals(anniv.getTitle())) {
                        found[0] = anniv;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** The list of one tab: 0 is FUTURE, 1 is PAST. */
    protected RecyclerView list(MainActivity main, int tab) {
        return main.getSupportFragmentManager().findFragmentByTag("f" + tab).requireView()
                .findViewById(R.id.rvList);
    }

    @After
    public void forgetProcessState() throws Exception {
        Field instance = AnnivDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        AnnivDatabase database = (AnnivDatabase) instance.get(null);
        if (database != null) {
            String path = database.getOpenHelper().getWritableDatabase().getPath();
            database.close();
            instance.set(null, null);
            SQLiteDatabase.deleteDatabase(new File(path));
        }
        Glide.tearDown();
    }
}
