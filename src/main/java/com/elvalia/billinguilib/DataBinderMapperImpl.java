/*
 * Maps the paywall's two layout ids to their bindings for data binding's lookup. Any other layout,
 * multi-root views, tag lookups and BR id names yield null or 0, so they count as unknown here.
 */
package com.elvalia.billinguilib;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.FragmentSubscriptionBinding;
import ra.R;
import va.FragmentPurchaseProductBinding;

// The paywall's layouts and their bindings (the data binding compiler's work, written by hand).
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Layout ids are compared against ra.R, so only layouts from that resource set match.
        if (layoutId == R.layout.fragment_subscription) {
            return new FragmentSubscriptionBinding(component, view);
        }
        if (layoutId == R.layout.fragment_purchase_product) {
            return new FragmentPurchaseProductBinding(component, view);
        }
        // Null tells the caller that this mapper has no binding for the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
