// Stand-in for AuthorizeRequest of the Login with Amazon SDK, which no registry serves: the scopes asked
// for and the RequestContext whose listener gets the outcome.
package com.amazon.identity.auth.device.api.authorization

import com.amazon.identity.auth.device.api.workflow.RequestContext

class AuthorizeRequest private constructor(val requestContext: RequestContext?, val scopes: List<Scope>) {

    class Builder(private val requestContext: RequestContext?) {
        private val scopes = ArrayList<Scope>()

        fun addScopes(vararg scopes: Scope): Builder {
            this.scopes.addAll(scopes)
            return this
        }

        fun build(): AuthorizeRequest = AuthorizeRequest(requestContext, scopes.toList())
    }
}
