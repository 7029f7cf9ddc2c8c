/*
 * Reads and writes product rows through the app's content provider. ProductSelection builds
 * filters over server id, title, series, author, media type, product type, end date and download
 * state, and Product(cursor) turns each row into a model. Most public calls wrap their work in an
 * RxJava Single or Observable whose body runs only when subscribed, so the subscriber picks the
 * thread; the lookups by id, name, series and author run at once on the caller's thread. Library
 * sync goes through upsertAndDeleteItems, downloads move a row through initDownloadState and then
 * updateDownloadState, and expired subscriptions lose their files before their rows. Every row
 * update ends in the private updateProduct.
 */
package com.bralarix.graphicaudio.api.db

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.util.Log
import com.bralarix.graphicaudio.model.FilterModel
import com.bralarix.graphicaudio.model.Product
import com.bralarix.graphicaudio.provider.product.DownloadState
import com.bralarix.graphicaudio.provider.product.MediaType
import com.bralarix.graphicaudio.provider.product.ProductColumns
import com.bralarix.graphicaudio.provider.product.ProductSelection
import com.bralarix.graphicaudio.ui.common.DownloadableMedia
import com.tonyodev.fetch2.Status
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import timber.log.Timber

@SuppressLint("CheckResult")
object LibraryDbHelper {

    /**
     * Returns every row with no media type or product type filter, unlike the search, series and
     * author queries, which keep only books.
     */
    fun getAllProducts(context: Context): Single<List<Product>> {
        return Single.create { emitter ->
            val cr = context.contentResolver

            val query = ProductSelection().query(cr)
            val products = mutableListOf<Product>()

            while (query!!.moveToNext()) {
                products.add(Product(query))
            }

            query.close()
            emitter.onSuccess(products.toList())
        }
    }

    /**
     * The id is forced with !!, so a null argument throws despite the nullable type. Only the
     * first row matching the server id is used; with no match the result is null.
     */
    fun getProductByUniqueId(context: Context, uniqueId: String?): Product? {
        val cr = context.contentResolver
        val query = ProductSelection().serverId(uniqueId!!).query(cr)

        var product: Product? = null
        if (query!!.moveToFirst()) {
            product = Product(query)
        }
        query.close()

        return product
    }

    /**
     * Combines a LIKE filter on series with media type BOOK and reads every matching row; a null
     * name throws because of !!.
     */
    fun getProductBySeriesName(context: Context, seriesName: String?): List<Product> {
        val cr = context.contentResolver
        val selection = ProductSelection().seriesLike(seriesName!!).and().mediaType(MediaType.BOOK)

        val query = selection.query(cr)

        val products = ArrayList<Product>()

        while (query!!.moveToNext()) {
            products.add(Product(query))
        }
        query.close()

        return products
    }

    /**
     * Same shape as the series lookup, with the LIKE filter on author instead.
     */
    fun getProductByAuthorName(context: Context, authorName: String?): List<Product> {
        val cr = context.contentResolver
        val selection = ProductSelection().authorLike(authorName!!).and().mediaType(MediaType.BOOK)

        val query = selection.query(cr)

        val products = ArrayList<Product>()

        while (query!!.moveToNext()) {
            products.add(Product(query))
        }
        query.close()

        return products
    }

    /**
     * Emits the whole search result as one list and then completes; the query runs again on each
     * subscription.
     */
    fun getBooksFromSearch(
        context: Context,
        searchString: String?,
        filterModel: FilterModel?
    ): Observable<List<Product>> {
        return Observable.create { emitter ->
            emitter.onNext(doGetBooksFromSearch(context, searchString, filterModel))
            emitter.onComplete()
        }
    }

    /**
     * Builds one selection in three fixed groups joined by AND: the search text against title,
     * series or author; the end date test; and books only. Optional download and type filters are
     * then appended with and(), and one order is chosen. Each step mutates the same selection
     * object, and the parentheses keep the OR groups from binding to the later AND terms.
     */
    fun doGetBooksFromSearch(
        context: Context,
        searchString: String?,
        filterModel: FilterModel?
    ): MutableList<Product> {
        val cr = context.contentResolver

        // End dates are stored in seconds; products without an end date never expire
        val selection = ProductSelection()
        // A null search string becomes an empty string for all three contains filters.
        selection
            .openParen()
            .titleContains(searchString ?: "")
            .or()
            .seriesContains(searchString ?: "")
            .or()
            .authorContains(searchString ?: "")
            .closeParen()
            .and()
            .openParen()
            .endDate(null)
            .or()
            .endDateGt(System.currentTimeMillis() / 1000)
            .closeParen()
            .and()
            .mediaType(MediaType.BOOK)

        // filterModel is forced non-null here. Downloaded keeps only finished downloads, Streaming
        // keeps every other state including in-progress ones, and All adds no condition.
        when (filterModel!!.playbackSelection) {
            FilterModel.PlaybackSelection.Downloaded ->
                selection
                    .and()
                    .downloadState(DownloadState.DOWNLOAD_FINISHED)
            FilterModel.PlaybackSelection.Streaming ->
                selection
                    .and()
                    .downloadStateNot(DownloadState.DOWNLOAD_FINISHED)
            FilterModel.PlaybackSelection.All -> {}
        }

        // All hides samples rather than showing every type. A null typeSelection adds no
        // condition, so samples then appear as well.
        when (filterModel.typeSelection) {
            FilterModel.TypeSelection.All ->
                selection
                    .and()
                    .productTypeNot(Product.productTypeSamplesKey)
            FilterModel.TypeSelection.Owned ->
                selection
                    .and()
                    .productType(Product.productTypeOwnedKey)
            FilterModel.TypeSelection.Sample ->
                selection
                    .and()
                    .productType(Product.productTypeSamplesKey)
            FilterModel.TypeSelection.Subscriptions ->
                selection
                    .and()
                    .productType(Product.productTypeSubscriptionKey)
            null -> {}
        }

        when (filterModel.sortSelection) {
            FilterModel.SortSelection.Most_Recent ->
                selection.orderByBookmarkDate(true)
            FilterModel.SortSelection.Title ->
                selection.orderByTitle()
            FilterModel.SortSelection.Series ->
                selection.orderBySeries()
            FilterModel.SortSelection.Author ->
                selection.orderByAuthor()
        }

        // Example: search "war" with Downloaded, Owned and Title gives (title, series or author
        // contains "war") AND (no end date OR end date after now in seconds) AND BOOK AND finished
        // AND owned, ordered by title.
        val query = selection.query(cr)

        val products = mutableListOf<Product>()

        while (query!!.moveToNext()) {
            products.add(Product(query))
        }
        query.close()

        return products
    }

    /**
     * Upserts first and prunes only when that succeeded, so a list containing a product without a
     * server id never deletes local rows. A Single keeps only its first terminal signal, so after
     * onError the later onSuccess call has no effect and subscribers see only the error.
     */
    fun upsertAndDeleteItems(
        context: Context,
        productList: List<Product>
    ): Single<Boolean> {
        return Single.create { emitter ->
            val didUpsert = doUpsertProducts(context, productList)
            if (!didUpsert) {
                Timber.d("upsertAndDeleteItems error")
                emitter.onError(Throwable("Error upserting products!"))
            } else {
                Log.d(this.toString(), "Removing items not in list")
                removeItemsNotInList(context, productList)
            }
            emitter.onSuccess(didUpsert)
        }
    }

    /**
     * Forces every incoming product to BOOK, which mutates the caller's objects. Rows already
     * present, matched by server id, are updated one at a time; new ones are collected and bulk
     * inserted together. Example: three products of which one exists locally gives one update and
     * a bulkInsert of two.
     */
    private fun doUpsertProducts(
        context: Context,
        productList: List<Product>
    ): Boolean {
        val cr = context.contentResolver
        val itemsToInsert = ArrayList<ContentValues>()
        for (itemInfo in productList) {
            itemInfo.mediaType = MediaType.BOOK
            val selection = ProductSelection()
            if (itemInfo.uniqueId != null) {
                val query = selection.serverId(itemInfo.uniqueId!!).query(cr)
                if (query!!.moveToFirst()) {
                    // The selection already carries the server id filter, so the update targets
                    // exactly the row just found.
                    updateProduct(context, selection, itemInfo)
                } else {
                    itemsToInsert.add(itemInfo.contentValues.values())
                }
                query.close()
            } else {
                // Returns at the first product without a server id; updates already written stay,
                // but collected inserts are dropped because the bulk insert below never runs.
                return false
            }
        }
        if (itemsToInsert.size > 0) {
            val contentUri = ProductColumns.CONTENT_URI!!
            cr.bulkInsert(contentUri, itemsToInsert.toTypedArray())
            // Lets observers of the product URI reload once after the whole batch.
            cr.notifyChange(contentUri, null)
        }
        return true
    }

    /**
     * Compares every local book row with the incoming list by server id. A row whose id is absent
     * has its downloaded file removed and is deleted in one batched delete. Example: local A, B, C
     * and incoming A, C removes B's file and B's row.
     */
    private fun removeItemsNotInList(context: Context, productList: List<Product>) {
        val cr = context.contentResolver

        val selection = ProductSelection().mediaType(MediaType.BOOK)
        val query = selection.query(cr)

        val existingProducts = ArrayList<Product>()
        while (query!!.moveToNext()) {
            existingProducts.add(Product(query))
        }

        val productMap = HashMap<String, Product>()
        for (product in productList) {
            // Upsert has already rejected null ids, so these keys are real server ids.
            productMap[product.uniqueId.toString()] = product
        }

        val productsToDelete = ArrayList<String>()

        for (existingProduct in existingProducts) {
            val foundProduct = productMap[existingProduct.uniqueId]
            if (foundProduct == null) {
                // A local row without a server id still has its file deleted but cannot join the
                // delete list, so its row remains.
                existingProduct.uniqueId?.let { productsToDelete.add(it) }
                doDeleteFileForProduct(context, existingProduct)
            }
        }

        if (productsToDelete.size > 0) {
            ProductSelection().serverId(*productsToDelete.toTypedArray())
                .delete(cr)
        }
        // The cursor stays open until after the delete; its rows were already copied into
        // existingProducts.
        query.close()
    }

    /**
     * Matches by the local row id (product.id), not the server id used by the other update paths,
     * and reports true once the write call returns.
     */
    fun updateProduct(
        context: Context?,
        product: Product?
    ): Single<Boolean> {
        return Single.create { emitter ->
            val selection = ProductSelection()
            selection.id(product!!.id)
            updateProduct(
                context,
                selection,
                product
            )
            emitter.onSuccess(true)
        }
    }

    /**
     * Finds the row by the media's server id and marks it in progress with the download id and
     * file path, so updateDownloadState can later find it by that download id. Emits true even
     * when no row matched.
     */
    fun initDownloadState(
        context: Context,
        downloadableMedia: DownloadableMedia?,
        downloadId: Long,
        location: String?
    ): Single<Boolean> {
        return Single.create { emitter ->
            val cr = context.contentResolver
            val selection = ProductSelection()
            val productId = downloadableMedia?.uniqueId
            val query = selection.serverId(productId!!).query(cr)

            if (query!!.moveToFirst()) {
                val itemProduct = Product(query)
                itemProduct.downloadState = DownloadState.DOWNLOAD_IN_PROGRESS
                itemProduct.downloadId = downloadId
                itemProduct.fileLocation = location
                updateProduct(
                    context,
                    selection,
                    itemProduct
                )
            }
            query.close()
            emitter.onSuccess(true)
        }
    }

    /**
     * Maps a fetch Status value to the local download state for the row holding this download id,
     * writes it back and emits the updated product.
     */
    fun updateDownloadState(
        context: Context,
        downloadId: Long,
        state: Int,
        downloadedBytes: Long,
        bytesTotal: Long
    ): Single<Product> {
        return Single.create { emitter ->
            val cr = context.contentResolver
            val selection = ProductSelection()
            val query =
                selection.downloadId(downloadId).query(cr)

            if (query!!.moveToFirst()) {
                val itemProduct = Product(query)

                when (state) {
                    // Removed or deleted downloads clear the download id, unlinking the row from
                    // the fetch download; FAILED keeps the id but resets bytes.
                    Status.REMOVED.value,
                    Status.DELETED.value -> {
                        itemProduct.downloadId = null
                        itemProduct.downloadBytes = 0
                        itemProduct.downloadState = DownloadState.NOT_DOWNLOADED
                    }

                    Status.FAILED.value -> {
                        itemProduct.downloadBytes = 0
                        itemProduct.downloadState = DownloadState.NOT_DOWNLOADED
                    }

                    Status.COMPLETED.value -> {
                        // Completion changes only the state; the byte counts keep their last
                        // progress values.
                        itemProduct.downloadState = DownloadState.DOWNLOAD_FINISHED
                    }

                    else -> {
                        // Any other status, such as queued, downloading or paused, counts as in
                        // progress; for example 500 of 2000 bytes stores 500 and 2000.
                        Timber.d("setting bytes to: $downloadedBytes total: $bytesTotal")
                        itemProduct.downloadState = DownloadState.DOWNLOAD_IN_PROGRESS
                        itemProduct.downloadBytes = downloadedBytes
                        itemProduct.downloadBytesTotal = bytesTotal
                    }
                }

                // The selection was built on the download id before the fields changed, so
                // clearing downloadId above still updates the same row.
                updateProduct(
                    context,
                    selection,
                    itemProduct
                )
                emitter.onSuccess(itemProduct)
            } else {
                // A download id with no matching row fails the Single instead of emitting a
                // product.
                emitter.onError(NoSuchElementException("No product with download id $downloadId"))
            }
            query.close()
        }
    }


    /**
     * The selection has no conditions, so every row is removed; downloaded files are left on disk.
     */
    fun deleteAllProducts(context: Context): Single<Boolean> {
        return Single.create { emitter ->
            val cr = context.contentResolver
            val deleted = ProductSelection().delete(cr)
            Timber.d("deleted $deleted entries")
            emitter.onSuccess(true)
        }
    }

    /**
     * Expired means subscription type with an end date, in seconds, earlier than the current
     * second.
     */
    fun getExpiredProducts(context: Context): Single<List<Product>> {
        return Single.create { emitter ->
            val cr = context.contentResolver
            val query = ProductSelection()
                .productType(Product.productTypeSubscriptionKey)
                .and()
                .endDateLt(System.currentTimeMillis() / 1000)
                .query(cr)

            val products = ArrayList<Product>()
            while (query!!.moveToNext()) {
                products.add(Product(query))
            }

            query.close()
            emitter.onSuccess(products.toList())
        }
    }

    /**
     * Fire and forget: the query runs on a new thread, the delete chain starts on the main thread,
     * and a query error is ignored.
     */
    fun deleteExpiredProductFiles(context: Context) {
        getExpiredProducts(context)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<Product>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(expiredProducts: List<Product>) {
                    doAttemptToDeleteFiles(context, expiredProducts)
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    internal fun deleteExpiredProducts(context: Context): Single<Boolean> {
        return Single.create { emitter ->
            val cr = context.contentResolver
            val deleted = ProductSelection()
                .productType(Product.productTypeSubscriptionKey)
                .and()
                .endDateLt(System.currentTimeMillis() / 1000)
                .delete(cr)
            Timber.d("deleted $deleted entries")
            emitter.onSuccess(true)
        }
    }

    /**
     * Deletes files one after another via concat, then on completion deletes the rows using the
     * same expiry rule. Files go first because the rows hold their paths. An error ends the chain
     * without onComplete, so rows are kept; an empty list completes at once and goes straight to
     * row deletion.
     */
    internal fun doAttemptToDeleteFiles(
        context: Context,
        products: List<Product>
    ) {
        val deleteObservables = products.mapNotNull { product ->
            getDeleteObservableForFile(context, product)
        }.toList()

        Observable.concat(deleteObservables)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(ex: Throwable) {
                    Timber.d("Got error deleting one of the files: ${ex.message}")
                }

                override fun onNext(deleted: Boolean) {
                    if (deleted) {
                        Timber.d("File deleted!")
                    }
                }

                override fun onComplete() {
                    // The expiry time is computed again here rather than reused from the earlier
                    // query.
                    deleteExpiredProducts(context)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<Boolean> {
                            override fun onSubscribe(d: Disposable) {}

                            override fun onSuccess(successValue: Boolean) {
                                Timber.d("product removed!")
                            }

                            override fun onError(e: Throwable) {
                                Timber.d("error removing product")
                            }
                        })
                }

            })
    }

    /**
     * Emits true after the attempt whether or not a file existed or was removed, so a true value
     * does not prove a deletion.
     */
    private fun getDeleteObservableForFile(context: Context, product: Product): Observable<Boolean>? {
        return Observable.create { emitter ->
            doDeleteFileForProduct(
                context,
                product
            )
            emitter.onNext(true) // Done!
            emitter.onComplete()
        }
    }

    /**
     * A null path or missing file only logs, and the result of File.delete is not checked; context
     * is not used in the body.
     */
    private fun doDeleteFileForProduct(context: Context, itemInfo: Product) {
        val file = itemInfo.fileLocation?.let { File(it) }
        Timber.d("Trying to delete: $file")
        if (file != null && file.exists()) {
            Timber.d("Deleted file: ${file.absolutePath}")
            file.delete()
        } else {
            Timber.d("File doesn't exist!")
        }
    }

    /**
     * Returns only the first row whose title matches the LIKE filter; a null name throws because
     * of !!.
     */
    fun getProductByName(context: Context, name: String?): Product? {
        val cr = context.contentResolver
        val query = ProductSelection()
            .titleLike(name!!)
            .query(cr)

        var product: Product? = null
        if (query!!.moveToFirst()) {
            product = Product(query)
        }
        query.close()

        return product
    }

    /**
     * Runs synchronously on the caller's thread, marks the passed product finished and writes it
     * by server id, which must be non-null.
     */
    fun setProductMigrated(
        context: Context?,
        product: Product
    ) {
        product.downloadState = DownloadState.DOWNLOAD_FINISHED
        val selection = ProductSelection()
            .serverId(product.uniqueId!!)
        updateProduct(
            context,
            selection,
            product
        )
    }

    /**
     * The shared write path for every row update here: writes all of the product's content values
     * over every row matching the selection. A null context or product throws.
     */
    private fun updateProduct(
        context: Context?,
        selection: ProductSelection,
        product: Product?
    ) {
        val cr = context!!.contentResolver
        product!!.contentValues!!.update(cr, selection)
    }

    /**
     * Returns the new row id parsed from the Uri the insert returns.
     */
    private fun insertNewProduct(context: Context, product: Product): Long {
        val cr = context.contentResolver
        val uri = product.contentValues!!.insert(cr)
        return ContentUris.parseId(uri!!)
    }
}
