/*
 * Binds the subscription layout by looking up its single container view on construction. With no
 * variables or observed fields, every binding hook does nothing and reports nothing pending or
 * handled.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

// Binding of fragment_subscription (the data binding compiler's work, written by hand).
public class FragmentSubscriptionBinding extends ViewDataBinding {
    public final FrameLayout containerSubscription;

    public FragmentSubscriptionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // findViewById gives null if the root lacks this id, and the field would then stay null.
        this.containerSubscription = root.findViewById(ra.R.id.containerSubscription);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
