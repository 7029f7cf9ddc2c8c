// Stand-in for ProfileScope of the Login with Amazon SDK, which no registry serves: the scope that asks
// for the user's profile.
package com.amazon.identity.auth.device.api.authorization

object ProfileScope {
    @JvmStatic
    fun profile(): Scope = Scope("profile")
}
