package fb;

import http.UploadPart;

import java.io.File;

/**
 * Minified name under which the app calls the stand-in HTTP client (http.HttpManager, for Kalle,
 * which no registry serves): a file part of a multipart body.
 */
public class c_2 extends UploadPart {

    public c_2(File file) {
        super(file);
    }
}
