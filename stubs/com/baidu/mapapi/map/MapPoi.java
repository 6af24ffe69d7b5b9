// Stand-in for a point of interest tapped on the Baidu map (served by no registry here).
package com.baidu.mapapi.map;

public class MapPoi {
}
