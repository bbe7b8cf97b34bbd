// Stand-in for the Baidu map SDK's overlay (what BaiduMap.addOverlay returns); it draws nothing.
package com.baidu.mapapi.map;

public class Overlay {
}
