// Stand-in for StravaZpot (not served by any registry): Strava's report on an upload; error stays null unless processing failed.
package com.sweetzpot.stravazpot.upload.model;

import com.google.gson.annotations.SerializedName;

public class UploadStatus {

    private long id;
    @SerializedName("external_id")
    private String externalID;
    private String error;
    private String status;
    @SerializedName("activity_id")
    private Long activityID;

    public long getId() {
        return id;
    }

    public String getExternalID() {
        return externalID;
    }

    public String getError() {
        return error;
    }

    public String getStatus() {
        return status;
    }

    public Long getActivityID() {
        return activityID;
    }

    @Override
    public String toString() {
        return "UploadStatus{id=" + id + ", externalID='" + externalID + "', error='" + error
                + "', status='" + status + "', activityID=" + activityID + '}';
    }
}
