package http;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in HTTP client (for Kalle, which no registry serves; see HttpManager):
 * an ordered list of name/value pairs, used for headers, query and form parameters.
 */
public class Params {

    /** The same list: callers write params.values.add(...). */
    public final Params values = this;

    final List<String> names = new ArrayList<>();
    final List<String> texts = new ArrayList<>();

    public Params add(String name, Object value) {
        names.add(name);
        texts.add(value == null ? "" : String.valueOf(value));
        return this;
    }

    public Params put(String name, Object value) {
        return add(name, value);
    }

    /** add under the short names the minified callers use. */
    public Params a(String name, Object value) {
        return add(name, value);
    }

    public Params b(String name, Object value) {
        return add(name, value);
    }
}
