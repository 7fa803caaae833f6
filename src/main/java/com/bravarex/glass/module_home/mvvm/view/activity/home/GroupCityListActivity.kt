/*
 * Shows recommended cities from GroupCityModel and lets the user pick one, either from the list or
 * from the device's located city. A pick stores the CityBean in Hawk under its class name and
 * posts the data-free "rxbus_tag_city_select" tag on RxBus, so the choice itself travels only
 * through Hawk. The locate button clears the stored MapLocationBean, checks permissions, requests
 * a location, stores it and shows its city name. Tapping that name matches it against the loaded
 * cities by name. Cities are loaded only when the ViewModel holds none, and the observer copies
 * each emitted list into the adapter's backing list.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home

import android.Manifest
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.bravarex.glass.lib_amap.MapLocationBean
import com.bravarex.glass.lib_amap.MapLocationUtils
import com.bravarex.glass.lib_base.BaseActivity
import com.bravarex.glass.lib_base.utils.dialog.AlertUtils
import com.bravarex.glass.lib_permission.RxPermissionSettingUtil
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.response.group.CityBean
import com.bravarex.glass.module_home.mvvm.viewmodel.GroupCityModel
import com.orhanobut.hawk.Hawk
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.glass_home_activity_group_city.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

@Route(path = "/glass_module_home/group_city_list")
class GroupCityListActivity : BaseActivity() {

    private val viewModel: GroupCityModel by lazy {
        ViewModelProviders.of(this).get(GroupCityModel::class.java)
    }
    private val layoutId = R.layout.glass_home_activity_group_city
    /**
     * Backing list handed to the adapter; subscribeUI replaces its contents in place, so the
     * adapter keeps the same reference.
     */
    private val dataList = mutableListOf<CityBean>()

    private lateinit var cityListAdapter: CommonAdapter<CityBean>

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initUIData() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        // A click on any row saves that city, notifies listeners and closes the screen.
        cityListAdapter = object : CommonAdapter<CityBean>(this, R.layout.glass_home_item_city, dataList) {
            override fun convert(holder: ViewHolder, b: CityBean, position: Int) {
                holder.setText(R.id.tv_city, b.cityName)
                holder.setOnClickListener(R.id.root, View.OnClickListener {
                    Hawk.put(CityBean::class.java.name, b)
                    RxBus.getDefault().postTagOnly("rxbus_tag_city_select")
                    finish()
                })
            }
        }
        recyclerView.adapter = cityListAdapter
        title_bar.setOnLeftClickListener {
            finish()
        }
        tv_location_get.setOnClickListener {
            //根据定位
            Hawk.put<MapLocationBean>(MapLocationBean::class.java.name, null)
            tv_location_current.text = ""
            checkLocationPermissions()
        }
        tv_location_current.setOnClickListener {
            val mapLocationBean = Hawk.get<MapLocationBean>(MapLocationBean::class.java.name, null)
            if (mapLocationBean != null) {
                // Matching is by exact city name and null names never match; if the list has not
                // loaded or no name matches, the tap does nothing.
                val cityBean = viewModel.cities.value?.find {
                    it.cityName != null && it.cityName == mapLocationBean.cityName
                }
                if (cityBean != null) {
                    Hawk.put(CityBean::class.java.name, cityBean)
                    RxBus.getDefault().postTagOnly("rxbus_tag_city_select")
                    finish()
                }
            }
        }
        fetchData()
    }

    /**
     * Skips the request when the ViewModel already holds a non-empty list, for example after a
     * rotation reuses the same ViewModel.
     */
    private fun fetchData() {
        val list = viewModel.cities.value
        if (list == null || list.isEmpty()) {
            viewModel.loadRecommendedCities()
        }
    }

    override fun onRetryUI() {
    }

    override fun subscribeUI() {
        viewModel.cities.observe(this, Observer { list ->
            dataList.clear()
            // A null emission clears the rows instead of leaving the old ones.
            dataList.addAll(list ?: emptyList())
            cityListAdapter.notifyDataSetChanged()
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to EasyPermissions, which can call methods annotated with
        // @AfterPermissionGranted for the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Only shows a location already stored in Hawk and does not request a new one.
     */
    @AfterPermissionGranted(100)
    private fun updateLocation() {
        val mapLocationBean = Hawk.get<MapLocationBean>(MapLocationBean::class.java.name, null)
        if (mapLocationBean != null) {
            tv_location_current.text = mapLocationBean.cityName
        }
    }

    //地图定位相关
    private fun checkLocationPermissions() {
        // When both location permissions are held, a location is requested at once and the method
        // returns before the explanation dialog.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            val mapLocationUtils = MapLocationUtils.getInstance()
            mapLocationUtils!!.requestLocation(object : MapLocationUtils.OnSetMapLocationInterface {
                override fun onMapLocation(aMapLocation: MapLocationBean?) {
                    Hawk.put(MapLocationBean::class.java.name, aMapLocation)
                    tv_location_current.text = aMapLocation!!.cityName
                    // An automatic pick happens only when no city was stored before, so an earlier
                    // choice is kept; unlike a manual pick, the screen stays open.
                    val cacheCity = Hawk.get<CityBean>(CityBean::class.java.name)
                    if (cacheCity == null) {
                        val cityBean = viewModel.cities.value?.find {
                            it.cityName != null && it.cityName == aMapLocation!!.cityName
                        }
                        if (cityBean != null) {
                            Hawk.put(CityBean::class.java.name, cityBean)
                            RxBus.getDefault().postTagOnly("rxbus_tag_city_select")
                        }
                    }
                }

            })
            return
        }
        // Without both permissions an explanation dialog comes first; confirming requests them
        // through RxPermissions, and cancelling does nothing.
        AlertUtils.createWithTitleMessageButtons(this, "位置权限使用说明", "根据您的位置信息为您推荐周边的生活服务。", "确定", "取消", View.OnClickListener {
            RxPermissions(this).request(
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION
            ).subscribe(Consumer {
                // A denial opens the settings guidance dialog, while a grant re-enters
                // checkLocationPermissions, which then takes the request branch.
                if (!it) {
                    RxPermissionSettingUtil.showPermissionSettingDialog(this, getString(R.string.glass_permission_name_location))
                } else {
                    checkLocationPermissions()
                }
            })
        }, View.OnClickListener {
        })
    }

}
