/*
 * Turns a list of products into a flat list of section headers and item rows for the library
 * screen, and works out which empty-state message to show. The sort setting in filterModel picks
 * the grouping: by series, by author, or otherwise by product type. Each grouping builds a TreeMap
 * from header text to products, and one shared routine flattens it into header-then-items order.
 * The empty-state text reads filterModel and searchString at the moment it is bound; changing
 * either does not notify the view by itself.
 */
package com.bralarix.graphicaudio.viewmodel

import androidx.databinding.Bindable
import com.bralarix.graphicaudio.BR
import com.bralarix.graphicaudio.model.FilterModel
import com.bralarix.graphicaudio.model.Product
import java.util.TreeMap

class LibraryViewModel : MiniPlayerHolderViewModel() {

    var searchString = ""
    var filterModel = FilterModel()

    /**
     * Its setter also notifies emptyStateText, so the message is worked out again each time the
     * empty state is shown or hidden.
     */
    var shouldShowEmptyState = true
        @Bindable get
        set(value) {
            field = value
            notifyPropertyChanged(BR.shouldShowEmptyState)
            notifyPropertyChanged(BR.emptyStateText)
        }

    enum class EmptyStateText {
        NO_TITLES,
        NO_DOWNLOADS,
        EMPTY_SEARCH
    }

    val emptyStateText: EmptyStateText
        /**
         * The Downloaded filter wins over a search, so a search with that filter on still shows
         * NO_DOWNLOADS, and EMPTY_SEARCH needs a non-empty searchString.
         */
        @Bindable get() = when {
            filterModel.playbackSelection == FilterModel.PlaybackSelection.Downloaded -> {
                EmptyStateText.NO_DOWNLOADS
            }
            (filterModel.playbackSelection != FilterModel.PlaybackSelection.Downloaded) && searchString.isNotEmpty() -> {
                EmptyStateText.EMPTY_SEARCH
            }
            else -> {
                EmptyStateText.NO_TITLES
            }
        }

    fun getViewModelsFromProductList(productList: List<Product>): List<LibraryContainerItem> {
        return when {
            filterModel.sortSelection == FilterModel.SortSelection.Series -> {
                getViewModelsWithSeriesHeaders(productList)
            }
            filterModel.sortSelection == FilterModel.SortSelection.Author -> {
                getViewModelsWithAuthorHeaders(productList)
            }
            else -> {
                // Section headers are only used when owned titles and subscriptions are mixed
                var containsPaidProducts = false
                var containsSubscriptions = false
                // Each flag stays true once set because of its guard. Type matching ignores case.
                for (product in productList) {
                    if (!containsPaidProducts) {
                        containsPaidProducts =
                                product.productType.equals(Product.productTypeOwnedKey, true)
                    }
                    if (!containsSubscriptions) {
                        containsSubscriptions =
                                product.productType.equals(Product.productTypeSubscriptionKey, true)
                    }
                }
                // Example: two owned titles and one subscription give two headed sections, while
                // three owned titles give one section with an empty header.
                if (containsPaidProducts && containsSubscriptions) {
                    getViewModelsWithSubscriptionHeaders(productList)
                } else {
                    getViewModelsWithNoSectionHeaders(productList)
                }
            }
        }
    }

    private fun getViewModelsWithNoSectionHeaders(productList: List<Product>): MutableList<LibraryContainerItem> {
        val valueMap = TreeMap<String, MutableList<Product>>()
        val list = productList.toMutableList()
        // The single empty key gives one header with empty text, followed by every product in
        // input order.
        valueMap[""] = list
        return getViewModelsByFlatteningKeysToHeaders(valueMap)
    }


    private fun getViewModelsWithSubscriptionHeaders(productList: List<Product>): MutableList<LibraryContainerItem> {
        val valueMap: TreeMap<String, MutableList<Product>> = TreeMap()
        for (product in productList) {
            val productType = when {
                product.productType.equals(Product.productTypeSubscriptionKey, true) -> {
                    Product.productTypeSubscriptionDisplayKey
                }
                product.productType.equals(Product.productTypeOwnedKey, true) -> {
                    Product.productTypeOwnedDisplayKey
                }
                else -> {
                    // Types other than the two known ones are grouped under their raw type string,
                    // and a null type goes under the empty key.
                    product.productType ?: ""
                }
            }
            val valuesList = if (valueMap.containsKey(productType)) valueMap[productType]!! else mutableListOf()
            valuesList.add(product)
            valueMap[productType] = valuesList
        }
        // Display keys are walked in reverse string order, so the display strings decide which
        // section comes first.
        return getViewModelsByFlatteningKeysToHeaders(valueMap, isDescending = true)
    }

    private fun getViewModelsWithSeriesHeaders(productList: List<Product>): MutableList<LibraryContainerItem> {
        val valueMap = TreeMap<String, MutableList<Product>>()
        for (product in productList) {
            // Products with a null series are left out of the result entirely.
            product.series?.let { series ->
                val valuesList = if (valueMap.containsKey(series)) valueMap[series]!! else mutableListOf()
                valuesList.add(product)
                valueMap[series] = valuesList
            }
        }
        return getViewModelsByFlatteningKeysToHeaders(valueMap)
    }

    private fun getViewModelsWithAuthorHeaders(productList: List<Product>): MutableList<LibraryContainerItem> {
        val valueMap = TreeMap<String, MutableList<Product>>()
        for (product in productList) {
            // A null author is grouped under the empty key, which sorts before every other author.
            val author = product.author ?: ""
            val valuesList = if (valueMap.containsKey(author)) valueMap[author]!! else mutableListOf()
            valuesList.add(product)
            valueMap[author] = valuesList
        }
        return getViewModelsByFlatteningKeysToHeaders(valueMap)
    }

    /**
     * Headers follow the TreeMap's case-sensitive string order, and products keep their input
     * order within a group. Example: authors Smith, Jones, Smith give header Jones, its item,
     * header Smith, then the first and third items.
     */
    private fun getViewModelsByFlatteningKeysToHeaders(
        valueMap: TreeMap<String, MutableList<Product>>,
        isDescending: Boolean = false): MutableList<LibraryContainerItem> {
        val containerItems = mutableListOf<LibraryContainerItem>()
        val headers = if (isDescending) valueMap.descendingKeySet() else valueMap.keys
        for (header in headers) {
            val viewModel = LibrarySectionHeaderViewModel(header)
            containerItems.add(LibraryContainerItem(viewModel))
            // The lookup cannot miss, because each header comes from this map's own key set.
            valueMap[header]!!.forEach {
                val itemViewModel = LibraryItemViewModel()
                itemViewModel.product = it
                containerItems.add(LibraryContainerItem(itemViewModel))
            }
        }
        return containerItems
    }
}
