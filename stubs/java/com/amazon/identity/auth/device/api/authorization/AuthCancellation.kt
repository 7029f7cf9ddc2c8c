// Stand-in for AuthCancellation of the Login with Amazon SDK, which no registry serves: a sign-in the
// user cancelled.
package com.amazon.identity.auth.device.api.authorization

class AuthCancellation(val description: String?)
