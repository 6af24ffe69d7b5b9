/*
 * Supplies a map of parameters through one raw-typed getter.
 */
package app.params;

import java.util.Map;

public interface ParamsSource {

    Map getParams();

}
