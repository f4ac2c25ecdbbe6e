// Stand-in for StravaZpot (not served by any registry): uploads an activity file to Strava and asks how its processing went.
package com.sweetzpot.stravazpot.upload.api;

import com.sweetzpot.stravazpot.common.api.StravaCall;
import com.sweetzpot.stravazpot.common.api.StravaConfig;
import com.sweetzpot.stravazpot.upload.model.DataType;
import com.sweetzpot.stravazpot.upload.model.UploadActivityType;
import com.sweetzpot.stravazpot.upload.model.UploadStatus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

public class UploadAPI {

    interface Rest {
        @Multipart
        @POST("api/v3/uploads")
        Call<UploadStatus> upload(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> fields);

        @GET("api/v3/uploads/{id}")
        Call<UploadStatus> status(@Path("id") long id);
    }

    private final Rest rest;

    public UploadAPI(StravaConfig config) {
        rest = config.getRetrofit().create(Rest.class);
    }

    public UploadFileRequest uploadFile(File file) {
        return new UploadFileRequest(file);
    }

    public CheckUploadStatusRequest checkUploadStatus(long uploadID) {
        return new CheckUploadStatusRequest(uploadID);
    }

    public class UploadFileRequest {
        private final File file;
        private final Map<String, RequestBody> fields = new HashMap<>();

        UploadFileRequest(File file) {
            this.file = file;
        }

        /** A null value leaves the field out. */
        private UploadFileRequest field(String name, String value) {
            if (value != null) {
                fields.put(name, RequestBody.create(MediaType.get("text/plain"), value));
            }
            return this;
        }

        public UploadFileRequest withDataType(DataType dataType) {
            return field("data_type", dataType.toString());
        }

        public UploadFileRequest withActivityType(UploadActivityType activityType) {
            return field("activity_type", activityType.toString());
        }

        public UploadFileRequest withName(String name) {
            return field("name", name);
        }

        public UploadFileRequest withDescription(String description) {
            return field("description", description);
        }

        public UploadFileRequest isPrivate(boolean isPrivate) {
            return field("private", isPrivate ? "1" : "0");
        }

        public UploadFileRequest hasTrainer(boolean hasTrainer) {
            return field("trainer", hasTrainer ? "1" : "0");
        }

        public UploadFileRequest isCommute(boolean isCommute) {
            return field("commute", isCommute ? "1" : "0");
        }

        public UploadFileRequest withExternalID(String externalID) {
            return field("external_id", externalID);
        }

        public UploadStatus execute() {
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                    RequestBody.create(MediaType.get("application/octet-stream"), file));
            return StravaCall.execute(rest.upload(part, fields));
        }
    }

    public class CheckUploadStatusRequest {
        private final long uploadID;

        CheckUploadStatusRequest(long uploadID) {
            this.uploadID = uploadID;
        }

        public UploadStatus execute() {
            return StravaCall.execute(rest.status(uploadID));
        }
    }
}
