/*
 * Holds one location result: coordinates, province and city names, and a city code.
 * MapLocationUtils fills it from each successful fix. readFromParcel can also restore it from a
 * parcel.
 */
package com.bravarex.glass.lib_amap

import android.os.Parcel
import java.io.Serializable

class MapLocationBean : Serializable {

    var initLatitude = 0.0

    var initLongitude = 0.0

    var cityName: String? = null
    var provinceName: String? = null

    var cityCode: String? = null

    override fun toString(): String {
        return "MapLocationBean{" +
                "initLatitude=" + initLatitude +
                ", initLongitude=" + initLongitude +
                ", cityName='" + cityName + '\''.toString() +
                ", provinceName='" + provinceName + '\''.toString() +
                ", cityCode ='" + cityCode + '\''.toString() +
                '}'.toString()
    }

    /**
     * Reads two doubles and then three strings in a fixed order. Any parcel passed in must have
     * been written in exactly this order, or the fields are misaligned.
     */
    fun readFromParcel(source: Parcel) {
        this.initLatitude = source.readDouble()
        this.initLongitude = source.readDouble()
        this.cityName = source.readString()
        this.provinceName = source.readString()
        this.cityCode = source.readString()
    }

    companion object
}
