// Stand-in for the Baidu map SDK's MapPoi (served by no registry here): a place the user tapped on
// the map. No map is drawn here, so none is ever handed out; the class is the listener's type only.
package com.baidu.mapapi.map;

public class MapPoi {
}
