package com.bralarix.graphicaudio.network.helper

import com.bralarix.graphicaudio.network.response.LoginResponse
import io.reactivex.Observable

object LoginNetworkHelper {
    private const val LOGIN_REQ_NAME = "login"

    /**
     * Returns a fixed login response; the arguments are not used.
     *
     * @param username user input username
     * @param password user input password
     * @param deviceId device id
     * @return Observable emitting a LoginResponse with a fixed user id
     */
    fun getUserLoginId(username: String?, password: String?, deviceId: String?): Observable<LoginResponse> {
        val response = LoginResponse()
        response.userId = 1234
        // Emits the response when subscribed, then completes, without making a network call.
        return Observable.just(response)
    }

}
