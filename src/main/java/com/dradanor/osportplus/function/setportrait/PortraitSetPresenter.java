/*
 * Lets the user pick a profile portrait from a built-in drawable, a camera shot or a cropped
 * gallery image. It previews the choice as a round bitmap through the view and saves it as a JPEG
 * whose path goes into preferences. createStart must run first, because it obtains the
 * PreferencesHelper that the load and save paths use. setPortraitView and setCustomPortraitView
 * record the current choice in portraitResId, customPortritPath and a weak bitmap reference, and
 * savePortraitToLocal later reads them. takePicture and startPhotoZoom only build intents and
 * launch them through the view with request codes 0 and 2; the view receives the results.
 */
package com.dradanor.osportplus.function.setportrait;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.FileUtils;
import com.dradanor.osportplus.utils.ImageCacheUtils;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Presenter
 */

public class PortraitSetPresenter implements PortraitSetContract.Presenter {

    private final String TAG = "PortraitSetPresenter";

    private PortraitSetContract.View mPortraitSetView;
    private PreferencesHelper preferencesHelper = null;

    /**
     * Holds the last chosen unrounded bitmap weakly. portraitResId (non-zero for a built-in
     * resource) and customPortritPath let savePortraitToLocal decode it again once it has been
     * collected.
     */
    private WeakReference<Bitmap> weakBitmapPortrit = null;
    private String customPortritPath = "";
    private int portraitResId = 0;
    /**
     * Target of the most recent camera capture. It is reset to null on each takePicture call and
     * stays null when external storage is not mounted.
     */
    private File file;

    public PortraitSetPresenter(PortraitSetContract.View view) {
        mPortraitSetView = view;
        mPortraitSetView.setPresenter(this);
    }



    @Override
    public void createStart() {
        preferencesHelper = PreferencesHelper.getInstance();
        getPortraitInfo();
    }

    @Override
    public void resumeStart() {

    }

    /**
     * @function 获取当前头像, 默认的头像，通过用户相册或者拍照选择的头像信息
     */
    private void getPortraitInfo() {
        //获取用户的头像
        String file_path = preferencesHelper.getPortraitFile();
        // With no saved portrait the view keeps whatever it shows by default.
        if (UtilTools.isNullOrEmpty(file_path)) {
            return;
        }
        // decodeFile returns null when the saved file is gone or unreadable, and then nothing is
        // shown.
        Bitmap bitmap = BitmapFactory.decodeFile(file_path);
        if (UtilTools.isNullOrEmpty(bitmap)) {
            return;
        }
        bitmap = ImageCacheUtils.toRoundBitmap(bitmap);
        mPortraitSetView.showPortrait(bitmap);

    }

    @Override
    public void setPortraitView(int pos) {
        // pos is a drawable resource id. A failed decode leaves the previous selection and preview
        // untouched.
        Bitmap bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), pos);
        if (UtilTools.isNullOrEmpty(bitmap)) {
            return;
        }
        weakBitmapPortrit = new WeakReference<Bitmap>(bitmap);
        portraitResId = pos;
        bitmap = ImageCacheUtils.toRoundBitmap(bitmap);
        mPortraitSetView.showPortrait(bitmap);
    }

    @Override
    public void setCustomPortraitView(String file_path) {
        // The path and the cleared portraitResId are stored before decoding. A later save
        // therefore falls back to this file, and an undecodable file still becomes the selection
        // while the preview and weak reference stay as they were.
        if (!UtilTools.isNullOrEmpty(file_path)) {
            customPortritPath = file_path;
            portraitResId = 0;
            Bitmap bitmap = BitmapFactory.decodeFile(file_path);
            if (UtilTools.isNullOrEmpty(bitmap)) {
                return;
            }
            Bitmap roundBitmap = ImageCacheUtils.toRoundBitmap(bitmap);
            weakBitmapPortrit = new WeakReference<Bitmap>(bitmap);
            mPortraitSetView.showPortrait(roundBitmap);
        }
    }

    @Override
    public void savePortraitToLocal() {
        // The weak reference may be cleared by GC at any time; the else branch re-decodes the
        // selected built-in resource, or otherwise re-reads customPortritPath.
        if (weakBitmapPortrit != null && weakBitmapPortrit.get() != null) {
            // Taken once into a local so the bitmap stays strongly reachable for the rest of the
            // save.
            Bitmap bitmap = weakBitmapPortrit.get();
            String imagename = DateTools.currentDatetime();
            //删除原来的目录下的图片
            FileUtils.deleteDir(FileUtils.SDPORTRAITPATH);
            // The name comes from the current date-time. The stored preference path assumes
            // saveBitmap writes the file as SDPORTRAITPATH + name + ".JPEG".
            FileUtils.saveBitmap(bitmap, imagename);
            preferencesHelper.setPortraitFile(FileUtils.SDPORTRAITPATH + imagename + ".JPEG");
        } else {
            // Decoding happens before deleteDir. This matters when the custom file sits inside
            // SDPORTRAITPATH, as the pre-Q crop output of startPhotoZoom does. With nothing
            // selected the decode fails, and the method returns without touching the directory.
            Bitmap bitmap = portraitResId != 0
                    ? BitmapFactory.decodeResource(UIUtils.getResources(), portraitResId)
                    : BitmapFactory.decodeFile(customPortritPath);
            if (UtilTools.isNullOrEmpty(bitmap)) {
                return;
            }
            String imagename = DateTools.currentDatetime();
            FileUtils.deleteDir(FileUtils.SDPORTRAITPATH);
            FileUtils.saveBitmap(bitmap, imagename);
            preferencesHelper.setPortraitFile(FileUtils.SDPORTRAITPATH + imagename + ".JPEG");
        }
    }

    //Take Picture
    @Override
    public Uri takePicture() {
        // Returns the URI the camera app is told to write to, so the caller can read the photo
        // when request 0 returns. It returns null, and starts no activity, when storage is not
        // mounted or any step throws.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String state = Environment.getExternalStorageState();
            String tempPath = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
            file = null;
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File sdcardHome = new File(tempPath);
                if (!sdcardHome.exists()) {
                    sdcardHome.mkdirs();
                }
                // The millisecond timestamp gives each capture a distinct name in tempImage.
                file = new File(tempPath + System.currentTimeMillis() + ".JPEG");
            }
            if (file != null) {
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    imageUri = FileProvider.getUriForFile(UIUtils.getContext(), Constants.URI_FOR_FILE, file);
                } else {
                    imageUri = Uri.fromFile(file);
                }
               intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                mPortraitSetView.setActivityForResult(intent, 0);
                return imageUri;
            }
        } catch (Exception e) {
        }
        return null;
    }

    //startPhotoZoom
    @Override
    public String startPhotoZoom(Uri uri, int size) {

        // Returns the absolute path of the file the cropper is told to write, or null if an
        // IOException occurs.
        File cropFile = null;

        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault());
            String time = sf.format(new Date());

            //目录不存在则创建
            if (!FileUtils.isFileExist("")) {
                FileUtils.createSDDir("");
            }
                String filepath = FileUtils.SDPORTRAITPATH + time + ".JPEG";
                cropFile = new File(filepath);
                Uri crop_Uri = Uri.fromFile(cropFile);
                // On Q and later, uriToFileApiQ turns the source into a local file. That file is
                // both the crop input and its output, exposed through the fileprovider1 authority.
                // Before Q, the source uri is read and the result goes to a new timestamped file
                // under SDPORTRAITPATH.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    cropFile = FileUtils.uriToFileApiQ(uri,UIUtils.getContext());
                    crop_Uri = FileProvider.getUriForFile(UIUtils.getContext(), Constants.PACKAGE_NAME+".fileprovider1", cropFile);
                }
                String path=cropFile.getAbsolutePath();
                Intent intent = new Intent("com.android.camera.action.CROP");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                //设置裁剪文件的类型
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    intent.setDataAndType(crop_Uri, "image/*");
                }else {
                    intent.setDataAndType(uri, "image/*");
                }
                // Asks for a 1:1 crop scaled to 480 by 480 pixels and written as JPEG to crop_Uri.
                // return-data false keeps the bitmap out of the result intent, so the caller reads
                // the file at the returned path instead.
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 480);
                intent.putExtra("outputY", 480);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, crop_Uri);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("noFaceDetection", false);
                intent.putExtra("return-data", false);

                // Request code 2 tells the crop result apart from the camera's code 0.
                mPortraitSetView.setActivityForResult(intent, 2);
                return path;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
