// Stand-in for the RTMP library's connection checker (ConnectCheckerRtmp), under its minified name:
// b auth error, d connection success, f auth success, g(reason) connection failed, i disconnected.
package zd;

public interface b_2 {
    void b();

    void d();

    void f();

    void g(String reason);

    void i();
}
