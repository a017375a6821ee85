package com.elvalia.facearlib;

/**
 * View ids of the face camera's mask screens (the same ids as R).
 */
public class ViewIds {
    public static final int pattern_fragment_container = R.id.pattern_fragment_container;
    public static final int my_recycler_view = R.id.my_recycler_view;
    public static final int button_pattern_online_back = R.id.button_pattern_online_back;
    public static final int pattern_delete_image_view = R.id.pattern_delete_image_view;
    public static final int pattern_delete_row_button = R.id.pattern_delete_row_button;
}
