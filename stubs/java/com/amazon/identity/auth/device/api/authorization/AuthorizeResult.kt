// Stand-in for AuthorizeResult of the Login with Amazon SDK, which no registry serves: the outcome of a
// successful sign-in, holding the access token the app sends to its server.
package com.amazon.identity.auth.device.api.authorization

class AuthorizeResult(val accessToken: String?)
