package http;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in HTTP client: text parameters and file parts sent as multipart/form-data.
 */
public class MultipartBody {

    public final Params params;
    final List<String> partNames = new ArrayList<>();
    final List<UploadPart> parts = new ArrayList<>();

    public MultipartBody(Builder builder) {
        params = builder.params;
        partNames.addAll(builder.partNames);
        parts.addAll(builder.parts);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Params params = new Params();
        final List<String> partNames = new ArrayList<>();
        final List<UploadPart> parts = new ArrayList<>();

        public Builder addParts(String name, List<? extends UploadPart> files) {
            for (UploadPart part : files) {
                partNames.add(name);
                parts.add(part);
            }
            return this;
        }

        public MultipartBody build() {
            return new MultipartBody(this);
        }
    }
}
