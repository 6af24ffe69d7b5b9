// Stand-in for SmartRefreshLayout 1.x (served by no registry here): the minified name the code
// uses for its refresh header, passed to header-moving callbacks.
package u9;

public interface f_2 {
}
