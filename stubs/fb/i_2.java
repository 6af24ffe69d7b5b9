package fb;

import http.MultipartBody;
import http.Params;
import http.UploadPart;

import java.util.List;

/**
 * Minified name under which the app calls the stand-in HTTP client (http.HttpManager, for Kalle,
 * which no registry serves): a multipart body; a() starts its builder.
 */
public class i_2 extends MultipartBody {

    public i_2(a_2 builder) {
        super(builder);
    }

    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 extends MultipartBody.Builder {

        /** The text parameters (a.b(name, value)). */
        public final Params a = params;

        public a_2 a(String name, List<? extends UploadPart> files) {
            addParts(name, files);
            return this;
        }

        public a_2 c(String name, Object value) {
            params.add(name, value);
            return this;
        }

        public i_2 b() {
            return new i_2(this);
        }
    }
}
