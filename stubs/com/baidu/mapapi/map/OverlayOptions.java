// Stand-in for the Baidu map's overlay description (served by no registry here).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
