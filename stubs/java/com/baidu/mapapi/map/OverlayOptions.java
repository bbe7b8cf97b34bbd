// Stand-in for the Baidu map SDK's overlay options (base of MarkerOptions).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
