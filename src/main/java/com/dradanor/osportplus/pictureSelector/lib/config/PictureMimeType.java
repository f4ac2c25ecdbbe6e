package com.dradanor.osportplus.pictureSelector.lib.config;

/**
 * Kinds of media the picker offers.
 */
public final class PictureMimeType {

    public static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    /** MIME filter of a kind, for the system picker. */
    public static String mimeFilter(int type) {
        return type == TYPE_IMAGE ? "image/*" : "*/*";
    }
}
