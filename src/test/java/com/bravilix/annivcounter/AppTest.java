package com.bravilix.annivcounter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bravilix.annivcounter.database.AnnivDatabase;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as the launcher does and waits for Room's background work; forgets the
 * process-wide database and Glide between tests.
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
    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    @After
    public void forgetProcessState() throws Exception {
        Field instance = AnnivDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        AnnivDatabase database = (AnnivDatabase) instance.get(null);
        if (database != null) {
            database.close();
            instance.set(null, null);
        }
        Glide.tearDown();
    }
}
