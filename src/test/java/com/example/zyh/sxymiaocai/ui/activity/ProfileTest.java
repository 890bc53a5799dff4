/*
 * Drives the profile screen through Robolectric, covering a nickname change and two ways of
 * setting an avatar. Each test logs in, opens MainActivity, switches to the My tab and taps its
 * avatar, then works on the BaseXinxiActivity that follow returns. The avatar tests go through the
 * permission request, then the album or camera intent, then the crop intent, then the upload, in
 * that order. picture, answer and crop play the part of the outside apps: they write a PNG where
 * an intent points and feed RESULT_OK back through the shadow. assertUploaded then waits for the
 * success toast and checks what the server stored.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.concurrent.Callable;

/** J9: the profile screen, reached from the My tab: nickname and avatar. */
public class ProfileTest extends AppTestCase {

    /**
     * Kept after openProfile so the nickname test can read the My tab's name label on this same
     * MainActivity after the profile screen has changed it.
     */
    private MainActivity main;

    /** Logs in and opens the profile by the avatar of the My tab. */
    private BaseXinxiActivity openProfile() throws Exception {
        login(USER);
        main = launch(MainActivity.class, new Intent());
        // The avatar view belongs to the My tab, so that tab is clicked and settled before the
        // avatar click.
        main.findViewById(R.id.fl_my).performClick();
        settle();
        main.findViewById(R.id.imgv_head_wode_frag).performClick();
        // The cast throws ClassCastException if the avatar click started any screen other than
        // BaseXinxiActivity.
        return (BaseXinxiActivity) follow(main);
    }

    /** A picture of the given width, 160 high, written where the album, the camera or the crop would leave it. */
    private static File picture(File file, int width) throws Exception {
        // The height is fixed at 160. A width of 200 gives a 200x160 picture that is not square,
        // while the crop answer passes 160 to get 160x160.
        Bitmap bitmap = Bitmap.createBitmap(width, 160, Bitmap.Config.ARGB_8888);
        // The opaque fill only makes sure the PNG decodes to a real bitmap; no test checks the
        // colour.
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The stream is closed before returning, so the file is complete before the app is told
        // about it.
        out.close();
        return file;
    }

    /** Answers the screen's last request for a result as the device's app would. */
    private static Intent answer(Activity activity, Intent data) {
        // getNextStartedActivityForResult removes the request from the shadow's queue, unlike
        // peek, so each call answers the next pending request exactly once.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Delivers RESULT_OK with data for that request. data may be null, as for the camera and
        // the crop, whose output is the file named in EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        return request;
    }

    /** Answers the crop request as the device's crop would: a 1:1 picture at the crop's output. */
    private static void crop(Activity activity) throws Exception {
        // Peeks rather than takes, so the action and output extra can be checked before answer
        // consumes the same request.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", request.getAction());
        // The EXTRA_OUTPUT Uri's path is used as a file path, and a 160x160 picture is written
        // there.
        picture(new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 160);
        answer(activity, null);
    }

    /** The upload reached the server: the cropped picture, made smaller, now the user's avatar. */
    private void assertUploaded(BaseXinxiActivity xinxi) throws Exception {
        // Waits on the success toast instead of a fixed number of idle steps.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "头像上传成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Only the first entry of the server's avatars array is read; its path must equal the
        // avatar now stored on the user's account.
        JSONArray avatars = server.data().getJSONArray("avatars");
        assertEquals(server.accounts.user(USER).avatar, avatars.getJSONObject(0).getString("path"));
        // The image arrives Base64-encoded, and decoding it back to a Bitmap lets its size be
        // checked.
        byte[] png = Base64.getDecoder().decode(avatars.getJSONObject(0).getString("image"));
        Bitmap sent = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The crop gave 160x160. A square with sides under 160 therefore shows the app kept it
        // square and shrank it before sending.
        assertTrue(sent.getWidth() == sent.getHeight() && sent.getHeight() < 160);
        assertTrue(new PreferenceHelper(xinxi).getData("img").startsWith("file:///"));
        // The avatar choice popup must be dismissed once the upload is done.
        assertFalse(xinxi.popupWindow.isShowing());
    }

    @Test
    public void nicknameAndAvatarFromTheAlbum() throws Exception {
        // Runs the nickname dialog first, then the album path of the avatar, on one profile
        // screen.
        BaseXinxiActivity xinxi = openProfile();
        TextView name = (TextView) xinxi.findViewById(R.id.tv_name_xinxi_acti);
        assertEquals("小明", name.getText().toString());

        // nickname: an empty one is not sent, a new one is kept and shown on the My tab
        name.performClick();
        // Confirms with the field still empty; the dialog must stay open.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_modifyname_dialog).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_name_dialog_xinxi)).setText("大明");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_modifyname_dialog).performClick();
        // Waiting for the dialog to close puts the three checks below after the rename has
        // finished.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals("大明", server.accounts.user(USER).nickname);
        assertEquals("大明", name.getText().toString());
        // main is still the MainActivity from openProfile, so its My tab label must have been
        // updated as well.
        assertEquals("大明", ((TextView) main.findViewById(R.id.tv_username_frag_my)).getText().toString());

        // avatar: album, storage granted, picker, crop, upload
        xinxi.findViewById(R.id.imgv_head_xinxi_acti).performClick();
        xinxi.popupWindow.getContentView().findViewById(R.id.tv_xuan_xiangce_pop).performClick();
        // Tapping the album entry first requests storage permission with request code 14.
        assertEquals(14, shadowOf(xinxi).getLastRequestedPermission().requestCode);
        // The grant is handed back by calling the activity directly with the same code 14.
        xinxi.onRequestPermissionsResult(14, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The picked image is 200 wide by 160 high, so it is not square and the crop step has to
        // make it square.
        File picked = picture(new File(xinxi.getFilesDir(), "album.png"), 200);
        // answer consumes the picker request, checks that it was ACTION_GET_CONTENT, and returns
        // the picked file's Uri as the result data.
        assertEquals(Intent.ACTION_GET_CONTENT, answer(xinxi, new Intent().setData(Uri.fromFile(picked))).getAction());
        crop(xinxi);
        assertUploaded(xinxi);
    }

    @Test
    public void avatarFromTheCamera() throws Exception {
        BaseXinxiActivity xinxi = openProfile();
        // Declares a camera feature on the shadow package manager before the camera entry is
        // tapped.
        shadowOf(xinxi.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        xinxi.findViewById(R.id.imgv_head_xinxi_acti).performClick();
        // asked for both; the camera refused, storage granted
        xinxi.popupWindow.getContentView().findViewById(R.id.tv_pai_xiangji_pop).performClick();
        // The requested permissions are read back instead of being hard-coded. This way only
        // CAMERA is denied, whatever else the app asked for.
        String[] asked = shadowOf(xinxi).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            results[i] = Manifest.permission.CAMERA.equals(asked[i]) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        // Request code 11 is passed back, and the denied camera must produce the refusal toast.
        xinxi.onRequestPermissionsResult(11, asked, results);
        assertEquals("相机拍照权限未打开", ShadowToast.getTextOfLatestToast());

        // With both permissions granted, the second tap is expected to start ACTION_IMAGE_CAPTURE
        // directly.
        shadowOf(xinxi.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        xinxi.popupWindow.getContentView().findViewById(R.id.tv_pai_xiangji_pop).performClick();
        Intent capture = shadowOf(xinxi).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The picture is written to the capture's EXTRA_OUTPUT path before the answer is given
        // with null data.
        picture(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 200);
        answer(xinxi, null);
        // The capture result must lead the app to start a crop request, which crop checks and
        // answers.
        crop(xinxi);
        assertUploaded(xinxi);
    }
}
