/*
 * Lists the page-transition effects a banner can use; the enum holds only constants.
 */
package com.fenrarex.easybanner.transformers;

public enum Transformer {
    Default,
    Alpha,
    Rotate,
    Cube,    //立方体
    Flip,
    Accordion,
    ZoomFade,
    ZoomCenter,   //中心缩放
    ZoomStack,
    Stack,
    Depth,
    Zoom,   //缩放
    Scale,   //缩放
}
