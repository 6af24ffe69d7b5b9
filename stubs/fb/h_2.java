package fb;

import java.io.File;

/**
 * Minified name under which the app calls the stand-in HTTP client (http.HttpManager, for Kalle,
 * which no registry serves): the file part callers create.
 */
public class h_2 extends c_2 {

    public h_2(File file) {
        super(file);
    }
}
