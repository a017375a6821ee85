package resources;

import com.elvalia.beauty.R;

/** The id resources under the names this package reads them by (one set of resources). */
public final class Ids {
    public static final int button_pattern_delete = R.id.button_pattern_delete;
    public static final int button_pattern_online_back = R.id.button_pattern_online_back;
    public static final int my_recycler_view = R.id.my_recycler_view;
    public static final int pattern_fragment_container = R.id.pattern_fragment_container;
}
