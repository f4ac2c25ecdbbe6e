/*
 * Loads a firmware image from a content Uri or a File into a zero-padded byte array, reads header
 * fields from its first 16 bytes, and then hands out the image in 16-byte blocks. Each block is
 * staged in one shared 18-byte buffer that starts with a two-byte little-endian block index.
 * reset, setOadBlockIdx and incOadBlockIdx move the index and refill that buffer, and getOadBlock
 * returns it. The block methods are synchronized on the instance.
 */
package com.dradanor.osportplus.bean;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.dradanor.osportplus.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DfuData {
    /**
     * Caps the image size at 262,144 bytes; load throws before reading anything larger.
     */
    private static final int FILE_BUFFER_SIZE = 0x40000;
    // Number of bytes in a OAD block
    private static final int OAD_BLOCK_SIZE = 16;
    private static final int HAL_FLASH_WORD_SIZE = 4;
    private static final int OAD_BUFFER_SIZE = 2 + OAD_BLOCK_SIZE;

    private byte[] fileData;
    String fileName;
    private long fileSize;

    private int ver;
    private int len;
    private int romVer;
    private byte[] uid = new byte[4];

    public int nBlocks;
    public int blockIdx;
    public byte[] initData = new byte[OAD_BLOCK_SIZE];

    // OAD 缓冲区管理
    private byte[] oadBuf = new byte[OAD_BUFFER_SIZE];

    public DfuData(Uri uriImage, Context context) throws Exception {
        fileName = uriImage.toString();
        // Opens the Uri once only to read its size, then opens a separate stream for the bytes.
        // getStatSize reports -1 when the descriptor is not a file, which leads to an empty
        // buffer.
        ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uriImage, "r");
        fileSize = pfd.getStatSize();
        pfd.close();
        InputStream inputStream = context.getContentResolver().openInputStream(uriImage);
        load(inputStream);
    }

    public DfuData(File imageFile) throws Exception {
        fileName = imageFile.getAbsolutePath();
        fileSize = imageFile.length();
        InputStream inputStream = new FileInputStream(imageFile);
        load(inputStream);
    }

    /**
     * 将选择到的镜像文件加载到缓冲区管理器中
     */
    private void load(InputStream inputStream) throws Exception {
        // 检查大小是否太大
        if (fileSize > FILE_BUFFER_SIZE)
            throw new Exception("file too big");

        // Rounds the size up to a multiple of 16 so the final block is whole. For example, 1000
        // bytes gives (1000+15)/16*16 = 1008, and the 8 unread tail bytes stay zero.
        fileData = new byte[(int) ((fileSize + OAD_BLOCK_SIZE - 1) / OAD_BLOCK_SIZE * OAD_BLOCK_SIZE)];

        try {
            int off = 0;
            int ret;
            // Reads until the stream ends or the buffer is full. Once the buffer is full, read is
            // asked for 0 bytes, returns 0, and ends the loop.
            do {
                ret = inputStream.read(fileData, off, fileData.length - off);
                if (ret > 0)
                    off += ret;
            } while (ret > 0);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // Header fields are little-endian: bytes 4-5 give ver, 6-7 give len, 14-15 give romVer and
        // 8-11 give uid. An empty image leaves a zero-length array, and these reads throw.
        ver = (fileData[4] & 0xff) | ((fileData[5] & 0xff) << 8);
        len = (fileData[6] & 0xff) | ((fileData[7] & 0xff) << 8);
        romVer = (fileData[14] & 0xff) | ((fileData[15] & 0xff) << 8);
        System.arraycopy(fileData, 8, uid, 0, uid.length);
        // len counts 4-byte flash words and each block holds 4 of them, so nBlocks = len / 4. A
        // len of 256 gives 64 blocks covering 1024 bytes.
        nBlocks = len / (OAD_BLOCK_SIZE / HAL_FLASH_WORD_SIZE);
        System.arraycopy(fileData, 0, initData, 0, initData.length);
        reset();
    }

    @Override
    public String toString() {
        return fileName + ": fileSize: " + fileSize + ", ver: " + ver + ", len: " + len + ", romVer: " + romVer + Utils.bytesToHex(uid) + ", nBlocks: " + nBlocks;
    }


    /** Increment the OAD buffer block number */
    public synchronized void incOadBlockIdx() {
        // Once blockIdx reaches nBlocks the buffer is not refilled and still holds the last block.
        blockIdx++;
        if (hasNextOadBlock())
            prepareOadBlock();
    }

    public synchronized void setOadBlockIdx(int idx) {
        blockIdx = idx;
        if (hasNextOadBlock())
            prepareOadBlock();
    }

    /** Prepare the next OAD buffer block */
    private synchronized void prepareOadBlock() {
        // The index is stored low byte first; for example, blockIdx 300 stores 44 and then 1.
        oadBuf[0] = (byte) (blockIdx & 0xFF);
        oadBuf[1] = (byte) ((blockIdx >> 8) & 0xFF);
        // Requires (blockIdx + 1) * 16 <= fileData.length; otherwise arraycopy throws.
        System.arraycopy(fileData, blockIdx * OAD_BLOCK_SIZE, oadBuf, 2, OAD_BLOCK_SIZE);
    }

    /** Check if there is a next OAD block available */
    public synchronized boolean hasNextOadBlock() {
        return blockIdx < nBlocks;
    }

    /** Get the current OAD block */
    public synchronized byte[] getOadBlock() {
        // Returns the shared buffer itself. The next index change overwrites it, so the caller
        // must send or copy it first.
        return oadBuf;
    }

    /** Reset the OAD buffer manager to a known state */
    public synchronized void reset() {
        blockIdx = 0;
        prepareOadBlock();
    }
}
