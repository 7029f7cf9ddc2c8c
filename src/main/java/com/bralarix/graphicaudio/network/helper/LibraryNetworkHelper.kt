package com.bralarix.graphicaudio.network.helper

import com.bralarix.graphicaudio.model.LoginSingleton
import com.bralarix.graphicaudio.model.Product
import com.bralarix.graphicaudio.network.GraphicAudioRestService
import com.bralarix.graphicaudio.network.response.BookmarkResponse
import com.bralarix.graphicaudio.network.response.DownloadInfoResponse
import io.reactivex.Single

object LibraryNetworkHelper {

    /**
     * Gets Product list from server
     *
     * @return Single emitting Product list
     */
    val productListObservable: Single<List<Product>>
        get() {
            // Gives an empty list if nothing is emitted, and an error if more than one list is
            // emitted.
            return GraphicAudioRestService.restService.getProductList(LoginSingleton.getToken())
                    .single(ArrayList())
        }

    /**
     * Gets Download Info for provided product;
     *
     * @return Single emitting DownloadInfoResponse
     */
    fun getProductDownloadInfo(product: Product?): Single<DownloadInfoResponse> {
        // A null product throws NullPointerException here, before any request is built.
        return GraphicAudioRestService.restService.getProductDownloadInfo(
                LoginSingleton.getToken(), product!!.serverId)
    }

    /**
     * Gets Bookmark value from the server;
     *
     * @return Single emitting BookmarkResponse
     */
    fun getBookmarkInfo(product: Product): Single<BookmarkResponse> {
        return GraphicAudioRestService.restService
                .getBookmark(LoginSingleton.getToken(), product.serverId)
    }

    /**
     * Send the updated Bookmark value to the server;
     *
     * @return Single emitting BookmarkResponse
     */
    fun updateBookmarkInfo(product: Product, position: Long): Single<BookmarkResponse> {
        // The position is forwarded unchanged as the "value" query parameter.
        return GraphicAudioRestService.restService
                .putBookmark(LoginSingleton.getToken(), product.serverId, position)
    }
}
