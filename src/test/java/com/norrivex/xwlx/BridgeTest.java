/*
 * Tests the MainActivity methods that Unity calls for device features: the image picker, the
 * clipboard, asset text, the static helpers of CommonBaseActivity, and the U3DInterface calls into
 * Unity. Each test starts from a freshly launched MainActivity. Results are read from the
 * activity's shadow, from files, and from the "Unity" log entries that AppLauncher.toUnity
 * collects.
 */
package com.norrivex.xwlx;

import static com.norrivex.xwlx.AppLauncher.last;
import static com.norrivex.xwlx.AppLauncher.launch;
import static com.norrivex.xwlx.AppLauncher.toUnity;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * JUnit makes a new instance for each test method, so every test launches the app again and
     * starts with reset static state.
     */
    private final MainActivity main = launch().get();

    @Test
    public void albumCopiesPickedImageIntoPicturesAndTellsUnity() throws Exception {
        main.OpenAlbum();
        // OpenAlbum is expected to start ACTION_PICK for a result; keeping that request lets
        // receiveResult answer the same request.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picked = new File(main.getCacheDir(), "kitten.png");
        byte[] image = {1, 2, 3, 4};
        Files.write(picked.toPath(), image);
        Uri uri = Uri.parse("content://picker/images/7");
        // The cursor answers only the MediaStore DATA column, at index 0, with the picked file's
        // path; any other column gives -1.
        shadowOf(main.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return column.equals(MediaStore.Images.Media.DATA) ? 0 : -1; }
            @Override public String getString(int column) { return picked.getPath(); }
            @Override public void close() { }
        });
        // The same bytes are also served as the uri's stream, so the copy succeeds whether the
        // activity reads through the path or through the content resolver.
        shadowOf(main.getContentResolver()).registerInputStream(uri, new FileInputStream(picked));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        // The copy is expected to keep the source's name, kitten.png, under the app's external
        // Pictures folder.
        File saved = new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "kitten.png");
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
        // Unity is expected to get the saved file's absolute path, not the content uri.
        assertEquals("SDKInterface.OnOpenAlbum: " + saved, last(toUnity()));
    }

    @Test
    public void clipboardGetsText() {
        main.setClipboard("邀请码 42");
        assertEquals("邀请码 42", main.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void assetTextIsUtf8() {
        assertEquals("西游 xiyou\n", main.getFromAssets("greeting.txt"));
    }

    @Test
    public void helpersGiveTheirValues() {
        assertEquals("0", CommonBaseActivity.getManifestMeta(main, "unity.splash-mode"));
        // md5 is expected as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonBaseActivity.md5("abc"));
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", CommonBaseActivity.getAndroidId(main));
        // Only checks that a serial comes back; its value depends on the runtime.
        assertNotNull(CommonBaseActivity.getDeviceSerial());
    }

    @Test
    public void helpersMapEmptyAndMissingValues() {
        // CheckValue maps the text "null" and the empty string to "0", and passes other values
        // through unchanged.
        assertEquals(asList("0", "0", "7"), asList(CommonBaseActivity.CheckValue("null"), CommonBaseActivity.CheckValue(""),
                CommonBaseActivity.CheckValue("7")));
        // The edge cases do not throw: an empty input hashes to "", a missing asset reads as "",
        // and a missing meta-data key gives null.
        assertEquals("", CommonBaseActivity.md5(""));
        assertEquals("", main.getFromAssets("missing.txt"));
        assertNull(CommonBaseActivity.getManifestMeta(main, "missing"));
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        // An empty Android id is reported as "0".
        assertEquals("0", CommonBaseActivity.getAndroidId(main));
    }

    @Test
    public void messagesReachUnity() {
        U3DInterface.Call("OnPay", "ok");
        U3DInterface.Call("Shop", "OnPay", "ok");
        U3DInterface.SendMessage(MessageType.ON_LOGIN, "ok");
        // Two-argument Call goes to object SDKInterface, and the three-argument form names the
        // object. SendMessage always calls OnMessage with "<type>;<payload>", where ON_LOGIN
        // appears as 2.
        assertEquals(asList("SDKInterface.OnPay: ok", "Shop.OnPay: ok", "SDKInterface.OnMessage: 2;ok"), toUnity());
    }
}
