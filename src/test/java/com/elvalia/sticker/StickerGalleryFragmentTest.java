/*
 * Robolectric tests for StickerGalleryFragment hosted in a plain AppCompatActivity. Each test
 * calls serve to start a MockWebServer, then open, which writes a cached sticker list whose GIF
 * entry points at that server and adds the fragment. The tests then click drawer rows, grid cells,
 * the header and the OK button, and check the header text, the grid adapter, the selection state,
 * listener deliveries and dialogs. Downloads finish on the HTTP client and reach the paused main
 * looper later, so tests poll with waitFor, which sleeps and idles the looper in turns.
 */
package com.elvalia.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvalia.beauty.R;

import gallery.StickerItem;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StickerGalleryFragmentTest {
    /**
     * JUnit makes a fresh test instance per test, so each test gets its own server, which tearDown
     * shuts down.
     */
    private final MockWebServer server = new MockWebServer();
    private AppCompatActivity activity;
    private StickerGalleryFragment fragment;
    /**
     * Holds the items from the latest onSelectionConfirmed call, while confirmations keeps every
     * call in order so a test can count deliveries.
     */
    private StickerItem[] confirmed;
    private final List<StickerItem[]> confirmations = new ArrayList<>();

    /** Serves the online GIF, or answers 404 to everything when it is not there. */
    private void serve(boolean gifThere) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the GIF path is ever answered, with a six-byte body that the first test
                // checks as the downloaded file's length; with gifThere false every request gets
                // 404, so the download fails.
                return gifThere && request.getPath().equals("/s/heart_001.gif")
                        ? new MockResponse().setBody(new Buffer().write(new byte[]{'G', 'I', 'F', '8', '9', 'a'}))
                        : new MockResponse().setResponseCode(404);
            }
        });
        // The dispatcher is set before start so that the first request already sees it.
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Opens the gallery; the cached online list adds one GIF, served locally, to category 101. */
    private void open(boolean withListener) throws Exception {
        // No extra entry fields, and an empty JSON array of extra drawer rows.
        open(withListener, "", "[]");
    }

    /** As open, with more fields for the online entry and the online list's drawer rows. */
    private void open(boolean withListener, String moreFields, String navRows) throws Exception {
        // setup drives the activity to resumed, so the fragment transaction below can commit at
        // once.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The list is written before the fragment exists, so it is already in the cache directory
        // when the fragment reads it.
        File list = new File(activity.getCacheDir(), "stickers/stickerV8.json");
        // FileWriter does not create missing directories, so stickers/ is made first.
        list.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(list)) {
            // The file has three lines: a JSON array with the one entry, a middle line, then
            // navRows. moreFields goes just before the entry's closing brace, so it must start
            // with a comma, as in ",\"putStar\":true".
            writer.write("[{\"categoryId\":101,\"baseUrl\":\"" + server.url("/s/") + "\",\"name\":\"heart_\","
                    + "\"firstIndex\":1,\"lastIndex\":1,\"isGif\":true" + moreFields + "}]\nxyz\n" + navRows + "\n");
        }
        fragment = new StickerGalleryFragment();
        // Tests that pass false check that the fragment still works with no listener set.
        if (withListener) {
            fragment.setSelectionListener(new StickerGalleryFragment.SelectionListener() {
                @Override
                public void onSelectionConfirmed(StickerItem[] items) {
                    confirmed = items;
                    confirmations.add(items);
                }

                @Override
                public void onClearSelection() {
                }
            });
        }
        // commitNow creates the view synchronously, and idle then runs whatever the fragment
        // posted to the main looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
    }

    private void idle() {
        // With Robolectric's paused looper, posted tasks run only when the test idles the looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapSticker(int position) {
        GridView grid = fragment.gridView;
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible one; for example, position 2 with first visible 0 is child 2. The id passed is
        // the position.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
    }

    private String header() {
        return ((TextView) fragment.getView().findViewById(R.id.textView_header)).getText().toString();
    }

    /** Waits for the download callbacks, which the HTTP client posts to the main thread. */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Gives up after 200 rounds of 50 ms, about ten seconds, without failing, so the asserts
        // that follow report the timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void twoStickersFromADrawerCategoryAreHandedToTheListenerAfterTheDownload() throws Exception {
        serve(true);
        open(true);

        // Row 2 under the header is the second category (101): its two built-in stickers and the GIF.
        ListView drawer = fragment.getView().findViewById(R.id.sticker_nav_drawer);
        drawer.performItemClick(null, 2, 2);
        idle();
        // Three items: the two built-in stickers and the GIF.
        assertEquals(3, fragment.gridAdapter.getCount());

        tapSticker(0);
        tapSticker(2);
        // Two taps with no earlier count against a limit of 12.
        assertEquals("2/12 selected", header());
        fragment.getView().findViewById(R.id.sticker_gallery_ok).performClick();
        // OK starts the GIF download, so the listener is only called after the HTTP response
        // arrives.
        waitFor(() -> confirmed != null);

        assertNotNull(confirmed);
        assertEquals(2, confirmed.length);
        assertEquals(R.drawable.sticker_smile, confirmed[0].resId);
        // The second item is the downloaded GIF, a local file of the six bytes the server sent.
        assertEquals(6, new File(confirmed[1].localPath).length());
    }

    @Test
    public void aSecondConfirmationIsDeliveredWhileTheFirstStillDownloads() throws Exception {
        serve(true);
        open(true);
        fragment.getView().<ListView>findViewById(R.id.sticker_nav_drawer).performItemClick(null, 2, 2);
        idle();

        // The GIF is still downloading when a built-in sticker is confirmed: each is delivered.
        tapSticker(2);
        fragment.getView().findViewById(R.id.sticker_gallery_ok).performClick();
        tapSticker(0);
        fragment.getView().findViewById(R.id.sticker_gallery_ok).performClick();
        // The built-in sticker needs no download, so its later confirmation is delivered first,
        // and the GIF's arrives second.
        assertEquals(1, confirmations.size());
        assertEquals(R.drawable.sticker_smile, confirmations.get(0)[0].resId);
        waitFor(() -> confirmations.size() == 2);
        assertEquals(2, confirmations.size());
        assertNotNull(confirmations.get(1)[0].localPath);
    }

    @Test
    public void anOnlineRowAndStarStayInPlaceWhenTheViewIsRecreated() throws Exception {
        serve(false);
        // The entry gets putStar, and one extra drawer row titled Online is asked for at
        // categoryIndex 1.
        open(false, ",\"putStar\":true", "[{\"title\":\"Online\",\"id\":500,\"categoryIndex\":1}]");
        ListView drawer = fragment.getView().findViewById(R.id.sticker_nav_drawer);
        // Row 2 is the online row put at index 1, row 3 the category 101 that has the star.
        assertEquals(View.GONE, drawer.getChildAt(2 - drawer.getFirstVisiblePosition()).findViewById(R.id.nav_item_new).getVisibility());
        assertEquals(View.VISIBLE, drawer.getChildAt(3 - drawer.getFirstVisiblePosition()).findViewById(R.id.nav_item_new).getVisibility());

        // Detach then attach destroys and rebuilds the view while keeping the same fragment
        // instance.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        idle();
        drawer = fragment.getView().findViewById(R.id.sticker_nav_drawer);
        // The same 23 rows after recreation show that the online row was not added a second time.
        assertEquals(23, drawer.getCount());
        drawer.performItemClick(null, 1, 1);
        // Row 3 must still be category 101, with its three stickers.
        drawer.performItemClick(null, 3, 3);
        idle();
        assertEquals(3, fragment.gridAdapter.getCount());
    }

    @Test
    public void aRowBeyondTheFirstFourShowsItsStickers() throws Exception {
        serve(false);
        open(false);

        // Row 5 under the header is Snap 2, the fifth category.
        ListView drawer = fragment.getView().findViewById(R.id.sticker_nav_drawer);
        // A real child view is passed here, unlike the other drawer clicks, which pass null.
        drawer.performItemClick(drawer.getChildAt(5 - drawer.getFirstVisiblePosition()), 5, 5);
        idle();
        assertEquals(3, fragment.gridView.getChildCount());
        assertEquals("stickers/snap2.png", fragment.gridAdapter.items[0].path);
    }

    @Test
    public void aDownloadErrorShowsItsDialogAndStillConfirms() throws Exception {
        serve(false);
        open(true);
        fragment.getView().<ListView>findViewById(R.id.sticker_nav_drawer).performItemClick(null, 2, 2);
        idle();

        tapSticker(2);
        fragment.getView().findViewById(R.id.sticker_gallery_ok).performClick();
        // The GIF gets 404, yet the listener is still called with the one selected item.
        waitFor(() -> confirmed != null);
        idle();

        assertEquals(1, confirmed.length);
        StickerGalleryFragment.MyAlertDialogFragment dialog = (StickerGalleryFragment.MyAlertDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void theThirteenthSelectionIsRefusedAndTheHeaderClearsWithoutAListener() throws Exception {
        serve(false);
        open(false);
        // With 11 counted beforehand, one tap reaches the limit: 11 + 1 gives "12/12 selected".
        fragment.baseSelectedCount = 11;

        tapSticker(0);
        assertEquals("12/12 selected", header());
        tapSticker(1);
        AlertDialog limit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You can choose up to 12 stickers.", shadowOf(limit).getMessage().toString());
        // The refused tap leaves sticker 1 unselected, and only sticker 0 stays in selectedItems.
        assertEquals(0, fragment.gridAdapter.items[1].selectCount);
        assertEquals(1, fragment.selectedItems.size());

        // At the limit a selected sticker can still be let go.
        tapSticker(0);
        // Letting sticker 0 go gives 11 + 0 = 11.
        assertEquals("11/12 selected", header());

        // With the drawer open the header tap clears the selection, with no listener set.
        tapSticker(2);
        // Passing false opens the drawer without animation, so it is open before the header click.
        fragment.drawerLayout.openDrawer(fragment.navListView, false);
        fragment.getView().findViewById(R.id.textView_header).performClick();
        assertTrue(fragment.selectedItems.isEmpty());
        assertEquals(0, fragment.gridAdapter.items[2].selectCount);
    }
}
