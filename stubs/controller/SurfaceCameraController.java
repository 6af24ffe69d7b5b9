// Stand-in for the camera library's Camera2 controller (preview on a surface); never chosen here.
package controller;

public class SurfaceCameraController {
}
