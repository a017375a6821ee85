/*
 * Holds the paywall's views, each looked up once by id in the constructor, together with one
 * FeatureData variable. Setting the variable marks the binding dirty and asks for a rebind.
 * executeBindings then passes the products and the selected product to productSelectionView and
 * clears the flag.
 */
package va;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalia.billinguilib.view.HeaderView;
import com.elvalia.billinguilib.view.ProductSelectionView;

import bb.FeatureData;
import ra.R;

// Binding of fragment_purchase_product (the data binding compiler's work, written by hand):
// the featureData variable fills the product choice.
public class FragmentPurchaseProductBinding extends ViewDataBinding {
    public final View closeButton;
    public final ImageView coverImageView;
    public final HeaderView headerView;
    public final View manageSubscriptionButton;
    public final View privacyPolicyButton;
    public final ProductSelectionView productSelectionView;
    public final View purchaseButton;
    public final RecyclerView recyclerViewFeatures;
    public final View restoreButton;
    public final View retryButton;
    public final View storeButton;
    public final View termsButton;
    private FeatureData featureData;
    /**
     * Starts true, so hasPendingBindings reports work pending until the first executeBindings
     * runs.
     */
    private boolean dirty = true;

    public FragmentPurchaseProductBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 declares no observable local fields, which matches onFieldChange ignoring every
        // change.
        super(bindingComponent, root, 0);
        closeButton = root.findViewById(R.id.closeButton);
        coverImageView = root.findViewById(R.id.coverImageView);
        headerView = root.findViewById(R.id.headerView);
        manageSubscriptionButton = root.findViewById(R.id.manageSubscriptionButton);
        privacyPolicyButton = root.findViewById(R.id.privacyPolicyButton);
        productSelectionView = root.findViewById(R.id.productSelectionView);
        purchaseButton = root.findViewById(R.id.purchaseButton);
        recyclerViewFeatures = root.findViewById(R.id.recyclerViewFeatures);
        restoreButton = root.findViewById(R.id.restoreButton);
        retryButton = root.findViewById(R.id.retryButton);
        storeButton = root.findViewById(R.id.storeButton);
        termsButton = root.findViewById(R.id.termsButton);
    }

    public FeatureData getFeatureData() {
        return featureData;
    }

    public void setFeatureData(FeatureData featureData) {
        this.featureData = featureData;
        // invalidateAll raises the dirty flag and schedules a rebind, so the new data reaches the
        // view later rather than during this call.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id, so FeatureData can be set only through setFeatureData and
        // not through the generic variable path.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared even when featureData is null; in that case nothing is pushed and
        // the selection view keeps what it last showed.
        dirty = false;
        if (featureData != null) {
            productSelectionView.setProducts(featureData.getProducts(), featureData.getSelectedProduct());
        }
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }
}
