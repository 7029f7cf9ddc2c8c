/*
 * Holds the root of a parsed RSS document: its optional version attribute and its channel element.
 * Simple XML fills both through fields or constructor parameters, and either stays null when it is
 * absent.
 */
package com.bralarix.graphicaudio.model.podcast

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "rss", strict = false)
data class RSSFeed @JvmOverloads constructor
    (
    @field:Attribute(required = false, name = "version") @param:Attribute(
        required = false,
        name = "version"
    ) var version: String? = null,
    @field:Element(required = false, name = "channel") @param:Element(
        required = false,
        name = "channel"
    ) var channel: PodcastChannel? = null
) {

    // Includes the channel's own toString output, and with it the episode list.
    override fun toString(): String {
        return "RSS{" +
                "version='" + version + '\'' +
                ", channel=" + channel +
                '}'
    }
}
