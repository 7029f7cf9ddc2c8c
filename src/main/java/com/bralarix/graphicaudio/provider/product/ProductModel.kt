package com.bralarix.graphicaudio.provider.product

import com.bralarix.graphicaudio.provider.base.BaseModel
import java.util.Date

/**
 * Class representing the product table
 */
interface ProductModel: BaseModel {

    /**
     * Primary key.
     */
     val id: Long

    /**
     * Unique server id.
     */
     val serverId: String

    /**
     * Title.
     */
     val title: String

    /**
     * Start date of the product.
     */
     val startDate: Long?

    /**
     * End date of the product.
     */
     val endDate: Long?

    /**
     * Author.
     */
     val author: String?

    /**
     * Format of the product.
     */
     val format: String?

    /**
     * Series
     */
     val series: String?

    /**
     * The number of the series this product is from.
     */
     val seriesNum: String?

    /**
     * URL for the product artwork.
     */
     val artworkUrl: String?

    /**
     * Length of the product.
     */
     val duration: Int?

    /**
     * Download state of the product.
     */
     val downloadState: DownloadState?

    /**
     * Unique id of the download.
     */
     val downloadId: Long?

    /**
     * Bytes downloaded so far.
     */
     val downloadBytes: Long?

    /**
     * Total size of the download.
     */
     val downloadBytesTotal: Long?

    /**
     * Low quality url.
     */
     val lowQualityUrl: String?

    /**
     * High quality url.
     */
     val highQualityUrl: String?

    /**
     * The relative file location on the device.
     */
     val fileLocation: String?

    /**
     * Last known position.
     */
     val bookmark: Long?

    /**
     * The date the product was last accessed
     */
     val bookmarkDate: Date?

    /**
     * Product type.
     */
     val productType: String?

    /**
     * Product media type.
     */
     val mediaType: MediaType?

    /**
     * Description of the product.
     */
     val description: String?

    /**
     * Date the product was added to the database.
     */
     val datePublished: Date?

    /**
     * Id of the podcast that the product is from.
     */
     val podcastId: Long?
}
