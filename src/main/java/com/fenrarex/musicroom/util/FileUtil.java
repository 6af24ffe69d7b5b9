package com.fenrarex.musicroom.util;

import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * Helpers on file paths and URLs: the file name, the extension (slide captures are stored as
 * .webp next to the uploaded image) and the kind of file, told by its extension.
 */
public class FileUtil {

    private static final String[] AUDIO_EXTENSIONS = {"mp3", "wav", "aac", "m4a", "amr", "ogg", "flac", "wma", "mid", "midi"};
    private static final String[] VIDEO_EXTENSIONS = {"mp4", "m4v", "3gp", "mov", "avi", "mkv", "flv", "wmv", "webm", "mpg", "mpeg", "ts"};
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] PDF_EXTENSIONS = {"pdf"};
    private static final String[] WORD_EXTENSIONS = {"doc", "docx"};
    private static final String[] EXCEL_EXTENSIONS = {"xls", "xlsx"};
    private static final String[] PPT_EXTENSIONS = {"ppt", "pptx"};

    private FileUtil() {
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * The last part of a path or URL, without any query or fragment; "" for null.
     */
    public static String getFilename(String path) {
        if (path == null) {
            return "";
        }
        String name = stripQuery(path);
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return slash >= 0 ? name.substring(slash + 1) : name;
    }

    /**
     * Replaces the extension of the path's file name with extension (given with its dot, e.g.
     * ".webp"), or appends it when the name has none. An empty path is returned as it is.
     */
    public static String changeFileExtension(String path, String extension) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        int dot = path.lastIndexOf('.');
        if (dot > slash) {
            return path.substring(0, dot) + extension;
        }
        return path + extension;
    }

    public static boolean isAudioFile(String path) {
        return hasExtension(path, AUDIO_EXTENSIONS);
    }

    public static boolean isVideoFile(String path) {
        return hasExtension(path, VIDEO_EXTENSIONS);
    }

    public static boolean isImageFile(String path) {
        return hasExtension(path, IMAGE_EXTENSIONS);
    }

    public static boolean isPdfFile(String path) {
        return hasExtension(path, PDF_EXTENSIONS);
    }

    public static boolean isWordFile(String path) {
        return hasExtension(path, WORD_EXTENSIONS);
    }

    public static boolean isExcelFile(String path) {
        return hasExtension(path, EXCEL_EXTENSIONS);
    }

    public static boolean isPPTFile(String path) {
        return hasExtension(path, PPT_EXTENSIONS);
    }

    private static String stripQuery(String path) {
        int end = path.length();
        int query = path.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = path.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return path.substring(0, end);
    }

    private static boolean hasExtension(String path, String[] extensions) {
        String name = getFilename(path);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String candidate : extensions) {
            if (candidate.equals(extension)) {
                return true;
            }
        }
        return false;
    }
}
