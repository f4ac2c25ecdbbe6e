// Stand-in for the Realtek OTA SDK (not served by any registry; no device): checks that the image file can be read; its contents are not parsed.
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.dfu.DfuException;

import java.io.File;

public final class BinFactory {

    private BinFactory() {
    }

    public static void loadImageBinInfo(LoadParams params) throws DfuException {
        if (params.filePath == null || !new File(params.filePath).canRead()) {
            throw new DfuException("image file not readable: " + params.filePath);
        }
    }
}
