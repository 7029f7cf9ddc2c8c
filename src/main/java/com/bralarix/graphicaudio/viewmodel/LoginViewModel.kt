/*
 * Wraps device activation calls into Singles that store the returned token and then emit true.
 * Errors from the network call pass through unchanged, and no token is stored in that case.
 */
package com.bralarix.graphicaudio.viewmodel

import androidx.lifecycle.ViewModel
import com.bralarix.graphicaudio.model.LoginSingleton
import com.bralarix.graphicaudio.network.helper.ActivationNetworkHelper
import io.reactivex.Single
import timber.log.Timber

class LoginViewModel : ViewModel() {

    fun getActivateObservable(username: String, password: String): Single<Boolean> {
        return ActivationNetworkHelper.activateDeviceWithLogin(username, password)!!
            .map {
                // The token is saved before true is emitted, so subscribers can rely on it being
                // set.
                LoginSingleton.setToken(it.token)
                true
            }
    }

    fun getActivateThirdPartyObservable(token: String): Single<Boolean> {
        return ActivationNetworkHelper.activateThirdParty(token)!!
            .map {
                Timber.d("Amazon login activation response")
                Timber.d(it.toString())
                LoginSingleton.setToken(it.token)
                true
            }
    }
}
