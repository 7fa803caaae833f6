package com.bravarex.glass.module_account

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.service.PretreatmentService
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Records each route the app's code builds (path and extras), whether or not this build has its
 * page: ARouter hands every navigation to its PretreatmentService first.
 */
class RouteRecorder : PretreatmentService {
    override fun onPretreatment(context: Context?, postcard: Postcard): Boolean {
        routes.add(postcard)
        return true
    }

    override fun init(context: Context?) {}

    companion object {
        val routes = CopyOnWriteArrayList<Postcard>()

        /** Starts recording afresh. */
        fun install() {
            val warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse")
            val meta = RouteMeta.build(RouteType.PROVIDER, RouteRecorder::class.java, "/test/route_recorder", "test", null, -1, Int.MIN_VALUE)
            ReflectionHelpers.getStaticField<MutableMap<String, RouteMeta>>(warehouse, "providersIndex")[PretreatmentService::class.java.name] = meta
            ReflectionHelpers.getStaticField<MutableMap<String, RouteMeta>>(warehouse, "routes")[meta.path] = meta
            routes.clear()
        }

        /** The last route built to [path]. */
        fun last(path: String): Postcard? = routes.lastOrNull { it.path == path }
    }
}
