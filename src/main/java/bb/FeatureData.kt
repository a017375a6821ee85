package bb

import ua.Product

// What the paywall's product choice shows: the products and the one selected.
data class FeatureData(val products: List<Product>, val selectedProduct: Product?)
