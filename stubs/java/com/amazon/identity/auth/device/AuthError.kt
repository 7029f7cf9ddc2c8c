// Stand-in for com.amazon.identity.auth.device.AuthError of the Login with Amazon SDK, which no registry
// serves: a failed sign-in, read by the app through its message.
package com.amazon.identity.auth.device

class AuthError(message: String?) : Exception(message)
