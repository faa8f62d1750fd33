/*
 * End-to-end tests of the jobs reached from the 我的 tab. Each test logs in, walks from the tab to
 * the screen under test and drives it as a user would, then checks what the screens show, start or
 * finish. Robolectric does not hand a finished screen's result to the screen that started it, so
 * the avatar test keeps each request intent and passes the result back with deliver, in the order
 * the screens close.
 */
package com.solrotec.rzgt.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.MainActivity;
import com.solrotec.rzgt.rzgt.user.FeedBackActivity;
import com.solrotec.rzgt.rzgt.user.LoginActivity;
import com.solrotec.rzgt.rzgt.user.ModityPasswordActivity;
import com.solrotec.rzgt.rzgt.user.SettingAcitivty;
import com.solrotec.rzgt.rzgt.user.TakePhotoActivity;
import com.solrotec.rzgt.rzgt.user.UserInforActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import yjlc.photomanager.PhotoActivity;
import yjlc.photomanager.PhotoAlbumActivity;
import yjlc.photomanager.piccrop.CropActivity;

/** The jobs of the "我的" tab: push switch, password change, avatar and feedback. */
public class SettingsJobsTest extends SettingsBase {

    @Test
    public void pushSwitchTurnsOnAndOffAndStaysSoOnTheNextOpen() throws Exception {
        MainActivity main = login("zhangwei", "123456");
        SettingAcitivty settings = openFromMine(main, R.id.mine_setting);
        // A fresh login shows the switch off (guan); each tap flips it, and a newly opened
        // settings screen must show the same state, which proves it was saved and not just drawn.
        assertEquals(R.mipmap.guan, imageOf(settings, R.id.kg));

        click(settings, R.id.push);
        assertEquals(R.mipmap.kai, imageOf(settings, R.id.kg));
        settings = openFromMine(main, R.id.mine_setting);
        assertEquals(R.mipmap.kai, imageOf(settings, R.id.kg));

        click(settings, R.id.push);
        assertEquals(R.mipmap.guan, imageOf(settings, R.id.kg));
        settings = openFromMine(main, R.id.mine_setting);
        assertEquals(R.mipmap.guan, imageOf(settings, R.id.kg));
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginTakes() throws Exception {
        MainActivity main = login("wangqiang", "123456");
        SettingAcitivty settings = openFromMine(main, R.id.mine_setting);
        click(settings, R.id.modity_password);
        // The tap starts the password screen; following that intent gives the running screen.
        ModityPasswordActivity modify = follow(nextStarted());

        // The old password typed, 654321, differs from the 123456 used to log in, so the screen
        // refuses; idling the main looper lets the posted toast appear before the check.
        type(modify, R.id.old_psd, "654321");
        type(modify, R.id.new_psd, "abc789");
        type(modify, R.id.new_psd_again, "abc789");
        click(modify, R.id.update_psd);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Only the old password is retyped; the new fields still hold abc789 from the first
        // attempt.
        type(modify, R.id.old_psd, "123456");
        click(modify, R.id.update_psd);
        // Success starts the login screen, shows the success toast and closes the password screen.
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());

        LoginActivity login = follow(next);
        type(login, R.id.euser, "wangqiang");
        type(login, R.id.epass, "123456");
        click(login, R.id.dl);
        // The login answer comes later, so the test waits for the refusal toast instead of
        // checking at once; the old password 123456 must now fail.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The new password abc789 is accepted and opens the main screen.
        type(login, R.id.epass, "abc789");
        click(login, R.id.dl);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void avatarPickedFromTheAlbumIsCroppedAndItsPathReported() throws Exception {
        // A 300x200 JPEG is written in the app's files directory and registered as the only image.
        // The album grid then has one album with one photo, and taps at position 0 select them.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/Camera/p1.jpg");
        photo.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 120, 200));
        FileOutputStream out = new FileOutputStream(photo);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        MediaStoreImages media = new MediaStoreImages();
        media.addImage(7, "b1", "Camera", photo.getAbsolutePath(), 1700000000000L);
        // "media" is the MediaStore authority, so the album screen's image queries reach this
        // provider.
        ShadowContentResolver.registerProviderInternal("media", media);

        MainActivity main = login("zhaolei", "123456");
        UserInforActivity info = openFromMine(main, R.id.mine_userinfo);
        click(info, R.id.txinfo);
        // The request intent is kept so the picker's final result can be delivered back to the
        // user-info screen with it.
        Intent take = nextStarted();
        TakePhotoActivity picker = follow(take);

        click(picker, R.id.take_photo_album);
        // Kept for delivering the album screen's result to the picker.
        Intent albumsIntent = nextStarted();
        PhotoAlbumActivity albums = follow(albumsIntent);
        GridView albumGrid = albums.findViewById(R.id.album_gridview);
        albumGrid.performItemClick(null, 0, 0);
        PhotoActivity photos = follow(nextStarted());
        GridView photoGrid = photos.findViewById(R.id.photo_gridview);
        photoGrid.performItemClick(null, 0, 0);
        // Done closes both the photo grid and the album list.
        click(photos, R.id.photo_done);
        assertTrue(photos.isFinishing());
        assertTrue(albums.isFinishing());

        // With the chosen photo, the picker starts the crop screen and passes the original file's
        // path as "path".
        deliver(picker, albumsIntent, albums);
        Intent cropIntent = nextStarted();
        assertEquals(photo.getAbsolutePath(), cropIntent.getStringExtra("path"));
        CropActivity crop = follow(cropIntent);
        // Idling runs the crop screen's posted start-up work before its view is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric lays the screen out but never draws it; a device draws it before the user
        // can tap 确定, and the crop frame is placed on that first draw.
        View cropView = crop.findViewById(R.id.cropimage);
        cropView.draw(new Canvas(Bitmap.createBitmap(cropView.getWidth(), cropView.getHeight(), Bitmap.Config.ARGB_8888)));
        click(crop, R.id.btn_ok);

        // Results go back in reverse order of opening: crop to picker (which then finishes), then
        // picker to user info; idling lets user info show its toast.
        deliver(picker, cropIntent, crop);
        assertTrue(picker.isFinishing());
        deliver(info, take, picker);
        shadowOf(Looper.getMainLooper()).idle();

        // The cropped image is a new file, not the original, its path appears in the toast, and it
        // decodes to a non-empty bitmap.
        String path = TakePhotoActivity.getPathFromIntent(shadowOf(picker).getResultIntent());
        assertNotNull(path);
        assertTrue(!path.equals(photo.getAbsolutePath()));
        assertEquals("获取图片路径：" + path, ShadowToast.getTextOfLatestToast());
        Bitmap cropped = BitmapFactory.decodeFile(path);
        assertNotNull(cropped);
        assertTrue(cropped.getWidth() > 0);
    }

    @Test
    public void feedbackScreenOpens() throws Exception {
        MainActivity main = login("chenjing", "123456");
        FeedBackActivity feedback = openFromMine(main, R.id.mine_feedback);
        assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.title)).getText().toString());
    }

    /** Hands the result of the screen started with request to the screen that started it. */
    private static void deliver(Activity caller, Intent request, Activity started) {
        // Passes the code and data the started screen set as its result. Robolectric looks up the
        // request code by this intent, so it must be the exact intent the caller started.
        shadowOf(caller).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }
}
