/*
 * Shows a scrollable list of pattern packs built from three parallel static tables, leaving out
 * packs whose archive URL contains a folder name in the shared list PatternSelection.selected.
 * Tapping a row adds a PatternDetailFragment on top, and the delete button adds a
 * PatternDeleteFragment; each child gets one of the two listener objects held here. When a child
 * reports, its listener rebuilds the list, pushes it into the adapter, forwards the event to the
 * outer listener and sets the delete button's visibility from the size of the shared list. The
 * shared list survives recreation through the saved-instance bundle under the key "sdList".
 */
package com.elvalia.pattern;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.uxcam.UXCam;

import com.elvalia.beauty.R;

import model.PatternItem;
import resources.Ids;

import java.util.ArrayList;

public class PatternOnlineFragment extends Fragment {
    /**
     * Each row holds a preview image URL at index 0 and an archive URL at index 1. Row i lines up
     * with patternNames[i] and iconUrls[i], so all three tables must keep the same length and
     * order.
     */
    public static final String[][] patternPackUrls = {
            {"https://cdn.example/patterns/preview_denim.jpg",
                    "https://cdn.example/patterns/pattern_denim.zip"},
            {"https://cdn.example/patterns/preview_doodle.jpg",
                    "https://cdn.example/patterns/pattern_doodle.zip"},
            {"https://cdn.example/patterns/preview_fur.jpg",
                    "https://cdn.example/patterns/pattern_fur.zip"},
            {"https://cdn.example/patterns/preview_leaf.jpg",
                    "https://cdn.example/patterns/pattern_leaf.zip"},
            {"https://cdn.example/patterns/preview_metal.jpg",
                    "https://cdn.example/patterns/pattern_metal.zip"},
            {"https://cdn.example/patterns/preview_wood.jpg",
                    "https://cdn.example/patterns/pattern_wood.zip"}
    };
    /**
     * Display names, one per row of patternPackUrls, passed to PatternItem in the same position.
     */
    public static final String[] patternNames = {
            "Denim", "Doodle", "Fur", "Leaf", "Metal", "Wood"
    };
    /**
     * The server the pack URLs are read from: their "https://cdn.example/" part stands for this
     * address, a server on this machine.
     */
    public static String server = "http://127.0.0.1:8080/";

    public static String local(String url) {
        return url.replace("https://cdn.example/", server);
    }

    /**
     * Holds one icon array per row of patternPackUrls, and the rows differ in length.
     * buildPatternList hands each row to PatternItem unchanged, without passing it through local.
     */
    public static final String[][] iconUrls = {
            {"https://cdn.example/patterns/icons/pattern_143.jpg",
                    "https://cdn.example/patterns/icons/pattern_144.jpg",
                    "https://cdn.example/patterns/icons/pattern_145.jpg",
                    "https://cdn.example/patterns/icons/pattern_146.jpg",
                    "https://cdn.example/patterns/icons/pattern_147.jpg",
                    "https://cdn.example/patterns/icons/pattern_148.jpg",
                    "https://cdn.example/patterns/icons/pattern_149.jpg",
                    "https://cdn.example/patterns/icons/pattern_150.jpg",
                    "https://cdn.example/patterns/icons/pattern_151.jpg"},

            {"https://cdn.example/patterns/icons/pattern_152.jpg",
                    "https://cdn.example/patterns/icons/pattern_153.jpg",
                    "https://cdn.example/patterns/icons/pattern_154.jpg",
                    "https://cdn.example/patterns/icons/pattern_155.jpg",
                    "https://cdn.example/patterns/icons/pattern_156.jpg",
                    "https://cdn.example/patterns/icons/pattern_157.jpg",
                    "https://cdn.example/patterns/icons/pattern_158.jpg",
                    "https://cdn.example/patterns/icons/pattern_159.jpg",
                    "https://cdn.example/patterns/icons/pattern_160.jpg"},

            {"https://cdn.example/patterns/icons/pattern_161.jpg",
                    "https://cdn.example/patterns/icons/pattern_162.jpg",
                    "https://cdn.example/patterns/icons/pattern_163.jpg",
                    "https://cdn.example/patterns/icons/pattern_164.jpg",
                    "https://cdn.example/patterns/icons/pattern_165.jpg",
                    "https://cdn.example/patterns/icons/pattern_166.jpg",
                    "https://cdn.example/patterns/icons/pattern_167.jpg",
                    "https://cdn.example/patterns/icons/pattern_168.jpg"},

            {"https://cdn.example/patterns/icons/pattern_169.jpg",
                    "https://cdn.example/patterns/icons/pattern_170.jpg",
                    "https://cdn.example/patterns/icons/pattern_171.jpg",
                    "https://cdn.example/patterns/icons/pattern_172.jpg",
                    "https://cdn.example/patterns/icons/pattern_173.jpg",
                    "https://cdn.example/patterns/icons/pattern_174.jpg",
                    "https://cdn.example/patterns/icons/pattern_175.jpg",
                    "https://cdn.example/patterns/icons/pattern_176.jpg",
                    "https://cdn.example/patterns/icons/pattern_177.jpg",
                    "https://cdn.example/patterns/icons/pattern_178.jpg",
                    "https://cdn.example/patterns/icons/pattern_179.jpg",
                    "https://cdn.example/patterns/icons/pattern_180.jpg",
                    "https://cdn.example/patterns/icons/pattern_181.jpg"},

            {"https://cdn.example/patterns/icons/pattern_182.jpg",
                    "https://cdn.example/patterns/icons/pattern_183.jpg",
                    "https://cdn.example/patterns/icons/pattern_184.jpg",
                    "https://cdn.example/patterns/icons/pattern_185.jpg",
                    "https://cdn.example/patterns/icons/pattern_186.jpg",
                    "https://cdn.example/patterns/icons/pattern_187.jpg",
                    "https://cdn.example/patterns/icons/pattern_188.jpg",
                    "https://cdn.example/patterns/icons/pattern_189.jpg",
                    "https://cdn.example/patterns/icons/pattern_190.jpg"},

            {"https://cdn.example/patterns/icons/pattern_191.jpg",
                    "https://cdn.example/patterns/icons/pattern_192.jpg",
                    "https://cdn.example/patterns/icons/pattern_193.jpg",
                    "https://cdn.example/patterns/icons/pattern_194.jpg",
                    "https://cdn.example/patterns/icons/pattern_195.jpg",
                    "https://cdn.example/patterns/icons/pattern_196.jpg",
                    "https://cdn.example/patterns/icons/pattern_197.jpg",
                    "https://cdn.example/patterns/icons/pattern_198.jpg",
                    "https://cdn.example/patterns/icons/pattern_199.jpg"}
    };

    /**
     * The list last built by buildPatternList, which also assigns this field itself.
     */
    public ArrayList<PatternItem> patterns;
    /**
     * Created in onCreateView, and both listeners call it without a null check, so neither may
     * fire before the view has been created.
     */
    public PatternAdapter adapter;
    public final Fragment self = this;
    /**
     * Receives every forwarded event. It is set through setListener and called without a null
     * check.
     */
    public PatternListener listener;
    /**
     * Given to PatternDetailFragment in showDetail, and given again in onCreateView to one found
     * by its tag.
     */
    public final PatternListener detailListener = new PatternListener() {
        @Override
        public void onSelectionAdded(String folderPath) {
            // The folder name is stored before the rebuild, so the rebuilt list leaves the newly
            // added pack out.
            PatternOnlineFragment.addFolderName(PatternSelection.selected, folderPath);
            patterns = buildPatternList();
            adapter.updatePatterns(patterns);
            // Forwards the original file path, not the extracted folder name.
            listener.onSelectionAdded(folderPath);
            View rootView = getView();
            // getView returns null when no view exists, so only the button update is skipped; the
            // list and the outer listener are still updated.
            if (rootView != null) {
                View deleteButton = rootView.findViewById(Ids.button_pattern_delete);
                if (deleteButton != null) {
                    deleteButton.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void onSelectionChanged(String folderPath) {
            // Only the delete button changes here. It is shown while at least one name is stored,
            // hidden when the list is empty, and left untouched when the list is null.
            if (PatternSelection.selected != null && PatternSelection.selected.size() > 0) {
                View rootView = getView();
                if (rootView != null) {
                    View deleteButton = rootView.findViewById(Ids.button_pattern_delete);
                    if (deleteButton != null) {
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (PatternSelection.selected != null && PatternSelection.selected.size() == 0) {
                View rootView = getView();
                if (rootView != null) {
                    View deleteButton = rootView.findViewById(Ids.button_pattern_delete);
                    if (deleteButton != null) {
                        deleteButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    };
    /**
     * Given to PatternDeleteFragment. Its onSelectionAdded is empty, so only onSelectionChanged
     * has any effect.
     */
    public final PatternListener deleteListener = new PatternListener() {
        @Override
        public void onSelectionAdded(String folderPath) {

        }

        @Override
        public void onSelectionChanged(String folderPath) {
            // Rebuilding brings back any pack whose folder name is no longer stored.
            patterns = buildPatternList();
            adapter.updatePatterns(patterns);
            listener.onSelectionChanged(folderPath);
            // The button is only ever hidden from here, once the stored list is empty; it is never
            // shown.
            if (PatternSelection.selected != null && PatternSelection.selected.size() == 0) {
                View rootView = getView();
                if (rootView != null) {
                    View deleteButton = rootView.findViewById(Ids.button_pattern_delete);
                    if (deleteButton != null) {
                        deleteButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    };

    // Adds the name of the path's parent folder to the list unless it is already there.
    public static void addFolderName(final ArrayList<String> selected, final String path) {
        // Drops the file name, so "/data/patterns/denim/a.png" becomes "/data/patterns/denim". The
        // path must contain a "/"; otherwise lastIndexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        String location = path.substring(0, path.lastIndexOf("/"));
        // Keeps the last segment, "denim" in the example. The end index path.lastIndexOf("/")
        // equals location's length, so the cut runs to the end. If location has no "/",
        // lastIndexOf gives -1 and the whole of location is kept.
        location = location.substring(location.lastIndexOf("/") + 1, path.lastIndexOf("/"));

        boolean patternExists = false;
        // Linear scan using exact, case-sensitive comparison; a name differing only in case is
        // added as new.
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).compareTo(location) == 0) {
                patternExists = true;
                break;
            }
        }
        if (!patternExists) {
            selected.add(location);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no saved state the shared static list is left as it is, so a selection already held
        // in memory carries over.
        if (savedInstanceState != null) {
            // Returns null when the key is absent, and the check below replaces that null with an
            // empty list.
            PatternSelection.selected = savedInstanceState.getStringArrayList("sdList");
            if (PatternSelection.selected == null) {
                PatternSelection.selected = new ArrayList<>();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the shared static list, not per-instance state.
        outState.putStringArrayList("sdList", PatternSelection.selected);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_pattern_online, container, false);
        Context context = rootView.getContext();

        RecyclerView recyclerView = rootView.findViewById(Ids.my_recycler_view);


        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        patterns = buildPatternList();
        // At this point the adapter holds the same list object as the patterns field. Later
        // rebuilds create new lists and pass them in through updatePatterns.
        adapter = new PatternAdapter(context, patterns);
        adapter.setClickListener(position -> openPatternAt(position));
        recyclerView.setAdapter(adapter);
        View backButton = rootView.findViewById(Ids.button_pattern_online_back);
        backButton.setOnClickListener(v -> goBack(v));
        View deleteButton = rootView.findViewById(Ids.button_pattern_delete);
        deleteButton.setOnClickListener(v -> onDeleteClicked(v));
        // The button starts visible only when names are already stored; otherwise the layout's own
        // visibility stands.
        if (PatternSelection.selected != null && PatternSelection.selected.size() > 0) {
            deleteButton.setVisibility(View.VISIBLE);
        }
        // After recreation, a child fragment found by its tag still holds the previous instance's
        // listener, so this instance's listener is attached to it again.
        PatternDeleteFragment deleteFragment =
                (PatternDeleteFragment) getFragmentManager().findFragmentByTag("PatternDeleteFragment");
        if (deleteFragment != null) {
            deleteFragment.setDeleteListener(deleteListener);
        }
        PatternDetailFragment fragment =
                (PatternDetailFragment) getFragmentManager().findFragmentByTag("PatternDetailFragment");
        if (fragment != null) {
            fragment.setDetailListener(detailListener);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tags the screen for UXCam session recording.
        UXCam.tagScreenName("PatternOnlineFragment");
    }

    private void openPatternAt(int position) {
        // Reads the adapter's list rather than the field, so the position matches the rows
        // currently shown.
        showDetail((adapter.patterns).get(position));
    }

    private void goBack(View view) {
        // Hands the click to the activity's normal back handling.
        getActivity().onBackPressed();
    }

    private void onDeleteClicked(View view) {
        showDeleteFragment();
    }

    public final void showDetail(PatternItem patternItem) {
        PatternDetailFragment fragment = new PatternDetailFragment();
        fragment.setPattern(patternItem, detailListener);
        // Using add rather than replace keeps this fragment and its view alive beneath the detail
        // screen, and the back-stack entry lets back close the detail. commitAllowingStateLoss
        // avoids the exception that commit throws once state is saved, but the transaction may
        // then be lost if the activity is recreated.
        getFragmentManager().
                beginTransaction().
                add(Ids.pattern_fragment_container, fragment, "PatternDetailFragment").
                addToBackStack("PatternDetailFragment").
                commitAllowingStateLoss();
    }

    public final boolean isPatternSelected(String url) {
        if (PatternSelection.selected != null && !PatternSelection.selected.isEmpty()) {
            for (String selected : PatternSelection.selected) {
                // This is a substring match, so a stored name "fur" marks ".../pattern_fur.zip" as
                // taken. A name that appears anywhere in the URL matches, not only in its folder
                // part.
                if (url.contains(selected)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void showDeleteFragment() {
        PatternDeleteFragment fragment = new PatternDeleteFragment();
        fragment.setDeleteListener(deleteListener);
        // Same transaction pattern as showDetail, under its own tag so that onCreateView can find
        // this fragment again.
        self.getFragmentManager().
                beginTransaction().
                add(Ids.pattern_fragment_container, fragment, "PatternDeleteFragment").
                addToBackStack("PatternDeleteFragment").
                commitAllowingStateLoss();
    }

    // Lists the packs whose archive URL contains none of the stored folder names.
    public final ArrayList<PatternItem> buildPatternList() {
        // Reassigns the field before filling it, so the field and the returned value are the same
        // new list.
        patterns = new ArrayList<>();
        for (int i = 0; i < patternPackUrls.length; i++) {
            // Tests the raw archive URL from the table, before local rewrites its prefix.
            if (!isPatternSelected(patternPackUrls[i][1])) {
                // Each item gets server-rewritten preview and archive URLs, and the same index i
                // selects the matching name and icon row.
                patterns.add(new PatternItem(local(patternPackUrls[i][0]), local(patternPackUrls[i][1]), patternNames[i], iconUrls[i]));
            }
        }
        return patterns;
    }

    /**
     * Must be called before either child fragment reports, because both listeners call listener
     * directly.
     */
    public void setListener(final PatternListener listener) {
        this.listener = listener;
    }

    /**
     * In detailListener, onSelectionAdded receives a file path and stores its folder name, and
     * onSelectionChanged only updates the delete button. In deleteListener, onSelectionChanged
     * rebuilds the list and onSelectionAdded does nothing.
     */
    public interface PatternListener {
        void onSelectionChanged(String folderPath);

        void onSelectionAdded(String folderPath);
    }

}
