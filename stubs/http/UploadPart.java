package http;

import java.io.File;

/**
 * Part of the stand-in HTTP client: one file of a multipart body.
 */
public class UploadPart {

    public final File file;

    public UploadPart(File file) {
        this.file = file;
    }
}
