/*
 * Holds a parsed dial list answer: an error code and a list of entries, each giving an image
 * address and a bin address.
 */
package com.dradanor.osportplus.function.watchface.fitcloud;

import java.util.List;

/**
 * Answer of the dial server's public/dial/list: errorCode 0 means data holds the dials offered
 * for this watch.
 */
public class DialBean2 {

    private int errorCode;
    /**
     * Has no initializer or setter, so it is null unless a parser fills it; check it together with
     * errorCode before iterating.
     */
    private List<DataBean> data;

    public int getErrorCode() {
        return errorCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "DialBean2{errorCode=" + errorCode + ", data=" + data + '}';
    }

    public static class DataBean {
        private String imgUrl;
        private String binUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getBinUrl() {
            return binUrl;
        }

        @Override
        public String toString() {
            return "DataBean{imgUrl='" + imgUrl + "', binUrl='" + binUrl + "'}";
        }
    }
}
