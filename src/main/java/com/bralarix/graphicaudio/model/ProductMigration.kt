package com.bralarix.graphicaudio.model

/**
 * A downloaded file left at its old location by an earlier version of the app.
 */
class ProductMigration {
    var filePath: String? = null
}
