package com.bralarix.graphicaudio.network

import com.bralarix.graphicaudio.model.Product
import com.bralarix.graphicaudio.network.response.ActivationResponse
import com.bralarix.graphicaudio.network.response.BookmarkResponse
import com.bralarix.graphicaudio.network.response.DownloadInfoResponse
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface GraphicAudioAPIService {

    /**
     * To get Product list from server
     */
    @GET("api/products")
    fun getProductList(@Header(AUTH) tokenString: String?): Observable<List<Product>>

    /**
     * Removes the provided device from account;
     */
    @POST("activation/remove")
    fun removeDevice(@Header(AUTH) tokenString: String?, @Query("client_id") deviceInfoString: String?): Single<Response<ResponseBody>>

    /**
     * Gets Download Info for provided product;
     */
    @GET("api/links")
    fun getProductDownloadInfo(@Header(AUTH) tokenString: String?, @Query("product") productId: String?): Single<DownloadInfoResponse>

    /**
     * Gets Bookmark value from the server;
     */
    @GET("api/bookmark")
    fun getBookmark(@Header(AUTH) tokenString: String?, @Query("product") productId: String?): Single<BookmarkResponse>

    /**
     * Send the updated Bookmark value to the server
     */
    @PUT("api/bookmark")
    fun putBookmark(@Header(AUTH) tokenString: String?, @Query("product") productId: String?, @Query("value") position: Long): Single<BookmarkResponse>

    /**
     * Logs in to the users account using their username and password;
     * Activates the provided device.
     */
    @FormUrlEncoded
    @POST("activation/login")
    fun activateDeviceWithLogin(@Field("username") username: String?, @Field("password") password: String?,
                                @Field("client_id") deviceInfoString: String?): Single<ActivationResponse>

    /**
     * Using the third party token logs in to the user and activates the current device;
    */
    @POST("activation/thirdparty")
    fun activateThirdParty(@Query(TOKEN_QUERY) token: String?): Single<ActivationResponse>

    companion object {
        const val AUTH = "Authorization"
        const val TOKEN_QUERY = "token"
    }
}
