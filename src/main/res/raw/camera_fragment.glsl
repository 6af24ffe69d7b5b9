// 摄像头画面（SurfaceTexture 的外部纹理，纹理单元 0）原样输出
#extension GL_OES_EGL_image_external : require
precision mediump float;

uniform samplerExternalOES sTexture;

varying vec2 vTextureCoord;

void main() {
    gl_FragColor = texture2D(sTexture, vTextureCoord);
}
