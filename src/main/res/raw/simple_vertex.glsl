// 摄像头预览和屏幕输出共用的顶点着色器（CameraRenderThread 绑定 aPosition、aTextureCoord、uMVPMatrix、uSTMatrix）
attribute vec4 aPosition;
attribute vec4 aTextureCoord;

uniform mat4 uMVPMatrix;
uniform mat4 uSTMatrix;

varying vec2 vTextureCoord;

void main() {
    gl_Position = uMVPMatrix * aPosition;
    vTextureCoord = (uSTMatrix * aTextureCoord).xy;
}
