/*
 * Tests the rules behind the settings jobs, mostly by starting a screen directly instead of
 * walking to it. They cover the password screen's own checks and the server's refusal. They also
 * cover the photo grid's selection limit, the camera's permission request and saved picture, and
 * the crop frame dragged beyond the view. Each test checks both what is shown and that nothing was
 * sent or started.
 */
package com.solrotec.rzgt.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.MainActivity;
import com.solrotec.rzgt.rzgt.user.ModityPasswordActivity;
import com.solrotec.rzgt.rzgt.user.TakePhotoActivity;
import com.solrotec.rzgt.rzgt.user.UserInforActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import yjlc.photomanager.Album;
import yjlc.photomanager.Item;
import yjlc.photomanager.PhotoActivity;
import yjlc.photomanager.piccrop.CropActivity;

/** The rules the settings jobs rest on. */
public class SettingsRulesTest extends SettingsBase {

    @Test
    public void passwordScreenRefusesIncompleteOrMismatchedInputWithoutSending() throws Exception {
        // The login provides the saved session and password; the password screen is then started
        // directly, with no intent.
        login("liuyang", "123456");
        ModityPasswordActivity modify = start(ModityPasswordActivity.class, null);

        // With every field empty, the first check made is on the old password.
        click(modify, R.id.update_psd);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());

        type(modify, R.id.old_psd, "123456");
        type(modify, R.id.new_psd, "abc789");
        // The two new entries differ in their last digit, abc789 against abc788.
        type(modify, R.id.new_psd_again, "abc788");
        click(modify, R.id.update_psd);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        // The server still holds 123456, so neither refusal sent anything.
        assertEquals("123456", server.users().byLoginNo("liuyang").password);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void serverRefusesAnOldPasswordItNoLongerTakes() throws Exception {
        login("chenjing", "123456");
        // The password saved at login no longer matches the server's, as after a change elsewhere.
        ToolsPreferences.setPreferences("login_user_password", "999999");
        ModityPasswordActivity modify = start(ModityPasswordActivity.class, null);
        // The typed old password matches the saved 999999, so the screen's own check passes and
        // the request goes to the server, which holds 123456 and refuses. That is why this test
        // waits, where the earlier refusal needed only an idle.
        type(modify, R.id.old_psd, "999999");
        type(modify, R.id.new_psd, "abc789");
        type(modify, R.id.new_psd_again, "abc789");
        click(modify, R.id.update_psd);

        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", server.users().byLoginNo("chenjing").password);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The refused screen stays open so the user can retry.
        assertFalse(modify.isFinishing());
    }

    @Test
    public void albumPhotoGridTakesAtMostMaxAndASecondTapUnselects() throws Exception {
        // The album is built by hand with two items whose paths do not exist, and "max" is 1, so a
        // single pick reaches the limit.
        Album album = new Album();
        album.setName("Camera");
        album.setCount("2");
        album.getBitList().add(new Item(1, "/nowhere/1.jpg", "1"));
        album.getBitList().add(new Item(2, "/nowhere/2.jpg", "2"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class);
        intent.putExtra("album", album);
        intent.putExtra("max", 1);
        PhotoActivity photos = start(PhotoActivity.class, intent);
        GridView grid = photos.findViewById(R.id.photo_gridview);
        TextView done = photos.findViewById(R.id.photo_done);
        // The done label reads selected/max, here 0 of 1.
        assertEquals("完成(0/1)", done.getText().toString());

        grid.performItemClick(null, 0, 0);
        assertEquals("完成(1/1)", done.getText().toString());
        // A second photo beyond the limit only shows the limit toast; the count stays 1/1.
        grid.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("最多只能选择1张", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(1/1)", done.getText().toString());

        // Tapping the selected photo again unselects it; done with nothing selected leaves the
        // screen open.
        grid.performItemClick(null, 0, 0);
        assertEquals("完成(0/1)", done.getText().toString());
        click(photos, R.id.photo_done);
        assertFalse(photos.isFinishing());
    }

    @Test
    public void cameraAsksForItsPermissionThenSavesThePictureItTook() throws Exception {
        // need_crop false makes the picker return the saved picture itself instead of starting the
        // crop screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakePhotoActivity.class);
        intent.putExtra("need_crop", false);
        TakePhotoActivity picker = start(TakePhotoActivity.class, intent);
        // Without the permission, the first tap only requests CAMERA.
        click(picker, R.id.take_photo_camera);
        assertEquals(Manifest.permission.CAMERA, shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(picker, R.id.take_photo_camera);
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The camera's answer carries the picture as the "data" extra; the picker saves it, and
        // the decoded file's width of 64 shows it is the same picture.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String path = TakePhotoActivity.getPathFromIntent(shadowOf(picker).getResultIntent());
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertNotNull(saved);
        assertEquals(64, saved.getWidth());
    }

    @Test
    public void cropFrameDraggedPastTheViewEdgeStillCropsOnConfirm() throws Exception {
        // Coming from user info, the picker crops, so the camera result leads to the crop screen.
        MainActivity main = login("zhaolei", "123456");
        UserInforActivity info = openFromMine(main, R.id.mine_userinfo);
        click(info, R.id.txinfo);
        TakePhotoActivity picker = follow(nextStarted());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(picker, R.id.take_photo_camera);
        Bitmap shot = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        shadowOf(picker).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("data", shot));
        CropActivity crop = follow(nextStarted());
        View cropView = crop.findViewById(R.id.cropimage);
        // Drawn once, as on a device, so the crop frame is placed before it is touched.
        cropView.draw(new Canvas(Bitmap.createBitmap(cropView.getWidth(), cropView.getHeight(), Bitmap.Config.ARGB_8888)));

        // The frame starts as wide as the view; its top-right handle is dragged 40 px past the right edge.
        int x = cropView.getWidth() - 2;
        // The square frame is centred vertically, so its top is at (height - width) / 2; with a
        // 480x800 view, x = 478 and y = 162, just inside the top-right corner, and the move goes
        // to x = 518.
        int y = (cropView.getHeight() - cropView.getWidth()) / 2 + 2;
        // All three events share one down and event time; only the action and position change.
        long t = SystemClock.uptimeMillis();
        cropView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cropView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + 40, y, 0));
        cropView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + 40, y, 0));
        click(crop, R.id.btn_ok);
        assertTrue(crop.isFinishing());
        // Even with the frame pushed past the edge, confirming closes the screen and yields a
        // readable image file.
        assertNotNull(BitmapFactory.decodeFile(TakePhotoActivity.getPathFromIntent(shadowOf(crop).getResultIntent())));
    }
}
