package http;

import java.io.File;

/**
 * Part of the stand-in HTTP client: a file part of a multipart body.
 */
public class FilePart extends UploadPart {

    public FilePart(File file) {
        super(file);
    }
}
