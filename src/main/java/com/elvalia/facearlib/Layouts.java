package com.elvalia.facearlib;

/**
 * Layouts of the face camera's mask screens (the same ids as R).
 */
public class Layouts {
    public static final int fragment_mask_delete = R.layout.fragment_mask_delete;
    public static final int mask_delete_row_layout = R.layout.mask_delete_row_layout;
}
