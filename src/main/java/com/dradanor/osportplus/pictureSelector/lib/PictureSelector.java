package com.dradanor.osportplus.pictureSelector.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;
import com.dradanor.osportplus.utils.FileUtils;
import com.dradanor.osportplus.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures through the system's document picker. Each picked item is copied into the app's
 * cache, so it has a file path (LocalMedia.getAndroidQToPath) that a FileProvider can share.
 */
public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Starts the options of a pick of this kind (PictureMimeType). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** The items picked, from the result Intent of PictureSelectionModel.forResult. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // Stays empty when the result carries neither ClipData nor a data Uri.
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // Several items come as ClipData. When both forms are set, only ClipData is read, so the
        // single item is not counted twice.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Context context = UIUtils.getContext();
        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            LocalMedia media = new LocalMedia();
            media.setPath(uri.toString());
            // May be null when the provider does not report a type.
            media.setMimeType(context.getContentResolver().getType(uri));
            // When the copy fails, the item is still returned. Its path is the content Uri text,
            // and it has no file path, real path or size.
            File copy = FileUtils.uriToFileApiQ(uri, context);
            if (copy != null) {
                media.setAndroidQToPath(copy.getAbsolutePath());
                media.setRealPath(copy.getAbsolutePath());
                media.setSize(copy.length());
            }
            result.add(media);
        }
        return result;
    }
}
