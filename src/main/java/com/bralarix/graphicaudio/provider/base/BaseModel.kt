package com.bralarix.graphicaudio.provider.base

/**
 * Marker for the read-only model of one table row.
 */
interface BaseModel
