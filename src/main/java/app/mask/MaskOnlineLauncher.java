/*
 * Opens MaskOnlineFragment in the activity's pattern container. It turns the fragment's download
 * and delete events into changes on a shared EffectAdapter plus calls to an
 * OnEffectSelectedListener. The callback from createCallback is attached in the constructor, for a
 * fragment already present under the tag, and again on every show. sdPaths is a static list of
 * downloaded mask paths that MaskDeleteFragment also reads, edits, saves and restores.
 */
package app.mask;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elvalia.facearlib.ViewIds;

import promo.PromoHelper;

import java.util.ArrayList;

import mask.EffectAndFilterItemView;

public class MaskOnlineLauncher {
    public final Activity activity;
    public final EffectAdapter adapter;
    public final int itemSize;
    public final OnEffectSelectedListener listener;
    public static ArrayList<String> sdPaths = new ArrayList<>();

    public interface OnEffectSelectedListener {
        void onEffectSelected(EffectAndFilterItemView effectAndFilterItemView);

        void onEffectDownloaded(EffectAndFilterItemView effectAndFilterItemView);
    }

    public static void popFragment(FragmentActivity fragmentActivity) {
        if (fragmentActivity != null) {
            fragmentActivity.getSupportFragmentManager().popBackStack();
        }
    }

    public MaskOnlineLauncher(FragmentActivity fragmentActivity, OnEffectSelectedListener onEffectSelectedListener, EffectAdapter effectAdapter, int itemSize) {
        this.listener = onEffectSelectedListener;
        // Discards any paths recorded by an earlier launcher.
        sdPaths = new ArrayList<>();
        // Reattaches the callback to a fragment still held by the manager, e.g. after the activity
        // is recreated.
        MaskOnlineFragment maskOnlineFragment = (MaskOnlineFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("MaskOnlineFragment");
        if (maskOnlineFragment != null) {
            maskOnlineFragment.setListener(createCallback());
        }
        this.activity = fragmentActivity;
        this.itemSize = itemSize;
        this.adapter = effectAdapter;
    }

    public final MaskOnlineFragment.DownloadCallback createCallback() {
        return new MaskOnlineFragment.DownloadCallback() {
            @Override
            public void onDeleted(String path) {
                EffectAndFilterItemView effectAndFilterItemView = new EffectAndFilterItemView(MaskOnlineLauncher.this.activity.getApplicationContext(), MaskOnlineLauncher.this.itemSize);
                effectAndFilterItemView.path = path;
                // The label is the last path segment, e.g. "/r/m1" gives "m1".
                effectAndFilterItemView.setLabel(path.substring(path.lastIndexOf("/") + 1));
                effectAndFilterItemView.isDownloaded = true;
                // removeItem matches an entry whose path contains the deleted path, so this
                // throwaway item is enough to find the entry.
                MaskOnlineLauncher.this.adapter.removeItem(effectAndFilterItemView);
                // The listener receives the same detached item that was used to find the entry for
                // removal.
                MaskOnlineLauncher.this.listener.onEffectSelected(effectAndFilterItemView);
            }

            @Override
            public void onDownloaded(String folderPath, String folderName, boolean isNew) {
                // Returns before building an item when no adapter was given, so neither the list
                // nor the listener is touched.
                if (MaskOnlineLauncher.this.adapter == null) {
                    return;
                }
                EffectAndFilterItemView effectAndFilterItemView = new EffectAndFilterItemView(MaskOnlineLauncher.this.activity.getApplicationContext(), MaskOnlineLauncher.this.itemSize);
                // Joined without a separator: "/r/" + "m1" gives "/r/m1", so folderPath must end with
                // one.
                effectAndFilterItemView.path = folderPath +folderName;
                effectAndFilterItemView.setLabel(folderName);
                effectAndFilterItemView.isDownloaded = true;
                // Only when isNew is set is the item added and recorded in sdPaths. isDownloaded is
                // always true here.
                if (isNew) {
                    MaskOnlineLauncher.this.adapter.addItem(effectAndFilterItemView);
                }
                if (effectAndFilterItemView.isDownloaded && isNew) {
                    MaskOnlineFragment.addUniqueFileName(MaskOnlineLauncher.sdPaths, effectAndFilterItemView.path);
                }
                // Called whether or not isNew is set.
                MaskOnlineLauncher.this.listener.onEffectDownloaded(effectAndFilterItemView);
            }
        };
    }

    public void show(FragmentActivity fragmentActivity) {
        fragmentActivity.findViewById(ViewIds.pattern_fragment_container).bringToFront();
        FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
        MaskOnlineFragment maskOnlineFragment = (MaskOnlineFragment) supportFragmentManager.findFragmentByTag("MaskOnlineFragment");
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        PromoHelper.INSTANCE.onNavigate(fragmentActivity);
        // A new fragment is put in the container and added to the back stack under the tag, so
        // popFragment removes it again. An existing fragment that is not added is handled the same
        // way, and one already added is only shown.
        if (maskOnlineFragment == null) {
            maskOnlineFragment = new MaskOnlineFragment();
            if (!maskOnlineFragment.isAdded()) {
                transaction.replace(ViewIds.pattern_fragment_container, maskOnlineFragment, "MaskOnlineFragment");
                transaction.addToBackStack("MaskOnlineFragment");
                transaction.commit();
            } else {
                transaction.show(maskOnlineFragment).commit();
            }
        } else if (!maskOnlineFragment.isAdded()) {
            transaction.addToBackStack("MaskOnlineFragment");
            transaction.replace(ViewIds.pattern_fragment_container, maskOnlineFragment, "MaskOnlineFragment").commit();
        } else {
            transaction.show(maskOnlineFragment).commit();
        }
        // Runs after commit, which is asynchronous, and sets the callback on the fragment object
        // directly.
        maskOnlineFragment.setListener(createCallback());
    }
}
