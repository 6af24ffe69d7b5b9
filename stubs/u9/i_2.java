// Stand-in for SmartRefreshLayout 1.x (served by no registry here): the minified name the code
// uses for its refresh layout interface, which SmartRefreshLayout implements.
package u9;

import y9.e_2;

public interface i_2 {

    /** Finishes the refresh. */
    i_2 a();

    /** Sets the listener told of refresh, load-more and header moves. */
    i_2 c(e_2 listener);

    /** Finishes the load-more. */
    i_2 d();
}
