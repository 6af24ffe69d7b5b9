package com.fenrarex.musicroom.ui2.network.converter;

/**
 * The data of a lecture start or update: {lessonLog:{logId, ...}}.
 */
public class LessonLogResponseData {

    private LessonLog lessonLog;

    public LessonLog getLessonLog() {
        return lessonLog;
    }

    /** One lecture of a lesson. */
    public static class LessonLog {

        private String logId;

        public String getLogId() {
            return logId;
        }
    }
}
