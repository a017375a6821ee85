package common;

import com.elvalia.facearlib.R;

/**
 * String resources of the mask screens (the same ids as R).
 */
public class Strings {
    public static final int delete_mask = R.string.delete_mask;
}
