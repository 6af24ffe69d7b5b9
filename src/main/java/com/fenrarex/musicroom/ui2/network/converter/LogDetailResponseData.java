package com.fenrarex.musicroom.ui2.network.converter;

/**
 * The data of a play start or stop: {logDetail:{detailId}}.
 */
public class LogDetailResponseData {

    private LogDetail logDetail;

    public LogDetail getLogDetail() {
        return logDetail;
    }

    /** One play of a slide within a lecture. */
    public static class LogDetail {

        private String detailId;

        public String getDetailId() {
            return detailId;
        }
    }
}
