package com.zaltarix.libraries.maps.classes.models;

/**
 * The four corners of the visible part of a map. Top is the far edge and bottom the near edge of
 * the screen.
 */
public class Region {

    public final LatLng topLeft;
    public final LatLng topRight;
    public final LatLng bottomLeft;
    public final LatLng bottomRight;

    public Region(LatLng topLeft, LatLng topRight, LatLng bottomLeft, LatLng bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }
}
