/*
 * Loads store details for the paywall's products and publishes them, with the current selection,
 * as FeatureData in featureDataLiveData. Setting productId or calling retry starts a load that
 * runs on the IO scheduler and delivers on the main thread. Selecting a product republishes the
 * last loaded list at once. Clearing the view model drops loads still pending.
 */
package bb

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elvalia.billinglib.BillingManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import product.ProductConfig
import ua.Product

class PurchaseProductViewModel(application: Application) : AndroidViewModel(application) {
    val billingManager: BillingManager? = BillingManager(application)
    val featureDataLiveData = MutableLiveData<FeatureData>()
    var selectedProduct: Product? = null
        private set
    private var products: List<Product> = emptyList()
    private val disposables = CompositeDisposable()

    // Setting the product asks the store for it; without one, the products of ProductConfig are offered.
    var productId: String? = null
        set(value) {
            field = value
            loadProducts()
        }

    fun selectProduct(product: Product) {
        selectedProduct = product
        featureDataLiveData.value = FeatureData(products, product)
    }

    fun retry() {
        loadProducts()
    }

    private fun loadProducts() {
        // With no billing manager nothing is requested or published.
        val manager = billingManager ?: return
        // A set productId asks for that single id; otherwise the whole ProductConfig list is
        // requested.
        disposables.add(
            manager.getSkuDetails(productId?.let { listOf(it) } ?: ProductConfig.productIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { details ->
                    products = details.map { Product(it, it.type) }
                    // The selection is carried over unchanged; it is not checked against the new
                    // list.
                    featureDataLiveData.value = FeatureData(products, selectedProduct)
                }
        )
    }

    override fun onCleared() {
        disposables.clear()
    }
}
