/*
 * Keeps the product library in step between the server and the local database. Each method runs a
 * network helper call, copies what it returns onto a Product, and then saves that Product through
 * LibraryDbHelper. All the work is built as Rx streams that run only when something subscribes.
 * The caller's Product object is changed in place before it is saved.
 */
package com.bralarix.graphicaudio.api

import android.content.Context
import com.bralarix.graphicaudio.api.db.LibraryDbHelper
import com.bralarix.graphicaudio.model.Product
import com.bralarix.graphicaudio.network.helper.ActivationNetworkHelper
import com.bralarix.graphicaudio.network.helper.LibraryNetworkHelper
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

object LibraryApi {
    fun updateProductsinDBFromNetwork(context: Context): Single<Boolean> {
        // The database write starts only after the network list has been emitted, because it runs
        // inside flatMap.
        return LibraryNetworkHelper.productListObservable.flatMap { list ->
            LibraryDbHelper.upsertAndDeleteItems(context, list)
        }
    }
    
    fun updateDownloadInfo(context: Context?, product: Product?): Single<Boolean> {
        return LibraryNetworkHelper.getProductDownloadInfo(product)!!.flatMap { downloadInfoResponse ->
            product!!.lowQualityUrl = downloadInfoResponse.lowQualityUrl
            product.highQualityUrl = downloadInfoResponse.highQualityUrl
            LibraryDbHelper.updateProduct(context, product)
        }
    }
    
    fun getDownloadInfo(context: Context, product: Product?): Single<Product> {
        return updateDownloadInfo(context, product).map {
            // The product is read back by serverId after the update, so the returned object comes
            // from the database and not from the caller.
            LibraryDbHelper.getProductByUniqueId(context, product!!.serverId)!!
        }
    }
    
    fun refreshBookmarkAndDowloadInfo(context: Context?, product: Product): Observable<Boolean> {
        val downloadInfo = updateDownloadInfo(context, product)
        val bookmarkInfo = getBookmarkInfo(context, product)
        // concat subscribes to the bookmark request only after the download-info Single completes,
        // so an error in the first stops the second from running.
        return Observable.concat(downloadInfo.toObservable(), bookmarkInfo.toObservable())
    }
    
    fun getBookmarkInfo(context: Context?, product: Product): Single<Boolean> {
        return LibraryNetworkHelper.getBookmarkInfo(product)!!.flatMap { bookmarkResponse ->
            // Only update bookmark info if there is no local bookmark info, or if server date is newer
            if (product.bookmarkDate == null
                || (bookmarkResponse.timestamp != null)
                && product.bookmarkDate!!.before(bookmarkResponse.timestampAsDate)
            ) {
                product.bookmark = bookmarkResponse.bookmarkPosition
                product.bookmarkDate = bookmarkResponse.timestampAsDate
            }
            // The product is saved even when the server bookmark was not newer and nothing
            // changed.
            LibraryDbHelper.updateProduct(context, product)
        }
    }
    
    fun updateBookmark(context: Context?, product: Product, position: Long): Single<Boolean> {
        val now = Date()
        
        product.bookmark = position
        product.bookmarkDate = now
        
        // The server is updated only after the local write succeeds, and the network result is
        // then always mapped to true.
        return LibraryDbHelper.updateProduct(context, product).flatMap {
            LibraryNetworkHelper.updateBookmarkInfo(product, position)
        }.map { true }
    }

    /**
     * Forget device and clear app database
     */
    fun forgetDeviceAndClearData(context: Context): Observable<Boolean> {
        val forgetDeviceObservable = ActivationNetworkHelper.forgetDevice(context).toObservable()
        val deleteAllProductsObservable = LibraryDbHelper.deleteAllProducts(context).toObservable()
        
        // If forgetDevice fails, concat stops and the local products are not deleted.
        return Observable.concat(forgetDeviceObservable, deleteAllProductsObservable)
    }
}
