/*
 * Shows the user's avatar and nickname from PreferenceHelper and lets the user replace either one.
 * Tapping the avatar opens a bottom popup offering the camera or the gallery. A camera shot is
 * written to cameraFile and then cropped to cameraFile's path plus ".png". A gallery pick is
 * decoded at reduced size, saved through ImageUtils as savedImageFile, and cropped to that path
 * plus "tmp". Both crop results reach getBmp, which uploads a Base64 PNG, stores the local path
 * under "img", redraws the avatar and posts 16 on EventBus. Because cameraFile and savedImageFile
 * are set when a capture or crop starts and read when its result returns, each result handler
 * depends on the step before it having run.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.glide.GlideCircleTransform;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;
import com.example.zyh.sxymiaocai.util.Base64Util;
import com.example.zyh.sxymiaocai.util.ImageCompressor;
import com.example.zyh.sxymiaocai.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 基本信息界面
 */
public class BaseXinxiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on them, and any code
     * other than the two crop codes and REQUEST_CAMERA takes the gallery-decoding branch.
     */
    private static final int REQUEST_GALLERY = 120;
    private static final int REQUEST_CAMERA = 10;
    private static final int REQUEST_CROP_CAMERA = 20;
    private static final int REQUEST_CROP_SAVED = 30;
    PreferenceHelper prefs;
    PopupWindow popupWindow;
    EditText nameEdit;
    HttpRequest httpRequest;
    ImageView headImage;
    /**
     * Built in initDatas and shared by gallery decoding and by getBmp's return value, so both need
     * initDatas to have run first.
     */
    private BitmapFactory.Options bitmapOptions;
    private TextView titleView;
    private ImageView backButton;
    private TextView nameText;
    private Dialog nameDialog;
    private TextView confirmButton;
    private FrameLayout contentLayout;
    private String imagePath;
    /**
     * Set by openCamera. Both the camera crop's output path and the media-scan broadcast are
     * derived from it.
     */
    private File cameraFile;
    /**
     * Set after a gallery image is decoded and saved. cropSavedImage and handleSavedCropResult
     * both derive the crop output path from it.
     */
    private File savedImageFile;
    private Bitmap bitmap;

    @Override
    public int setRootView() {
        return R.layout.activity_basexinxi;
    }

    @Override
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleView = (TextView) findViewById(R.id.tv_name_title_layout);
        headImage = (ImageView) findViewById(R.id.imgv_head_xinxi_acti);
        nameText = (TextView) findViewById(R.id.tv_name_xinxi_acti);
        contentLayout = (FrameLayout) findViewById(R.id.fl_xinxi);

        titleView.setText("基本信息");

        backButton.setOnClickListener(this);
        nameText.setOnClickListener(this);
        headImage.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        prefs = new PreferenceHelper(activity);
        // Both values come from the preferences that getBmp and ModifyNameCallback write, so later
        // changes show on the next start.
        String name = prefs.getData("name");
        imagePath = prefs.getData("img");
        // When the stored value equals this fixed URL, the bundled head drawable is shown and no
        // request is made.
        if ("http://static.service.example".equals(imagePath)) {
            Glide.with(activity).load(R.drawable.head).into(headImage);
        } else {
            // Memory and disk caching are both off, so each start fetches the image again. The
            // image is decoded as a 70x70 bitmap, made round by GlideCircleTransform, and handed
            // to HeadImageTarget rather than to the view.
            Glide.with(activity).load(imagePath).asBitmap()
                    .placeholder(R.drawable.head_zhan).override(70, 70).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new GlideCircleTransform(activity))
                    .into(new HeadImageTarget(this));
        }
        nameText.setText(name);

        // inSampleSize 2 halves each side, so a 4000x3000 image decodes to 2000x1500. At 2 bytes
        // per pixel in RGB_565 (no alpha) that is 6,000,000 bytes.
        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = 2;
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    /**
     * Plays R.anim.shake on the given field.
     */
    private void shakeView(EditText v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgv_head_xinxi_acti:
                // A new popup is built on every avatar tap. It is focusable, so it takes key and
                // touch input while shown.
                popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setFocusable(true);
                popupWindow.setTouchable(true);
                // A background drawable is set, even one holding a null bitmap, because
                // PopupWindow needs a background to react to touches outside it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                View popupView = getLayoutInflater().inflate(R.layout.touxiang_huoqu_popwindow_xinxi, null);
                popupWindow.setContentView(popupView);
                // Dims the whole window to 40% alpha while the popup is open.
                backgroundAlpha(0.4f);
                popupWindow.setOnDismissListener(new XinxiPopupDismissListener(this));
                popupWindow.showAtLocation(contentLayout, Gravity.BOTTOM, 0, 0);
                TextView paixiangji = (TextView) popupView.findViewById(R.id.tv_pai_xiangji_pop);
                TextView xiangce = (TextView) popupView.findViewById(R.id.tv_xuan_xiangce_pop);
                TextView quxiao = (TextView) popupView.findViewById(R.id.tv_cancle_huoqu_head);
                quxiao.setOnClickListener(new CancelPhotoClickListener(this));
                paixiangji.setOnClickListener(new CameraClickListener(this));
                xiangce.setOnClickListener(new AlbumClickListener(this));


                break;
            case R.id.tv_name_xinxi_acti:
                // A new dialog is built on each tap, and nameEdit and confirmButton are rebound to
                // it, so ModifyNameCallback reads the field of the most recent dialog.
                nameDialog = new Dialog(activity, R.style.dialog);
                nameDialog.setContentView(R.layout.dialog_modify_name_xinxi);
                nameDialog.show();
                nameEdit = (EditText) nameDialog.findViewById(R.id.edt_name_dialog_xinxi);
                confirmButton = (TextView) nameDialog.findViewById(R.id.tv_confirm_modifyname_dialog);
                confirmButton.setOnClickListener(new ConfirmNameClickListener(this));
                break;
            case R.id.imgv_back_title_layout:
                killSelf();
                break;
        }
    }

    /**
     * Sets the alpha of the activity's whole window: 1.0 is opaque, and 0.4 is used behind the
     * photo popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = bgAlpha;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 权限申请的回调处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Storage permission result. On grant it opens a content picker for any image type,
            // returning under REQUEST_GALLERY.
            case 14:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_GALLERY);
                } else {
                    // After a denial, a false rationale flag means the system will not ask again,
                    // so the user is sent to the app's settings page. A true flag only ends the
                    // case.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (!showRationale) {
                        Toast.makeText(activity, "读写手机存储权限未打开", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                }

                break;
            // Request 11 expects two results; index 0 is the camera and index 1 storage, so the
            // permissions must be requested in that order.
            case 11:
                // Only a full grant opens the camera and breaks out early. Every other outcome
                // shows one or two toasts and then continues to the settings page below.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                    break;
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activity, "读写手机存储权限未打开", Toast.LENGTH_SHORT).show();
                } else if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activity, "相机拍照权限未打开", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "相机拍照权限未打开", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity, "读写手机存储权限未打开", Toast.LENGTH_SHORT).show();
                }
                // Reached by every case-11 branch except the full grant. It opens this app's
                // system settings page in a new task.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns true when either a back or a front camera feature is present. Otherwise it shows a
     * toast and returns false, and openCamera does nothing.
     */
    private boolean hasCamera() {
        PackageManager pm = getPackageManager();
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                && !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            Toast.makeText(this, "no camera found", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    final void openCamera() {
        if (hasCamera()) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            // A name from "pic" plus the current milliseconds plus ".png" gives each shot its own
            // file in the external storage root.
            cameraFile = new File(path, "pic" + System.currentTimeMillis() + ".png");
            Uri uri = Uri.fromFile(cameraFile);
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            // EXTRA_OUTPUT makes the camera write the full image to cameraFile, so the camera
            // result is read from that file rather than from the returned Intent.
            i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(i, REQUEST_CAMERA);
        }
    }

    /**
     * 结果处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are dispatched. Canceled or failed results of any request are
        // dropped here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CROP_SAVED) {
                handleSavedCropResult(resultCode, data);
            } else if (requestCode == REQUEST_CAMERA) {
                handleCameraResult(resultCode, data);
            } else if (requestCode == REQUEST_CROP_CAMERA) {
                handleCropResult(requestCode, resultCode, data);
            } else {
                // Gallery branch. The picked content is decoded through the ContentResolver using
                // the half-size RGB_565 options.
                Uri uri = data.getData();
                ContentResolver cr = getContentResolver();
                try (InputStream in = cr.openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in, null,
                            bitmapOptions);
                } catch (IOException | OutOfMemoryError e) {
                    // an image that can't be read is not saved, cropped or uploaded
                    return;
                }
                // The decoded bitmap is saved to a new timestamped file. Only REQUEST_GALLERY goes
                // on to crop that copy.
                savedImageFile = ImageUtils.saveMyBitmap(bitmap, "pic" + System.currentTimeMillis());
                if (requestCode == REQUEST_GALLERY) {
                    cropSavedImage(Uri.fromFile(savedImageFile));
                }
            }
        }
    }

    /**
     * Crops the shot stored in cameraFile on success. Other result codes only produce a toast.
     */
    private void handleCameraResult(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                cropCameraImage(Uri.fromFile(cameraFile));
                break;
            case Activity.RESULT_CANCELED:
                Toast.makeText(this, "take photo canceled", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, "take photo failed", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Asks the system crop activity for a 1:1 crop of the camera image. With cameraFile at
     * /sdcard/pic123.png, the output becomes /sdcard/pic123.png.png.
     */
    private void cropCameraImage(Uri imagePath) {
        Intent cropi = new Intent("com.android.camera.action.CROP");
        cropi.setDataAndType(imagePath, "image/*");
        cropi.putExtra("crop", "true");
        //设置裁剪框1：1
        cropi.putExtra("aspectX", 1);
        cropi.putExtra("aspectY", 1);
        // The crop writes to this derived path, which handleCropResult uploads.
        cropi.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFile.getAbsoluteFile() + ".png")));
        startActivityForResult(cropi, REQUEST_CROP_CAMERA);

    }

    /**
     * Same 1:1 crop request for the saved gallery copy. The output path is whatever path
     * ImageUtils returned, with "tmp" appended, and the result comes back as REQUEST_CROP_SAVED.
     */
    private void cropSavedImage(Uri imagePath) {
        Intent cropi = new Intent("com.android.camera.action.CROP");
        cropi.setDataAndType(imagePath, "image/*");
        cropi.putExtra("crop", "true");
        //设置裁剪框1：1
        cropi.putExtra("aspectX", 1);
        cropi.putExtra("aspectY", 1);
        // The crop output for a gallery image is the saved file's path plus "tmp", which
        // handleSavedCropResult uploads.
        cropi.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(savedImageFile.getAbsoluteFile() + "tmp")));
        startActivityForResult(cropi, REQUEST_CROP_SAVED);
    }

    /**
     * On success it uploads and shows the cropped file and closes the popup. Any exception from
     * these steps is caught and ignored.
     */
    private void handleCropResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                try {
                    getBmp(cameraFile.getAbsolutePath() + ".png");
                    popupWindow.dismiss();
                } catch (Exception e) {
                }
                break;
            case Activity.RESULT_CANCELED:
                Toast.makeText(this, "clip photo canceled", Toast.LENGTH_SHORT).show();
                // A canceled crop returns here, so the media-scan broadcast below is not sent.
                return;
            default:
                Toast.makeText(this, "take photo failed", Toast.LENGTH_SHORT).show();
                break;
        }

        // Tells the media scanner about the original camera shot so that other apps can see it.
        Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intentBc.setData(Uri.fromFile(cameraFile));
        this.getApplicationContext().sendBroadcast(intentBc);
    }

    /**
     * Reads the crop output at the saved gallery path plus "tmp". Unlike the camera path, it sends
     * no media-scan broadcast.
     */
    private void handleSavedCropResult(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                try {
                    getBmp(savedImageFile.getAbsolutePath() + "tmp");
                    popupWindow.dismiss();
                } catch (Exception e) {
                }
                break;
            case Activity.RESULT_CANCELED:
                Toast.makeText(this, "clip photo canceled", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, "take photo failed", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public Bitmap getBmp(String pathName) {
        imagePath = "file:///" + pathName;
        pushImg(new File(pathName));
        prefs.saveData("img", imagePath);
        Glide.with(activity).load(imagePath)
                .placeholder(R.drawable.head).override(70, 70)
                .transform(new GlideCircleTransform(activity)).into(headImage);
        EventBus.getDefault().post(16);
        return BitmapFactory.decodeFile(pathName, bitmapOptions);
    }

    /**
     * Sends "user_id" from the "uid" preference and "uid" from the "uuid" preference. The image is
     * sent as Base64 PNG text in "filePath", and the response goes to UploadCallback.
     */
    public void pushImg(File file) {
        RequestParams params = new RequestParams();
        params.addParam("user_id", prefs.getData("uid"));
        params.addParam("uid", prefs.getData("uuid"));
        // If the decode returns null, convertIconToString turns it into an empty string, and the
        // request is still sent.
        params.addParam("filePath", convertIconToString(ImageCompressor.decodebitmap(file.getAbsolutePath())));
        HttpRequest request = new HttpRequest(true,
                "https://api.service.example/app/updateAvatar", params, new UploadCallback(this));
        request.doNet();
    }

    /**
     * A token-expired message shows DialogUtil's dialog and clears all preferences. A "true"
     * result copies the trimmed text from nameEdit to the label and to the "name" preference,
     * posts 16 and closes the dialog. Any other result changes nothing.
     */
    class ModifyNameCallback extends JsonCallback<SimpleResponse> {

        @Override
        public void onSuccess(SimpleResponse simpleResponse) {
            if ("token无效或已过期".equals(simpleResponse.getMessage())) {
                DialogUtil.popDialog(activity);
                prefs.clearData();
            } else {
                if ("true".equals(simpleResponse.getResult())) {
                    nameText.setText(nameEdit.getText().toString().trim());
                    prefs.saveData("name", nameEdit.getText().toString().trim());
                    EventBus.getDefault().post(16);
                    nameDialog.dismiss();
                }
            }
        }

        @Override
        public void onError() {
            Toast.makeText(activity, "修改昵称失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Returns "" for a null bitmap. Otherwise it returns the Base64 text of the bitmap's PNG
     * bytes.
     */
    public String convertIconToString(Bitmap bitmap) {
        String result;
        if (bitmap == null) {
            result = "";
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            result = Base64Util.encode(baos.toByteArray());
        }
        return result;
    }
}
