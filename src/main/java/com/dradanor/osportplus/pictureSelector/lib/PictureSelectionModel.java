/*
 * Collects the options of one pick through chained calls and then starts the system picker. Only
 * the media kind and maxSelectNum are kept. forResult turns them into a GET_CONTENT intent and
 * starts it from the stored activity, whose onActivityResult gets the answer that
 * PictureSelector.obtainMultipleResult reads.
 */
package com.dradanor.osportplus.pictureSelector.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.engine.ImageEngine;
import com.dradanor.osportplus.pictureSelector.lib.config.PictureMimeType;

/**
 * Options of one pick. The system picker honours the kind of media and whether more than one item
 * may be chosen; the other options shape the gallery, camera and crop screens of a full picture
 * library, which the system picker does not have, so they are accepted and change nothing.
 */
public class PictureSelectionModel {

    /**
     * The activity that starts the picker and receives its result.
     */
    private final Activity activity;
    private final int mimeType;
    /**
     * Defaults to one item, so multiple selection is off unless set above 1.
     */
    private int maxSelectNum = 1;

    /**
     * Instances come from PictureSelector.openGallery, which passes the activity and the kind.
     */
    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    /**
     * Every option method returns this, so options can be chained before forResult.
     */
    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * This value, like the arguments of the option methods below, is dropped.
     */
    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel imageFormat(String suffix) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float sizeMultiplier) {
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String path) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean openSound) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean sync) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean dragFrame) {
        return this;
    }

    /** Opens the system picker; the result arrives in onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        // CATEGORY_OPENABLE limits the choice to items that can be opened as streams, which
        // obtainMultipleResult needs in order to copy them.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(PictureMimeType.mimeFilter(mimeType));
        // Only whether more than one item is allowed is passed on: maxSelectNum(9) gives true,
        // while 1 or 0 gives false.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        // The result arrives in the activity's onActivityResult under this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }
}
