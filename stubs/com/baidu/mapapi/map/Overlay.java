// Stand-in for an overlay added to the Baidu map (served by no registry here).
package com.baidu.mapapi.map;

public class Overlay {
}
