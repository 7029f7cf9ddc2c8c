/*
 * Product media kinds, stored by ordinal, so keep this order.
 */
package com.bralarix.graphicaudio.provider.product

enum class MediaType {
    BOOK,
    PODCAST_EPISODE
}
