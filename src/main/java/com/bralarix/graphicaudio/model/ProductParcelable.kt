/*
 * Writes a Product field by field into an Android Parcel and reads it back, wrapped in a
 * Parcelable that also serves as Parceler's ParcelWrapper. write and read must walk the fields in
 * the same order with the same encodings: strings via writeString, nullable numbers as a -1/1 flag
 * followed by the value, enums by name and dates as Serializable. Both keep an IdentityCollection,
 * so a product already seen in the same parcel is written once and later referenced by its key.
 * read reserves a key before building so that instance loops are detected.
 */
package com.bralarix.graphicaudio.model

import android.os.Parcel
import android.os.Parcelable

import com.bralarix.graphicaudio.provider.product.DownloadState
import com.bralarix.graphicaudio.provider.product.MediaType

import java.util.Date

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * The wrapper keeps the Product it was built with, and getParcel hands that same instance back.
 */
class `Product$$Parcelable`(private val product: Product) : Parcelable, ParcelWrapper<Product> {

    /**
     * Each top-level write starts a fresh IdentityCollection, so identity keys only dedupe within
     * one parcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = write(product, out, flags, IdentityCollection())

    override fun describeContents(): Int = 0

    override fun getParcel(): Product = product

    companion object {

        /**
         * Reads the presence flag and then, if it is non-negative, the Int. Every access consumes
         * parcel data, so each read of this property must line up with exactly one
         * writeNullableInt.
         */
        private val Parcel.intValue: Int?
            get() {
                return if (readInt() < 0) null else readInt()
            }
        /**
         * Works like intValue, but the flag is an Int and the value that follows is a Long.
         */
        private val Parcel.longValue: Long?
            get() {
                return if (readInt() < 0) null else readLong()
            }

        /**
         * Writes -1 for null. Otherwise it writes flag 1 and then the value, and the getters treat
         * only negative flags as null.
         */
        private fun Parcel.writeNullableInt(value: Int?) {
            if (value == null)
                writeInt(-1)
            else {
                writeInt(1)
                writeInt(value)
            }
        }

        private fun Parcel.writeNullableLong(value: Long?) {
            if (value == null)
                writeInt(-1)
            else {
                writeInt(1)
                writeLong(value)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<`Product$$Parcelable`> = object : Parcelable.Creator<`Product$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `Product$$Parcelable` = `Product$$Parcelable`(read(source, IdentityCollection()))
            override fun newArray(size: Int): Array<`Product$$Parcelable`?> = kotlin.arrayOfNulls(size)
        }

        @JvmStatic
        fun write(product: Product, parcel: Parcel, flags: Int, collection: IdentityCollection) {
            // getKey returns -1 for a product not yet written. A repeat writes only its key, so
            // the same Product placed twice in one parcel has its fields written once.
            val identity = collection.getKey(product)
            if (identity != -1) {
                parcel.writeInt(identity)
                return
            } else {
                // put assigns a new key, and read uses that key to recognise later references to
                // this product.
                parcel.writeInt(collection.put(product))
            }

            parcel.writeLong(product.id)
            parcel.writeString(product.uniqueId)
            parcel.writeString(product.playerTitle)
            parcel.writeString(product.productType)
            parcel.writeNullableLong(product.startDate)
            parcel.writeNullableLong(product.endDate)
            parcel.writeString(product.format)
            parcel.writeString(product.artworkUrl)
            parcel.writeString(product.series)
            parcel.writeString(product.seriesNum)
            parcel.writeNullableInt(product.duration)
            parcel.writeString(product.player2ndSubtitle)
            // Stored by enum name. read rebuilds it with valueOf, so a name DownloadState lacks
            // throws IllegalArgumentException when reading.
            parcel.writeString(product.downloadState?.name)
            parcel.writeNullableLong(product.downloadId)
            parcel.writeNullableLong(product.downloadBytes)
            parcel.writeNullableLong(product.downloadBytesTotal)
            parcel.writeString(product.streamingUrl)
            parcel.writeString(product.highQualityUrl)
            parcel.writeString(product.fileLocation)
            parcel.writeNullableLong(product.bookmark)
            // The Date goes through Java serialization, and null is allowed.
            parcel.writeSerializable(product.bookmarkDate)
            parcel.writeString(product.mediaType?.name)

            // These trailing fields are the constructor parameters without defaults, and their
            // order must match read.
            parcel.writeString(product.serverId)
            parcel.writeString(product.title)
            parcel.writeString(product.author)
            parcel.writeString(product.lowQualityUrl)
            parcel.writeString(product.description)
            parcel.writeSerializable(product.datePublished)
            parcel.writeNullableLong(product.podcastId)
        }

        @JvmStatic
        fun read(parcel: Parcel, identities: IdentityCollection): Product {
            val identity = parcel.readInt()
            if (identities.containsKey(identity)) {
                // A reserved key means this product is still being built further up the stack, and
                // a constructor-based build cannot hand out a half-made instance.
                if (identities.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    // An already finished instance is reused, which keeps shared references shared
                    // after unparceling.
                    return identities.get(identity) as Product
                }
            } else {
                // The key is reserved before any field is read, so a nested reference back to this
                // product hits the loop check above.
                val reservation = identities.reserve()

                // Reads follow write's order exactly. Reordering either side shifts every later
                // field.
                val id = parcel.readLong()
                val uniqueId = parcel.readString()
                val playerTitle = parcel.readString()
                val productType = parcel.readString()
                val startDate = parcel.longValue
                val endDate = parcel.longValue
                val format = parcel.readString()
                val artworkUrl = parcel.readString()
                val series = parcel.readString()
                val seriesNum = parcel.readString()
                val duration = parcel.intValue
                val player2ndSubtitle = parcel.readString()
                val downloadState = parcel.readString()?.let { DownloadState.valueOf(it) }
                val downloadId = parcel.longValue
                val downloadBytes = parcel.longValue
                val downloadBytesTotal = parcel.longValue
                val streamingUrl = parcel.readString()
                val highQualityUrl = parcel.readString()
                val fileLocation = parcel.readString()
                val bookmark = parcel.longValue
                val bookmarkDate = parcel.readSerializable() as Date?
                val mediaType = parcel.readString()?.let { MediaType.valueOf(it) }
                val serverId = parcel.readString()
                val title = parcel.readString()
                val author = parcel.readString()
                val lowQualityUrl = parcel.readString()
                val description = parcel.readString()
                val datePublished = parcel.readSerializable() as Date?
                val podcastId = parcel.longValue

                // The !! on serverId and title throws NullPointerException if the parcel held null
                // for either, because the constructor requires both.
                val product = Product(
                        id,
                        uniqueId,
                        playerTitle,
                        productType,
                        startDate,
                        endDate,
                        format,
                        artworkUrl,
                        series,
                        seriesNum,
                        duration,
                        player2ndSubtitle,
                        downloadState,
                        downloadId,
                        downloadBytes,
                        downloadBytesTotal,
                        streamingUrl,
                        highQualityUrl,
                        fileLocation,
                        bookmark,
                        bookmarkDate,
                        mediaType,
                        serverId!!,
                        title!!,
                        author,
                        lowQualityUrl,
                        description,
                        datePublished,
                        podcastId
                )
                // The product is stored under both the reservation and the written identity, so
                // later references using the written key resolve to this instance.
                identities.put(reservation, product)
                identities.put(identity, product)

                return product
            }
        }
    }
}
