/*
 * Wraps a FilterModel so it can pass through an Android Parcel, writing its three enum selections
 * by name and rebuilding them on read. The companion's write and read share an IdentityCollection
 * that maps each instance to an integer key. The first write of an object emits its key plus its
 * fields, and later writes of the same object emit only the key. read must consume the fields in
 * the order write produced them: sort, playback, then type.
 */
package com.bralarix.graphicaudio.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `FilterModel$$Parcelable`(private val filterModel: FilterModel) : Parcelable, ParcelWrapper<FilterModel> {
    override fun getParcel(): FilterModel {
        return filterModel
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(filterModel, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`FilterModel$$Parcelable`?> = object : Parcelable.Creator<`FilterModel$$Parcelable`?> {
            override fun createFromParcel(source: Parcel): `FilterModel$$Parcelable` {
                return `FilterModel$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`FilterModel$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(filterModel: FilterModel, parcel: Parcel, flags: Int, cache: IdentityCollection) {
            // A key other than -1 means this instance was already written to this parcel, so only
            // the back-reference key goes out.
            var key = cache.getKey(filterModel)
            if (key != -1) {
                parcel.writeInt(key)
            } else {
                key = cache.put(filterModel)
                parcel.writeInt(key)
                parcel.writeString(filterModel.sortSelection.name)
                parcel.writeString(filterModel.playbackSelection.name)
                // typeSelection is nullable, so a null string is written here and read back as a
                // null type.
                parcel.writeString(filterModel.typeSelection?.name)
            }
        }

        @JvmStatic
        fun read(source: Parcel, cache: IdentityCollection): FilterModel {
            val id = source.readInt()
            if (cache.containsKey(id)) {
                return if (cache.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    (cache[id] as FilterModel?)!!
                }
            } else {
                // Reserving a slot before reading the fields lets a nested reference to an id
                // still under construction be caught by isReserved as a loop.
                val reservedKey = cache.reserve()
                val filterModel = FilterModel()
                cache.put(reservedKey, filterModel)
                filterModel.sortSelection = FilterModel.SortSelection.valueOf(source.readString()!!)
                filterModel.playbackSelection = FilterModel.PlaybackSelection.valueOf(source.readString()!!)
                filterModel.typeSelection = source.readString()?.let { FilterModel.TypeSelection.valueOf(it) }
                cache.put(id, filterModel)
                return filterModel
            }
        }
    }
}
