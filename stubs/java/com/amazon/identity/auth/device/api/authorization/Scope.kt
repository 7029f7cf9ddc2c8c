// Stand-in for the Scope type of the Login with Amazon SDK, which no registry serves: a named permission
// asked for in an AuthorizeRequest.
package com.amazon.identity.auth.device.api.authorization

class Scope(val name: String)
