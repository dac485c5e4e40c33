/*
 * Tests the picture paths of the entry editor and of the browser page: picking a gallery picture,
 * taking one with the camera after the permission check, and saving or sharing a page as PNG.
 * Picture files are written into the cache directory and handed back through Robolectric's
 * recorded activity results, so no real gallery or camera app runs. Saved and shared images are
 * checked through the insert statements the shadow content resolver records and through the bytes
 * of the shared stream.
 */
package com.bravilix.annivcounter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class PicturesTest extends AppTest {
    /**
     * Opens the picture options dialog from the editor's image and clicks the given list index;
     * the tests use 0 for the camera and 1 for the gallery.
     */
    private void choose(AnnivInputActivity editor, int option) {
        editor.findViewById(R.id.ivPic).performClick();
        latestDialog().getListView().performItemClick(null, option, option);
    }

    /**
     * Writes content as UTF-8 bytes into a cache file and returns its file Uri, so a later byte
     * comparison shows whether the app copied it.
     */
    private Uri picture(String name, String content) throws Exception {
        File file = new File(context().getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(file);
    }

    /**
     * Takes the ACTION_PICK request the editor started and answers it with RESULT_OK and the given
     * Uri as data, as a gallery app would.
     */
    private void pickFromGallery(AnnivInputActivity editor, Uri picked) {
        choose(editor, 1);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /**
     * Reads the whole file behind a file Uri through its plain path.
     */
    private static byte[] bytes(Uri uri) throws Exception {
        return Files.readAllBytes(new File(uri.getPath()).toPath());
    }

    @Test
    public void galleryPickIsKeptAsOwnCopyAndReplacedOnEdit() throws Exception {
        MainActivity main = launch();
        AnnivInputActivity editor = openEditor(main);
        fill(editor, "Beach", day(20));
        Uri source = picture("beach.jpg", "first picture");
        pickFromGallery(editor, source);
        editor.findViewById(R.id.btnSave).performClick();

        // The stored Uri must differ from the picked one, lie under the app's files directory and
        // hold identical bytes: the app keeps its own copy.
        Uri copy = waitForEntry("Beach").getImageUri();
        assertNotEquals(source, copy);
        assertTrue(copy.getPath().startsWith(context().getFilesDir().getPath()));
        assertArrayEquals(bytes(source), bytes(copy));

        waitFor("the card", () -> list(main, 0).getChildCount() == 1);
        // Editing only the title, without a new pick, must keep the very same copy Uri.
        list(main, 0).getChildAt(0).findViewById(R.id.ivEdit).performClick();
        AnnivInputActivity unchanged = startedFrom(main);
        waitFor("the form", () -> "Beach".equals(((TextView) unchanged.findViewById(R.id.etTitle)).getText().toString()));
        fill(unchanged, "Beach again", day(20));
        unchanged.findViewById(R.id.btnSave).performClick();
        assertEquals(copy, waitForEntry("Beach again").getImageUri());

        list(main, 0).getChildAt(0).findViewById(R.id.ivEdit).performClick();
        AnnivInputActivity replacing = startedFrom(main);
        waitFor("the form", () -> "Beach again".equals(((TextView) replacing.findViewById(R.id.etTitle)).getText().toString()));
        fill(replacing, "Mountain", day(20));
        // Picking a new picture on edit must give a new copy with the new bytes and delete the old
        // copy's file.
        pickFromGallery(replacing, picture("mountain.jpg", "second picture"));
        replacing.findViewById(R.id.btnSave).performClick();

        Uri newCopy = waitForEntry("Mountain").getImageUri();
        assertNotEquals(copy, newCopy);
        assertEquals("second picture", new String(bytes(newCopy), StandardCharsets.UTF_8));
        assertFalse(new File(copy.getPath()).exists());
    }

    @Test
    public void cameraAsksPermissionFirstThenCaptures() throws Exception {
        MainActivity main = launch();
        AnnivInputActivity editor = openEditor(main);
        choose(editor, 0);
        // Choosing the camera first requests CAMERA, and no capture intent may start before the
        // answer comes.
        assertEquals(Manifest.permission.CAMERA, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(editor).getNextStartedActivityForResult().intent.getAction());

        int code = shadowOf(editor).getLastRequestedPermission().requestCode;
        // Denying shows a toast and starts nothing; the same request code is then answered again
        // with a grant.
        editor.onRequestPermissionsResult(code, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Camera permission denied", ShadowToast.getTextOfLatestToast());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the permission granted, the capture intent starts and carries an EXTRA_OUTPUT Uri
        // for the picture.
        editor.onRequestPermissionsResult(code, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void pageIsSavedAsPngAndShared() throws Exception {
        MainActivity main = launch();
        add(main, "Anniversary", 9);
        waitFor("the card", () -> list(main, 0).getChildCount() == 1);
        list(main, 0).getChildAt(0).findViewById(R.id.viewAnnivCard).performClick();
        idle();
        ViewPager2 pager = main.getSupportFragmentManager().findFragmentById(R.id.dlMain).requireView().findViewById(R.id.imagePager);
        // Waits until the pager's inner RecyclerView holds its single page and checks the page has
        // a width, so there is something to draw into the PNG.
        waitFor("the page", () -> ((RecyclerView) pager.getChildAt(0)).getChildCount() == 1);
        View page = ((RecyclerView) pager.getChildAt(0)).getChildAt(0);
        assertTrue(page.getWidth() > 0);

        // Saving must insert exactly one MediaStore row, typed image/png under
        // Pictures/AnnivCounter, and toast where it went.
        page.findViewById(R.id.ivSave).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image saved to gallery: "));
        List<ContentValues> rows = insertedRows();
        assertEquals(1, rows.size());
        assertEquals("image/png", rows.get(0).getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("Pictures/AnnivCounter", rows.get(0).getAsString(MediaStore.Images.Media.RELATIVE_PATH));

        // Sharing starts a chooser wrapping an image/png ACTION_SEND, and the stream it carries
        // must begin with the PNG signature 0x89 'P' 'N' 'G'.
        page.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        byte[] png = new byte[4];
        context().getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)).read(png);
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, png);
        // Sharing also inserts a row, so two inserts are recorded in all.
        assertEquals(2, insertedRows().size());
    }

    /**
     * Gathers the ContentValues of every insert the shadow resolver has recorded so far, in order.
     */
    private List<ContentValues> insertedRows() {
        List<ContentValues> rows = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement insert
                : shadowOf(context().getContentResolver()).getInsertStatements()) {
            rows.add(insert.getContentValues());
        }
        return rows;
    }
}
