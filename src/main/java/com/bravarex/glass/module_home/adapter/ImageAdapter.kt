/*
 * Shows a looping strip of hot-event images. The item count is reported as Int.MAX_VALUE, and each
 * bound position is folded back onto the data list, so scrolling keeps repeating the same beans.
 * Each cell loads its bean's image through Glide, and tapping any cell opens the shop activity
 * route.
 */
package com.bravarex.glass.module_home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bravarex.glass.lib_router.route
import com.bravarex.glass.lib_router.module_shop.ShopModuleRouter
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.model.data.response.HotEventBean

class ImageAdapter(private val context: Context, private val data: List<HotEventBean>) :
    RecyclerView.Adapter<ImageAdapter.ViewHolder>() {

    /**
     * Resolved through the route delegate by path; when it is null, the "h5" extra is sent as
     * null.
     */
    private val shopRouter: ShopModuleRouter? by route("/glass_module_shop/router")


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Guards the modulo below, which would divide by zero on an empty list; empty data leaves
        // the cells unbound.
        if (data.isEmpty()) return
        // Item count is unbounded, so wrap the position around the data
        val realPos = position % data.size

        // With 3 beans, position 7 binds data[1].
        val bean = data[realPos]

        val options = RequestOptions()
        Glide.with(context).load(bean.imageUrl)
            .apply(options)
            .transform(CenterCrop(), RoundedCorners(15))
            .placeholder(android.R.color.darker_gray)
            .into(holder.imageView!!)


        // The click ignores the bound bean, so every cell opens the same shop page.
        holder.itemView.setOnClickListener {
            ARouter.getInstance()
                .build("/glass_module_shop/activity_shop")
                .withString(
                    "h5",
                    shopRouter?.getShopFavoritePath()
                )
                .navigation()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.glass_home_item_hot_img, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder; the bind step force-unwraps it, so the item layout must
         * contain iv_bottom_bg.
         */
        var imageView: ImageView? = itemView.findViewById(R.id.iv_bottom_bg)
    }
}
