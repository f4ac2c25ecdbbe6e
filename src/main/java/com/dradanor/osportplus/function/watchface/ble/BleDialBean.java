/*
 * Plain holder for one dial: a server-given id to keep for the band, a preview image path, an
 * install path and a description, with getters, setters and a toString used in adapter debug logs.
 */
package com.dradanor.osportplus.function.watchface.ble;

public class BleDialBean {


    /**
     * 这个表盘的id,通过服务器返回，手环要的，你直接存着这个id就行了，不用管
     */
    private String Id;
    /**
     * 预览图路径
     */
    private String PreviewPath;
    /**
     * 安装路径
     */
    private String DailPath;
    /**
     * 描述
     */
    private String description;

    public BleDialBean() {
    }

    /**
     * For when only the install path is known; the id, preview path and description stay null.
     */
    public BleDialBean(String dailPath) {
        DailPath = dailPath;
    }

    public BleDialBean(String id, String previewPath, String dailPath, String description) {
        Id = id;
        PreviewPath = previewPath;
        DailPath = dailPath;
        this.description = description;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPreviewPath() {
        return PreviewPath;
    }

    public void setPreviewPath(String previewPath) {
        PreviewPath = previewPath;
    }

    public String getDailPath() {
        return DailPath;
    }

    public void setDailPath(String dailPath) {
        DailPath = dailPath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Null fields print as "null", so a bean built from just an install path is still
        // loggable.
        return "DialBean{" +
                "Id='" + Id + '\'' +
                ", PreviewPath='" + PreviewPath + '\'' +
                ", DailPath='" + DailPath + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
