/*
 * Shows sticker categories in a grid, with a navigation drawer for switching category, and lets
 * the user pick up to maxSelection stickers. Categories come from StickerConstants resource ids
 * and asset paths and are then extended with online sticker sets and navigation entries read from
 * a cached config file. Selection state is kept twice, in each item's selectCount and in
 * selectedItems; onItemClick keeps the two in step and ClickHandler consumes them on OK. A
 * host-set SelectionListener receives confirmations and clears; without one, confirming only hides
 * the fragment. onCreateView wires the views and drawer, then onActivityCreated builds the grid
 * and loads the online data.
 */
package com.elvalia.sticker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;

import app.mask.MaskFileCache;

import gallery.DrawerTouchListener;
import gallery.NavItemClickListener;
import gallery.NavigationAdapter;
import gallery.NoOpClickListener;
import gallery.OkClickListener;
import gallery.OpenDrawerRunnable;
import gallery.StickerCategory;
import gallery.StickerGridAdapter;
import gallery.StickerItem;
import gallery.ToggleRunnable;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import res.Anims;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;

public class StickerGalleryFragment extends Fragment implements AdapterView.OnItemClickListener
{
    /**
     * Index into categories of the category shown first; ListView positions are one higher because
     * of the header row, hence selectedCategory and the checked item use this plus 1.
     */
    public static int DEFAULT_SELECTED_CATEGORY = 2;
    /**
     * Holds a ListView position, header included, not an index into categories.
     */
    public int selectedCategory = DEFAULT_SELECTED_CATEGORY + 1;
    public Animation slideInAnimation, slideOutAnimation;
    public StickerGridAdapter gridAdapter;
    /**
     * Added to selectedItems.size() both in the limit check and in the header count.
     */
    public int baseSelectedCount = 0;
    /**
     * Selected items in tap order; they are the same objects held in categories, and removal
     * matches by reference.
     */
    public List<StickerItem> selectedItems = new ArrayList<StickerItem>();
    /**
     * Resource categories first, then asset categories, in StickerConstants order; online
     * categories with new ids are appended after them.
     */
    public ArrayList<StickerCategory> categories = new ArrayList<StickerCategory>();
    /**
     * Number of GIF downloads still outstanding for the latest confirmation, in its one cell. The
     * OK handler makes a new counter for each confirmation and increments it; cache hits and that
     * confirmation's download callbacks decrement it.
     */
    public int[] pendingDownloads = new int[1];
    /**
     * Drawer entries; entry i sits at ListView position i + 1 because of the header.
     */
    public ArrayList<NavigationDrawerItem> navItems = new ArrayList<NavigationDrawerItem>();
    public NavigationAdapter navAdapter;

    public Context context;
    public Activity activity;
    public View progressView;
    public StickerGalleryFragment self = this;
    public ImageView toggleButton;
    public GridView gridView;
    public ListView navListView;
    public TextView headerText;
    public DrawerLayout drawerLayout;
    /**
     * Set in onDrawerSlide to minus the slide offset times drawerWidth.
     */
    public float drawerOffset = 0.f;
    /**
     * Stays 0 until the first drawer slide measures it.
     */
    public int drawerWidth = 0;
    public SelectionListener selectionListener;
    public final int maxSelection = 12;
    /**
     * One handler serves both the header text and the OK button, told apart by view id.
     */
    public View.OnClickListener clickListener = new ClickHandler(this);

    public StickerGalleryFragment() {
        super();
    }

    /**
     * These static methods are bridges that let code outside the class reach the private drawer
     * and navigation handlers.
     */
    public static void dispatchNavItemClick(StickerGalleryFragment fragment, AdapterView parent, View view, int position, long id) {
        fragment.onNavItemSelected(parent, view, position, id);
    }

    public static void dispatchDialogClick(DialogInterface dialog, int which) {
        onDialogClick(dialog, which);
    }

    public static void dispatchOpenDrawer(StickerGalleryFragment fragment) {
        fragment.openDrawer();
    }

    public static boolean dispatchDrawerTouch(StickerGalleryFragment fragment, View view, MotionEvent event) {
        return fragment.onDrawerTouch(view, event);
    }

    /**
     * Returns the file name without its last extension: "a/b/cat_003.gif" gives "cat_003". A null
     * path gives "", while a name with no dot or ending in a dot gives null.
     */
    public static String fileBaseName(String path) {
        if (path == null) return "";
        String filename = new File(path).getName();
        return (!TextUtils.isEmpty(filename) && filename.contains(".") && !filename.endsWith(".")) ?
                filename.substring(0, filename.lastIndexOf(".")) :
                null;
    }

    private void openDrawer() {
        drawerLayout.openDrawer(navListView);
    }

    /**
     * Opens the drawer on any touch event and returns true, consuming the event.
     */
    private boolean onDrawerTouch(View v, MotionEvent event) {
        drawerLayout.openDrawer(navListView);
        return true;
    }

    /**
     * Maps the tapped row to a category by the nav item's id rather than by position, because
     * online nav items can be inserted between the built-in ones.
     */
    private void onNavItemSelected(AdapterView parent, View view, int position, long id) {
        drawerLayout.closeDrawer(navListView);

        if (selectedCategory != position) {
            if (this.categories == null) StickerGalleryFragment.this.buildCategories();
            // Position minus 1 skips the header row; position 3 reads navItems[2], whose id is
            // categoryIds[2] for the built-in list.
            int id_of_nav_item = navItems.get(position - 1).id;
            int findIndexOfStickerItem = indexOfCategory(id_of_nav_item);
            Log.e("StickerGalleryFragment", "findIndexOfStickerItem = " + findIndexOfStickerItem);
            // A nav id with no matching category leaves the grid as it is.
            if (findIndexOfStickerItem >= 0)
            {
                this.gridAdapter.setItems(this.categories.get(findIndexOfStickerItem).items);
                this.gridView.smoothScrollToPosition(0);
                this.gridAdapter.notifyDataSetChanged();
            }
        }

        // Recorded even when no category matched, so tapping the same row again does nothing.
        selectedCategory = position;
    }

    public static void onDialogClick(DialogInterface dialog, int which) {
    }

    /**
     * When the drawer is open this resets every selectCount, empties the selection and tells the
     * listener; when it is closed it only opens the drawer.
     */
    public void clearSelection() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            for (int index = 0, length = categories.size(); index < length; index++) {
                for (int i = 0, length2 = categories.get(index).items.length; i < length2; i++) {
                    categories.get(index).items[i].selectCount = 0;
                }
            }
            selectedItems.clear();

            if (selectionListener != null) selectionListener.onClearSelection();
            return;
        }
        drawerLayout.openDrawer(navListView);
    }

    /**
     * Drawer width is taken as the toggle button's right edge on screen: left x 0 with width 48
     * gives 48.
     */
    public void measureDrawerWidth() {
        int location[] = new int[2];

        toggleButton.getLocationOnScreen(location);
        drawerWidth = location[0];

        drawerWidth += toggleButton.getWidth();
    }

    /**
     * Rebuilds categories so that list index equals StickerConstants index: with 3 resource groups
     * and 2 asset groups, indices 0 to 2 hold resource ids and 3 to 4 hold asset paths with
     * categoryIds[3] and [4]. categoryIds must be at least as long as both groups together.
     */
    public final void buildCategories() {
        // Clearing first is required, since the loops address categories.get(index) by absolute
        // index.
        categories.clear();
        final int resourceCount = StickerConstants.resourceIds.length;
        final int assetCount = StickerConstants.assetPaths.length;

        for (int index = 0; index < resourceCount; index++) {
            int totalItems = StickerConstants.resourceIds[index].length;
            categories.add(new StickerCategory(StickerConstants.categoryIds[index]));
            categories.get(index).items = new StickerItem[totalItems];
            for (int i = 0; i < totalItems; i++) {
                categories.get(index).items[i] = new StickerItem(StickerConstants.resourceIds[index][i]);
            }
        }
        for (int index = resourceCount; index < resourceCount + assetCount; index++) {
            int totalItems = StickerConstants.assetPaths[index - resourceCount].length;
            categories.add(new StickerCategory(StickerConstants.categoryIds[index]));
            categories.get(index).items = new StickerItem[totalItems];
            for (int i = 0; i < totalItems; i++)
                categories.get(index).items[i] = new StickerItem(StickerConstants.assetPaths[index - resourceCount][i], false);
        }
    }

    /**
     * Adds the 21 built-in entries, taking categoryIds[0] to [20] in order; context must already
     * be set by onAttach.
     */
    public void buildNavItems() {
        // Returns when entries already exist, so recreating the view neither duplicates them nor
        // drops entries added from the online list.
        if (!navItems.isEmpty()) return;
        navItems.add(new NavigationDrawerItem(
                this.context.getString(Strings.sticker_navigation_name_list_emoji_1),
                Drawables.list_icon_emoji,
                StickerConstants.categoryIds[0]));
        navItems.add(new NavigationDrawerItem(
                this.context.getString(Strings.sticker_navigation_name_list_emoji_2),
                Drawables.list_icon_emotion_1,
                StickerConstants.categoryIds[1]));

        navItems.add(new NavigationDrawerItem(
                this.context.getString(Strings.sticker_snap),
                Drawables.list_icon_snap, StickerConstants.categoryIds[2]));
        navItems.add(new NavigationDrawerItem(
                this.context.getString(Strings.sticker_flower_crown),
                Drawables.list_icon_flower_crown, StickerConstants.categoryIds[3]));
        navItems.add(new NavigationDrawerItem(
                this.context.getString(Strings.sticker_snap2),
                Drawables.list_icon_snap_4, StickerConstants.categoryIds[4]));
        navItems.add(new NavigationDrawerItem(
                this.context.getString(Strings.sticker_cat),
                Drawables.list_icon_cat, StickerConstants.categoryIds[5]));
        navItems.add(new NavigationDrawerItem(
                this.context.getString(Strings.sticker_rainbow),
                Drawables.list_icon_rainbow, StickerConstants.categoryIds[6]));


        navItems.add(new NavigationDrawerItem(
                this.context.getString(Strings.sticker_navigation_name_list_love),
                Drawables.list_icon_love, StickerConstants.categoryIds[7]));
        navItems.add(new NavigationDrawerItem(
                this.context.getString(Strings.sticker_new),
                Drawables.list_icon_new_arrival, StickerConstants.categoryIds[8]));

        navItems.add(new NavigationDrawerItem(
                this.context.getString(Strings.sticker_navigation_name_list_candy),
                Drawables.list_icon_candy, StickerConstants.categoryIds[9]));
        navItems.add(new NavigationDrawerItem(
                this.context.getString(Strings.sticker_navigation_name_list_birds),
                Drawables.list_icon_love_bird, StickerConstants.categoryIds[10]));
        navItems.add(new NavigationDrawerItem(this.context.getString(Strings.sticker_navigation_name_list_monsters), Drawables.list_icon_monster, StickerConstants.categoryIds[11]));

        navItems.add(new NavigationDrawerItem(
                this.context.getString(Strings.sticker_navigation_name_list_comic),
                Drawables.list_icon_comic, StickerConstants.categoryIds[12]));
        navItems.add(new NavigationDrawerItem(
                this.context.getString(Strings.sticker_navigation_name_list_flag),
                Drawables.list_icon_flag, StickerConstants.categoryIds[13]));
        navItems.add(new NavigationDrawerItem(this.context.getString(Strings.sticker_navigation_name_list_glasses), Drawables.list_icon_glasses, StickerConstants.categoryIds[14]));

        navItems.add(new NavigationDrawerItem(
                this.context.getString(Strings.sticker_navigation_name_list_beard),
                Drawables.list_icon_beard, StickerConstants.categoryIds[15]));
        navItems.add(new NavigationDrawerItem(this.context.getString(Strings.sticker_navigation_name_list_hat), Drawables.list_icon_hat, StickerConstants.categoryIds[16]));

        navItems.add(new NavigationDrawerItem(
                this.context.getString(Strings.sticker_navigation_name_list_wig),
                Drawables.list_icon_wig, StickerConstants.categoryIds[17]));
        navItems.add(new NavigationDrawerItem(this.context.getString(Strings.sticker_navigation_name_list_accesories), Drawables.list_icon_accesory, StickerConstants.categoryIds[18]));

        navItems.add(new NavigationDrawerItem(
                this.context.getString(Strings.sticker_navigation_name_list_emoji_4),
                Drawables.list_icon_emoji_2, StickerConstants.categoryIds[19]));

        navItems.add(new NavigationDrawerItem(this.context.getString(Strings.sticker_animals), Drawables.list_icon_animal, StickerConstants.categoryIds[20]));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupGrid must run first, because it calls getView() and builds the categories that
        // loadOnlineStickers extends. The drawer is opened 600 ms later, once layout is done.
        // The lists outlive the view, so the online list is added only when the categories are
        // first built, not again when the view is recreated.
        boolean firstBuild = this.categories.isEmpty();
        setupGrid();
        if (firstBuild) loadOnlineStickers();
        if (this.drawerLayout != null) {
            this.drawerLayout.postDelayed(new OpenDrawerRunnable(this), 600L);

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both fields point at the attaching activity, which getActivity() returns from here on.
        this.context = getActivity();
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.sticker_fragment_gallery, container, false);
        this.progressView = view.findViewById(Ids.progress_download);
        if (this.progressView != null) {
            // Hidden until an OK confirmation starts a GIF download.
            this.progressView.setVisibility(View.INVISIBLE);
        }
        headerText = view.findViewById(Ids.textView_header);
        // The initial header shows the zero-selected text formatted with maxSelection.
        headerText.setText(
                String.format(
                        getString(Strings.sticker_items_selected_zero),
                        maxSelection));
        headerText.setOnClickListener(clickListener);

        view.findViewById(Ids.sticker_gallery_ok).setOnClickListener(clickListener);

        this.toggleButton = view.findViewById(Ids.toggle_button);

        slideInAnimation = AnimationUtils.loadAnimation(getActivity(), Anims.slide_in_left_galler_toggle);
        slideOutAnimation = AnimationUtils.loadAnimation(getActivity(), Anims.slide_out_left_gallery_toggle);
        // fillAfter keeps each toggle animation's last frame instead of snapping back.
        slideInAnimation.setFillAfter(true);
        slideOutAnimation.setFillAfter(true);

        this.toggleButton.setOnTouchListener(new DrawerTouchListener(this));
        // Posted to the button's queue, so it runs after the current layout pass rather than
        // during onCreateView.
        this.toggleButton.post(new ToggleRunnable(this));
        // Entries must exist before the adapter is created over the same list.
        buildNavItems();
        this.navAdapter = new NavigationAdapter(getActivity(), navItems);

        this.drawerLayout = view.findViewById(Ids.layout_gallery_fragment_drawer);
        this.navListView = view.findViewById(Ids.sticker_nav_drawer);

        View header = inflater.inflate(Layouts.sticker_header, null, false);
        // The header is added as non-selectable before setAdapter, which shifts every entry's
        // position by one.
        navListView.addHeaderView(header, null, false);
        navListView.setAdapter(navAdapter);
        // Checks the default category's row, with plus 1 for the header, matching
        // selectedCategory's initial value.
        navListView.setItemChecked(StickerGalleryFragment.DEFAULT_SELECTED_CATEGORY + 1, true);
        navListView.setOnItemClickListener(new NavItemClickListener(this));

        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            @SuppressLint("NewApi")
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @SuppressLint("NewApi")
            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @SuppressLint("NewApi")
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Measured lazily, since the toggle button's screen position is only known after
                // layout.
                if (drawerWidth <= 0) {
                    measureDrawerWidth();
                }

                // Example: slide offset 0.5 with drawerWidth 100 gives -50.
                drawerOffset = -slideOffset * drawerWidth;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                if (newState == DrawerLayout.STATE_SETTLING) {
                    drawerLayout.isDrawerOpen(Gravity.LEFT);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On being shown again the grid is redrawn so that selectCount resets made at the last OK
        // show up.
        if (gridView != null && !hidden) {
            gridAdapter.notifyDataSetChanged();
            gridView.invalidateViews();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Counts baseSelectedCount plus the current selection. The limit only blocks picking an
        // unselected item, so at 12 a selected item can still be deselected.
        int selectedCount = (this.baseSelectedCount + this.selectedItems.size());
        if (selectedCount >= maxSelection && gridAdapter.items[position].selectCount == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(String.format(getString(Strings.sticker_choose_limit), maxSelection));
            builder.setPositiveButton(getString(android.R.string.ok), new NoOpClickListener());
            builder.create().show();
            return;
        }

        // selectCount only ever toggles between 0 and 1 here.
        if (gridAdapter.items[position].selectCount == 0) {
            gridAdapter.items[position].selectCount += 1;
        } else {
            gridAdapter.items[position].selectCount = 0;
        }


        // Updates the tapped cell's marker directly instead of notifying the adapter.
        ImageView selectedView = view.findViewById(Ids.image_view_item_selected);

        if (selectedView.getVisibility() == View.INVISIBLE && gridAdapter.items[position].selectCount == 1) {
            selectedView.setVisibility(View.VISIBLE);
        }
        if (selectedView.getVisibility() == View.VISIBLE && gridAdapter.items[position].selectCount == 0) {
            selectedView.setVisibility(View.INVISIBLE);
        }

        // maintain list of selected items
        StickerItem item = gridAdapter.items[position];
        // A count of 1 adds the item; 0 removes the first entry that is the same object.
        if (item.selectCount == 1)
            this.selectedItems.add(item);
        else {
            for (int i_ = 0; i_ < this.selectedItems.size(); i_++) {
                if (this.selectedItems.get(i_) == item) {
                    this.selectedItems.remove(i_);
                    break;
                }
            }
        }
        // The header shows the total count followed by the formatted selected text.
        headerText.setText(
                (this.baseSelectedCount + this.selectedItems.size()) +
                        String.format(
                                getString(Strings.sticker_items_selected),
                                maxSelection));


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returns the id, not the list index, of the first category holding a matching item, or -1.
     * GIF items match when their path contains the base name of stickerData.path; other items
     * match by resId only when stickerData.path is null.
     */
    public int findCategoryIndex(StickerData stickerData) {
        if (stickerData == null || this.categories == null || this.categories.isEmpty()) return -1;
        for (StickerCategory category : this.categories) {
            if (category.items == null || category.items.length <= 0) {
                continue;
            }
            StickerItem[] items = category.items;
            for (StickerItem item : items) {
                if (item == null) continue;
                if (item.isGif) {
                    if (stickerData.path != null) {
                        String imageName = StickerGalleryFragment.fileBaseName(stickerData.path);
                        Log.e("StickerGalleryFragment", "aa == " + item.path);
                        Log.e("StickerGalleryFragment", "bb == " + imageName);//image name
                        // Example: a stickerData path ".../cat_003.gif" has base name "cat_003",
                        // which matches a GIF item whose path ends in "cat_003.gif".
                        if (item.path != null && imageName != null && item.path.contains(imageName))
                            return category.id;
                    }
                } else {
                    if (stickerData.path == null && item.resId == stickerData.resId)
                        return category.id;
                }
            }
        }
        return -1;
    }

    /**
     * Linear search by category id; returns the list index, or -1 when no category has that id.
     */
    public int indexOfCategory(int id) {
        for (int i_ = 0; i_ < this.categories.size(); i_++) {
            if (id == this.categories.get(i_).id) {
                return i_;
            }
        }
        return -1;
    }

    /**
     * Reads an already cached config file from the "/stickers/" cache, named by a fixed suffix of
     * the logged config address; nothing is downloaded here. Nav entries are merged first, then
     * sticker sets extend or add categories.
     */
    public void loadOnlineStickers() {
        Log.e("StickerGalleryFragment", "StickerOnlineLib.jsonUrl https://stickers.example/stickerassets/stickerV8.json");
        String fileName = "https://stickers.example/stickerassets/stickerV8.json".substring(39);
        File resultStickerCfgFile = MaskFileCache.getCacheFile(fileName, this.context, "", "/stickers/");

        // Only the parent folder is checked here; a missing file makes FileInputStream throw, and
        // the catch below ends the load.
        if (resultStickerCfgFile == null || !resultStickerCfgFile.getParentFile().isDirectory()) return;
        String pathName = resultStickerCfgFile.getAbsolutePath();

        try {
            FileInputStream fstream = new FileInputStream(pathName);
            // Get the object of DataInputStream
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));

            String navItemStr = "";
            String stickerInfoStr = "";
            boolean bNavFlag = false;


            // lines before the first "xyz" line hold the sticker sets, the lines after it the navigation items
            String strLine;
            // Example: lines A, B, a line containing "xyz", then C give sticker text "AB" and nav
            // text "C". Marker lines themselves are dropped, and lines are joined without
            // separators.
            while ((strLine = br.readLine()) != null) {

                if (bNavFlag == false && strLine.contains("xyz") == true)
                    bNavFlag = true;


                if (bNavFlag == true && strLine.contains("xyz") == false)
                    navItemStr += strLine;

                if (bNavFlag == false)
                    stickerInfoStr += strLine;
            }
            in.close();


            Gson gson = new Gson();

            // Gson returns null for empty input, which the null check below covers.
            NavigationDrawerItem[] onlineNavItems = gson.fromJson(navItemStr, NavigationDrawerItem[].class);

            if (onlineNavItems != null && onlineNavItems.length > 0) {
                for (NavigationDrawerItem navItem : onlineNavItems) {
                    int categoryIndex = navItem.categoryIndex;
                    // A categoryIndex from 1 to size minus 1 inserts at that index and shifts
                    // later entries down one; 0, negatives and larger values append. Example: with
                    // 21 entries, 5 inserts at index 5, shown at ListView position 6.
                    if (categoryIndex > 0 && categoryIndex < this.navItems.size()) {
                        this.navItems.add(navItem.categoryIndex, navItem);
                    } else {
                        this.navItems.add(navItem);
                    }
                }
            }

            // The adapter is refreshed before the sticker sets are parsed, so new nav entries show
            // even if that parse throws.
            navAdapter.setItems(navItems);
            navAdapter.notifyDataSetChanged();

            StickerOnlineItem[] onlineItems = gson.fromJson(stickerInfoStr, StickerOnlineItem[].class);
            if (onlineItems != null && onlineItems.length > 0) {
                for (StickerOnlineItem onlineItem : onlineItems) {
                    final int categoryId = onlineItem.categoryId;
                    final String baseUrl = onlineItem.baseUrl;
                    int categoryIndex = indexOfCategory(categoryId);
                    if (categoryIndex >= categories.size()) continue;

                    // Sets with no base URL are skipped, since item paths are built from it.
                    if (baseUrl == null || baseUrl.isEmpty()) continue;

                    // An id with no category gets a new empty category appended at the end.
                    if (categoryIndex == -1) {
                        StickerCategory category = new StickerCategory(categoryId);
                        category.items = new StickerItem[0];
                        categories.add(category);
                        categoryIndex = categories.size() - 1;
                    }
                    StickerItem[] items = categories.get(categoryIndex).items;

                    // Example: 10 existing items with firstIndex 1 and lastIndex 5 give 15, the
                    // new five named baseUrl + name + "001" to "005" plus ".gif" or ".png".
                    int stickersCount = items.length + onlineItem.lastIndex - onlineItem.firstIndex + 1;
                    final StickerItem[] newItems = new StickerItem[stickersCount];
                    int i_ = 0;
                    for (i_ = 0; i_ < items.length; i_++) {
                        newItems[i_] = items[i_];
                    }
                    int j_ = 0;
                    for (i_ = items.length; i_ < stickersCount; i_++) {

                        if (onlineItem.isGif) {
                            newItems[i_] = new StickerItem(
                                    baseUrl + onlineItem.name + String.format("%03d", j_ + onlineItem.firstIndex) + ".gif",
                                    true);
                        } else {
                            newItems[i_] = new StickerItem(
                                    baseUrl + onlineItem.name + String.format("%03d", j_ + onlineItem.firstIndex) + ".png",
                                    false);
                        }
                        j_++;
                    }

                    // The grown array replaces the category's array; existing items keep their
                    // places at the front.
                    this.categories.get(categoryIndex).items = newItems;
                    if (onlineItem.putStar) {
                        // The star goes on the nav item of the category's id, wherever it is.
                        for (NavigationDrawerItem navItem : this.navItems) {
                            if (navItem.id == categoryId) navItem.isNew = onlineItem.putStar;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure is only logged; nav entries and categories changed before it stay
            // changed.
            Log.e("StickerGalleryFragment", ex.toString());
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Needs getView(), so it must run after onCreateView. It builds categories when empty and
     * shows category DEFAULT_SELECTED_CATEGORY.
     */
    public final void setupGrid() {
        gridView = getView().findViewById(Ids.gridView);
        if (this.categories == null || this.categories.isEmpty()) this.buildCategories();
        this.gridAdapter = new StickerGridAdapter(context, this.categories.get(DEFAULT_SELECTED_CATEGORY).items, gridView);
        gridView.setAdapter(this.gridAdapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * onSelectionConfirmed receives the snapshot taken at OK; onClearSelection is called when
     * clearSelection runs with the drawer open.
     */
    public static interface SelectionListener {
        public void onSelectionConfirmed(StickerItem items[]);

        public void onClearSelection();
    }

    public static class MyAlertDialogFragment extends DialogFragment {
        public static void dispatchOk(DialogInterface dialog, int which) {
            ignoreClick(dialog, which);
        }

        /**
         * The title is a string resource id; a null message falls back to the no-network text in
         * onCreateDialog.
         */
        public static MyAlertDialogFragment newInstance(int title, String msg) {
            MyAlertDialogFragment frag = new MyAlertDialogFragment();
            Bundle args = new Bundle();
            args.putInt("title", title);
            args.putString("msg", msg);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int title = getArguments().getInt("title");
            String msg = getArguments().getString("msg");

            if (msg == null) {
                msg = getString(Strings.pip_lib_no_network);
            }

            return new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                    .setMessage(msg)
                    .setTitle(title)
                    .setPositiveButton(android.R.string.ok, new OkClickListener())
                    .create();
        }

        @Override
        public void show(FragmentManager ft, String dialog) {
            try {
                FragmentTransaction transaction = ft.beginTransaction();
                transaction.add(this, dialog);
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                // No log
            }
        }

        public static void ignoreClick(DialogInterface dialog, int which) {
        }
    }
}
