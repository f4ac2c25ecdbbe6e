package com.obvelio.fundo.WatchFace;

/**
 * 手表表盘信息
 */
public class WatchFaceItem {

    public final int faceId;
    public final String name;

    public final String description;

    public final int width;
    public final int height;

    public final long fileSize;

    public final boolean isCircle;
    /**
     * Whether the face allows a custom background image.
     */
    public final boolean supportChangeBackground;

    /**
     * 手表表盘信息
     * @param faceId 表盘ID
     * @param name 表盘名称
     * @param description 表盘描述
     * @param width 表盘宽度
     * @param height 表盘高度
     * @param fileSize 表盘文件大小
     * @param isCircle 圆形 or 方形
     * @param supportChangeBackground 是否支持自定义背景
     */
    public WatchFaceItem(int faceId, String name, String description, int width, int height, long fileSize, boolean isCircle, boolean supportChangeBackground) {
        this.faceId = faceId;
        this.name = name;
        this.description = description;
        this.width = width;
        this.height = height;
        this.fileSize = fileSize;
        this.isCircle = isCircle;
        this.supportChangeBackground = supportChangeBackground;
    }

    /**
     * description is placed last because it is free text of any length.
     */
    @Override
    public String toString() {
        return "faceId=" + faceId +
                " name=" + name +
                " WxH=" + width + "x" + height +
                " fileSize=" + fileSize +
                " isCircle=" + isCircle +
                " supportChangeBackground=" + supportChangeBackground +
                " " + description;
    }

}
