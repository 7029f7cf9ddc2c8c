package com.bralarix.graphicaudio.network.helper

import android.content.Context
import android.os.Build
import com.bralarix.graphicaudio.model.LoginSingleton
import com.bralarix.graphicaudio.network.GraphicAudioRestService
import com.bralarix.graphicaudio.network.response.ActivationResponse
import com.bralarix.graphicaudio.util.PrefUtil
import io.reactivex.Single
import java.net.HttpURLConnection
import retrofit2.HttpException

object ActivationNetworkHelper {

    /**
     * Logs in to the users account using their username and password;
     * Activates the provided device.
     *
     * @param username users username
     * @param password users password
     * @return Single emitting the result of the activation request.
     * */
    fun activateDeviceWithLogin(username: String, password: String): Single<ActivationResponse> {
        // Trimming drops spaces and control characters at both ends, so " user\n" becomes "user".
        // A password that starts or ends with spaces loses them too.
        return GraphicAudioRestService.restService.activateDeviceWithLogin(
                username.trim { it <= ' ' }, password.trim { it <= ' ' }, deviceInfoString)
    }

    /**
     * Removes the current device and clears out users token;
     *
     * @param context used to store preference
     * @return Single emitting the result of the removal request.
     * */
    fun forgetDevice(context: Context): Single<Boolean> {
        return GraphicAudioRestService.restService.removeDevice(
                LoginSingleton.getToken(), deviceInfoString)
                .map {
                    // An error status leaves the stored token, as a failed request does. An
                    // unauthorized answer still clears it: that token is no longer valid there.
                    if (!it.isSuccessful && it.code() != HttpURLConnection.HTTP_UNAUTHORIZED) throw HttpException(it)
                    PrefUtil.setToken(context, null)
                    LoginSingleton.setToken(null)
                    true
                }
    }

    /**
     * Using the third party token logs in to the user and activates the current device;
     *
     * @return Single emitting the result of the activation request.
     * */
    fun activateThirdParty(token: String): Single<ActivationResponse> {
        return GraphicAudioRestService.restService.activateThirdParty(token.trim { it <= ' ' })
    }

    /**
     * Gets info about the current device
     *
     * @return device manufacturer and model
     * */
    private val deviceInfoString: String
        get() = Build.MANUFACTURER + " " + Build.MODEL
}
