package com.zaltarix.libraries.playstore.classes.maps;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * The Google map child fragment that MapFragment adds to its container and finds again by tag
 * after a recreation.
 */
public class HackyMapFragment extends SupportMapFragment {
}
