// Stand-in for the native ULS face tracker's tracking mode (the library is not to be had).
package com.uls.multifacetrackerlib;

public enum UlsTrackerMode {
    TRACK_COMBINED
}
