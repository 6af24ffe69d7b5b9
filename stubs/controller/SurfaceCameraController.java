// Stand-in for the RTMP camera/encoder library (com.pedro rtmp-rtsp-stream-client and its camera
// view, served by no registry here; minified names as the code uses them).
// The surface-input camera controller; this build never uses it.
package controller;

public class SurfaceCameraController {
}
