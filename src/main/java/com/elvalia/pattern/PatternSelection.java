package com.elvalia.pattern;

import java.util.ArrayList;

/**
 * The folder names of the downloaded pattern packs, e.g. "pattern_denim"; shared by the pattern
 * screens.
 */
public class PatternSelection {
    public static ArrayList<String> selected = new ArrayList<>();
}
