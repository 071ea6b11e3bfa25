// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.OverlayOptions: something put on a map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
