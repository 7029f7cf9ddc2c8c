package com.bralarix.graphicaudio.provider.user

import com.bralarix.graphicaudio.provider.base.BaseModel

/**
 * Class representing the user table.
 */
interface UserModel: BaseModel {

    /**
     * Primary key.
     */
    val id: Long

    /**
     * Title.
     */
    val title: String

    /**
     * The product id that this user is currently playing.
     */
    val currentProductId: Long?
}
