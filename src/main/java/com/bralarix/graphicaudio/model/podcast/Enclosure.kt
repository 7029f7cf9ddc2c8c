/*
 * Maps an RSS enclosure element's optional url attribute, ignoring any other content.
 */
package com.bralarix.graphicaudio.model.podcast

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "enclosure", strict = false)
data class Enclosure(
    @field:Attribute(
        required = false,
        name = "url"
    ) var url: String? = null
)
