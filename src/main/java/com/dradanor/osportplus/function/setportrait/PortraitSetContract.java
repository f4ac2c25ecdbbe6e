package com.dradanor.osportplus.function.setportrait;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

/**
 * MVP contract of the portrait screen: the presenter builds the camera and crop requests and
 * stores the chosen picture, the view shows it and starts the requests.
 */
public interface PortraitSetContract {

    /**
     * The view shows the picture and starts the requests that the presenter builds.
     */
    interface View extends BaseView<Presenter> {
        void showPortrait(Bitmap bitmap);

        /** Starts intent for a result under requestCode (0 camera, 2 crop). */
        void setActivityForResult(Intent intent, int requestCode);
    }

    interface Presenter extends BasePresenter {
        /** pos is a drawable resource id. */
        void setPortraitView(int pos);

        /**
         * file_path is the path that startPhotoZoom returned.
         */
        void setCustomPortraitView(String file_path);

        /**
         * The toolbar's save text calls this just before the screen finishes.
         */
        void savePortraitToLocal();

        /** Uri the camera writes to, or null when no capture was started. */
        Uri takePicture();

        /** Path of the cropped file the crop request writes, or null. */
        String startPhotoZoom(Uri uri, int size);
    }
}
