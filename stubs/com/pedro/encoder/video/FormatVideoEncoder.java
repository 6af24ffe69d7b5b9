// Stand-in for the RTMP encoder library com.pedro.encoder (served by no registry here): the
// video encoder's input formats the code names.
package com.pedro.encoder.video;

public enum FormatVideoEncoder {
    YUV420Dynamical,
    SURFACE
}
