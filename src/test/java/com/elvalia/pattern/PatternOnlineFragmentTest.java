/*
 * Tests the online pattern list against a MockWebServer that serves one zip for the denim pack and
 * 404 for any other path. setUp builds that zip in memory and points the fragment's static server
 * field at the mock. It also clears the static PatternSelection list, because both fields outlive
 * a single test. open() hosts the fragment in a plain activity and records every URL its listener
 * reports in added and changed. One test walks the download path from list row to detail to
 * extracted files; the other walks deletion of a pack already on disk.
 */
package com.elvalia.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalia.beauty.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PatternOnlineFragmentTest {
    /**
     * Started in setUp and shut down in tearDown, once for each test.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * URLs passed to onSelectionAdded, in order.
     */
    private final List<String> added = new ArrayList<>();
    /**
     * URLs passed to onSelectionChanged, in order.
     */
    private final List<String> changed = new ArrayList<>();
    private AppCompatActivity activity;
    private PatternOnlineFragment fragment;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // One 3-byte entry inside a pattern_denim folder. Once extracted, it appears as
            // patterns/pattern_denim/pattern_143.jpg in the cache, 3 bytes long.
            zip.putNextEntry(new ZipEntry("pattern_denim/pattern_143.jpg"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only this exact path gets the zip.
                return request.getPath().equals("/patterns/pattern_denim.zip")
                        ? new MockResponse().setBody(new Buffer().write(bytes.toByteArray()))
                        : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Both static fields are set before open(), so the fragment created there sees the mock
        // server and starts with no selected packs.
        PatternOnlineFragment.server = server.url("/").toString();
        PatternSelection.selected = new ArrayList<>();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void open() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The container takes the id used in the add transaction below.
        container.setId(R.id.pattern_fragment_container);
        activity.setContentView(container);
        fragment = new PatternOnlineFragment();
        fragment.setListener(new PatternOnlineFragment.PatternListener() {
            @Override
            public void onSelectionChanged(String patternUrl) {
                changed.add(patternUrl);
            }

            @Override
            public void onSelectionAdded(String patternUrl) {
                added.add(patternUrl);
            }
        });
        // commitNow attaches the fragment at once, and the idle that follows runs anything it
        // posted.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.pattern_fragment_container, fragment).commitNow();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapRow(View screen, int position) {
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        // The row must already be laid out; otherwise the view holder lookup returns null and the
        // click throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private File denimFolder() {
        return new File(activity.getCacheDir(), "patterns/pattern_denim");
    }

    @Test
    public void aPackDownloadsFromTheLocalServerAndLeavesTheList() throws Exception {
        open();
        // With nothing selected the list shows 6 packs.
        assertEquals(6, fragment.adapter.getItemCount());

        tapRow(fragment.getView(), 0);
        PatternDetailFragment detail = (PatternDetailFragment)
                activity.getSupportFragmentManager().findFragmentByTag("PatternDetailFragment");
        detail.getView().findViewById(R.id.button_pattern_download).performClick();
        // Polls up to 200 times every 50 ms, about 10 seconds, until the listener reports the
        // download.
        for (int i = 0; i < 200 && added.isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }

        // The reported URL is the extracted folder's path with a trailing separator.
        assertEquals(denimFolder().getAbsolutePath() + File.separator, added.get(0));
        assertEquals(3, new File(denimFolder(), "pattern_143.jpg").length());
        // The zip file is gone once extraction has finished.
        assertFalse(new File(activity.getCacheDir(), "patterns/pattern_denim.zip").exists());
        // The downloaded pack leaves the list, which drops to 5 with Doodle first. The detail
        // fragment is closed and the delete button is shown.
        assertEquals(5, fragment.adapter.getItemCount());
        assertEquals("Doodle", fragment.adapter.patterns.get(0).name);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PatternDetailFragment"));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.button_pattern_delete).getVisibility());
    }

    @Test
    public void deleteRemovesADownloadedPack() throws Exception {
        // The pack is marked selected before open(), so the list starts at 5 rows.
        PatternSelection.selected.add("pattern_denim");
        open();
        // The folder is created after open(), because the cache directory comes from the activity.
        // mkdirs succeeds only if the folder did not exist yet.
        assertTrue(new File(denimFolder(), "pattern_143.jpg").getParentFile().mkdirs());
        assertTrue(new File(denimFolder(), "pattern_143.jpg").createNewFile());
        assertEquals(5, fragment.adapter.getItemCount());

        fragment.getView().findViewById(R.id.button_pattern_delete).performClick();
        idle();
        PatternDeleteFragment delete = (PatternDeleteFragment)
                activity.getSupportFragmentManager().findFragmentByTag("PatternDeleteFragment");
        // The delete list shows only the selected pack.
        assertEquals(1, delete.adapter.getItemCount());
        tapRow(delete.getView(), 0);

        // Tapping the row deletes the folder and clears the selection. The listener is told once,
        // the pack returns to the list and the delete button is hidden.
        assertFalse(denimFolder().exists());
        assertTrue(PatternSelection.selected.isEmpty());
        assertEquals(1, changed.size());
        assertEquals(0, delete.adapter.getItemCount());
        assertEquals(6, fragment.adapter.getItemCount());
        assertEquals(View.INVISIBLE, fragment.getView().findViewById(R.id.button_pattern_delete).getVisibility());
    }
}
