// Stand-in for RequestContext of the Login with Amazon SDK, which no registry serves: ties sign-in
// requests to an activity and hands their outcome to the registered listener in onResume(). A recorded
// request always succeeds here, with the token the local server accepts (no real sign-in).
package com.amazon.identity.auth.device.api.workflow

import android.app.Activity
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult

class RequestContext private constructor(val activity: Activity) {

    private var listener: AuthorizeListener? = null

    internal var pendingRequest: AuthorizeRequest? = null

    fun registerListener(listener: AuthorizeListener) {
        this.listener = listener
    }

    fun onResume() {
        if (pendingRequest == null) return
        val listener = listener ?: return
        pendingRequest = null
        listener.onSuccess(AuthorizeResult(ACCESS_TOKEN))
    }

    companion object {
        const val ACCESS_TOKEN = "Atza|local-stand-in"

        @JvmStatic
        fun create(activity: Activity): RequestContext = RequestContext(activity)
    }
}
