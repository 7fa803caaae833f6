/*
 * Wraps the location SDK as a lazily created shared instance that performs one-shot, high-accuracy
 * fixes with address data. A caller registers an OnSetMapLocationInterface callback through
 * requestLocation. startLocation then replaces any earlier client with a new one that shares the
 * single listener built in init. That listener turns each successful fix into a MapLocationBean
 * and passes it to the current callback. Failed fixes are only logged.
 */
package com.bravarex.glass.lib_amap

import android.text.TextUtils
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bravarex.glass.lib_base.utils.XLog

class MapLocationUtils private constructor() {
    private val locationListener: AMapLocationListener

    private var locationInterface: OnSetMapLocationInterface? = null

    private var locationClient: AMapLocationClient? = null

    init {
        // The listener is created once and reused by every client, so all fixes go to whichever
        // callback is set at the time they arrive.
        locationListener = AMapLocationListener { aMapLocation: AMapLocation? ->
            if (null != aMapLocation) {
                // Only error code 0 produces a bean. Any other code only logs the error, so the
                // callback never learns that the fix failed.
                if (aMapLocation.errorCode == 0) {
                    val latTude = aMapLocation.latitude//获取纬度
                    val lonTude = aMapLocation.longitude//获取经度
                    var cityCode = aMapLocation.city//城市信息
                    // Removes the character 市 from the city name. For example, a city value of
                    // "X市" becomes "X" before it is stored in cityName.
                    cityCode = cityCode.replace("市", "")
                    val provinceName = aMapLocation.province

                    val mapLocationBean = MapLocationBean()
                    // cityCode in the bean is taken from the area code, not from the local
                    // variable of the same name, which holds the city name.
                    mapLocationBean.cityCode = aMapLocation.adCode
                    mapLocationBean.initLatitude = latTude
                    mapLocationBean.initLongitude = lonTude
                    // An empty province or city leaves the bean field null instead of an empty
                    // string.
                    if (!TextUtils.isEmpty(provinceName)) {
                        mapLocationBean.provinceName = provinceName
                    }
                    if (!TextUtils.isEmpty(cityCode)) {
                        mapLocationBean.cityName = cityCode
                    }

                    locationInterface?.onMapLocation(mapLocationBean)

                } else {
                    //定位失败
                    XLog.debugWithTag("TAG", "AmapError location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo())
                }

            }
        }

    }

    private fun startLocation() {
        // Stops and destroys the previous client before creating a new one, so repeated requests
        // never leave several clients feeding the shared listener.
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        val mLocationClient = AMapLocationClient(AMapApplication.getInstance())
        locationClient = mLocationClient
        Log.i("TAG", "AMapLocationClient 初始化")
        mLocationClient.setLocationListener(locationListener)//注册监听函数

        val mLocationOption = AMapLocationClientOption()
        // 设置定位模式为高精度模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // 设置是否单次定位默认为false
        mLocationOption.isOnceLocation = true
        // 设置定位返回给我们的信息类型
        mLocationOption.isNeedAddress = true
        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
        // 启动定位
        mLocationClient.startLocation()
    }


    /**
     * 请求获取地点信息
     */
    fun requestLocation(locationInterface: OnSetMapLocationInterface?) {

        // Passing null keeps the previously registered callback rather than clearing it.
        if (locationInterface != null) {
            setLocationInterface(locationInterface)
        }
        startLocation()

    }


    /**
     * 定义接口 用于回调
     */
    interface OnSetMapLocationInterface {
        /**
         * 获取地图定位信息
         */
        fun onMapLocation(aMapLocation: MapLocationBean?)
    }

    fun setLocationInterface(locationInterface: OnSetMapLocationInterface?) {
        this.locationInterface = locationInterface
    }

    companion object {
        private var instance: MapLocationUtils? = null
        /**
         * Creates the instance on the first call and returns the same one afterwards.
         */
        fun getInstance(): MapLocationUtils? {
            if (null == instance) {
                Log.i("TAG", "MapLocationUtils 初始化")
                setInstance(MapLocationUtils())
            }
            return instance
        }

        private fun setInstance(instance: MapLocationUtils?) {
            Companion.instance = instance
        }
    }
}
