// Stand-in for AuthorizationManager of the Login with Amazon SDK, which no registry serves. No real
// sign-in happens: authorize() records the request on its RequestContext, and the context's listener
// gets the outcome when the activity next resumes (RequestContext.onResume), as after a sign-in screen.
package com.amazon.identity.auth.device.api.authorization

object AuthorizationManager {
    @JvmStatic
    fun authorize(request: AuthorizeRequest) {
        request.requestContext?.pendingRequest = request
    }
}
