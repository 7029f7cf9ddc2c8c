/*
 * Models a podcast channel that Simple XML fills from an RSS channel element and that also
 * converts to and from a database row. The imageUrl getter fills a missing image URL from
 * preferences, or else from a blocking fetch on a background thread, and saves the result back to
 * preferences. That thread and the waiting caller share imageUrlString and the volatile processing
 * flag.
 */
package com.bralarix.graphicaudio.model.podcast

import android.content.Context
import com.bralarix.graphicaudio.model.DBModel
import com.bralarix.graphicaudio.provider.podcastchannel.PodcastChannelContentValues
import com.bralarix.graphicaudio.provider.podcastchannel.PodcastChannelCursor
import com.bralarix.graphicaudio.provider.podcastchannel.PodcastChannelModel
import com.bralarix.graphicaudio.util.PrefUtil
import java.net.URL
import javax.xml.parsers.DocumentBuilderFactory
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text
import org.w3c.dom.Element
import org.xml.sax.InputSource

@Root(name = "channel", strict = false)
data class PodcastChannel @JvmOverloads constructor(
    @field:Path("title") @field:Text var title: String? = null,
    @field:Path("image/url") @field:Text var imageUrlString: String? = null,
    @Volatile private var processing: Boolean = false,
    private var context: Context? = null,
    @field:ElementList(
        name = "item",
        type = PodcastEpisode::class,
        inline = true,
        required = true
    ) var episodeList: List<PodcastEpisode>? = null
) : PodcastChannelModel, DBModel<PodcastChannelContentValues> {
    override var id: Long = 0

    /**
     * Needs a non-null cursor and reads only id, name and image URL, so episodeList stays null.
     */
    constructor(cursor: PodcastChannelCursor?, context: Context?) : this() {
        this.context = context
        id = cursor!!.id
        title = cursor.name
        imageUrlString = cursor.imageUrl
    }

    override val contentValues: PodcastChannelContentValues get() {
        val contentValues = PodcastChannelContentValues()
        // Throws if title is null, so a channel needs a title before it can be stored.
        contentValues.putName(title!!)
        contentValues.putImageUrl(imageUrlString)
        return contentValues
    }

    override val name: String get() {
        return title!!
    }

    override val imageUrl: String? get() {

        // A stored preference returns at once, with no fetch. Otherwise the calling thread blocks
        // for the length of a network request.
        if (imageUrlString == null) {
            context?.let {
                PrefUtil.getPodcastImageUrl(it, this.id)?.let {
                    imageUrlString = it
                    return imageUrlString
                }
            }

            // Raised before the thread starts, so the wait loop cannot read a stale false and
            // return early.
            processing = true
            getImageFromUrl()

            // Wait for imageUrlString to update
            while (processing) {
                try {
                    Thread.sleep(100)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }

        // Save off the imageUrlString so a query to the server is not needed each time.
        context?.let { PrefUtil.setPodcastImageUrl(it, this.id, imageUrlString) }

        return imageUrlString
    }

    private fun getImageFromUrl() {
        Thread {
            try {
                // Reads one fixed feed address, not one taken from this channel.
                val url = URL("http://feeds.example/podcastfeed")
                val documentBuilderFactory = DocumentBuilderFactory.newInstance()
                val documentBuilder = documentBuilderFactory.newDocumentBuilder()
                val doc = url.openStream().use { documentBuilder.parse(InputSource(it)) }

                //optional, but recommended
                doc.documentElement.normalize()

                // Uses the first itunes:image element. If there is none, the node is null, the
                // cast below throws, and imageUrlString stays unchanged.
                val nList = doc.getElementsByTagName("itunes:image")
                val node = nList.item(0)

                val element = node as Element
                imageUrlString = element.getAttribute("href")

                val contentValues = PodcastChannelContentValues()
                contentValues.putImageUrl(imageUrlString)

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs in finally, so the waiting getter is released after success and after every
                // exception.
                processing = false
            }

        }.start()

    }

    /**
     * episodeList, context and processing take no part in equality.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val that = o as PodcastChannel

        if (id != that.id) return false
        if (if (title != null) title != that.title else that.title != null) return false
        return if (imageUrlString != null) imageUrlString == that.imageUrlString else that.imageUrlString == null

    }

    override fun hashCode(): Int {
        // Folds the 64-bit id into an int by XORing its high and low halves, e.g. id 1 gives 1.
        var result = (id xor id.ushr(32)).toInt()
        result = 31 * result + if (title != null) title!!.hashCode() else 0
        result = 31 * result + if (imageUrlString != null) imageUrlString!!.hashCode() else 0
        return result
    }

    fun getCoverArtContentDescription(): String {
        return "Show episodes for podcast " + name
    }

    override fun toString(): String {
        return "PodcastChannel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", imageUrlString='" + imageUrlString + '\'' +
                ", episodeList=" + episodeList +
                '}'
    }
}
