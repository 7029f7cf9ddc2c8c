// Stand-in for AuthorizeListener of the Login with Amazon SDK, which no registry serves: receives the
// outcome of AuthorizationManager.authorize once registered on a RequestContext.
package com.amazon.identity.auth.device.api.authorization

import com.amazon.identity.auth.device.AuthError

abstract class AuthorizeListener {
    abstract fun onSuccess(result: AuthorizeResult)
    abstract fun onError(ae: AuthError)
    abstract fun onCancel(cancellation: AuthCancellation)
}
