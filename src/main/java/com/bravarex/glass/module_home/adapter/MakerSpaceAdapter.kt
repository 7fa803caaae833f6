/*
 * Renders enterprise space cards with their name, outline, relative time, counters, logo and
 * poster images. Clicking the card or its comment counter opens the enterprise detail screen for
 * that enterprise. The support, despise and follow buttons first report the tap to the
 * OnItemClickListener with a type code, then update the icon, counter and flag right away on the
 * EnterpriseSpace in itemView.tag. That tag is the list's own object, so these changes stay in the
 * list and reappear when bindSpace runs again for that item. Support and despise can be used once
 * in total per item, while follow toggles.
 */
package com.bravarex.glass.module_home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bravarex.glass.lib_base.utils.ToolUtils
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.module.MakerSpaceImagesModule
import com.bravarex.glass.module_home.mvvm.model.data.response.maker.EnterpriseSpace
import com.bravarex.glass.module_home.mvvm.view.activity.maker.EnterpriseDetailActivity
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.glass_home_view_market_space_simple_item.*

open class MakerSpaceAdapter(
    val context: Context,
    val list: List<EnterpriseSpace>,
    private val itemClickListener: OnItemClickListener
) : RecyclerView.Adapter<MakerSpaceAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.glass_home_view_market_space_simple_item,
                parent,
                false
            ))
    }

    override fun getItemCount(): Int {
        return list.size
    }
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The tag is the same object as the list entry, so the handlers below change the list data
        // directly.
        holder.itemView.tag = list[position]
        holder.itemView.setOnClickListener {
            context.startActivity(Intent(context,EnterpriseDetailActivity::class.java).putExtra("enterpriseId",list[position].enterpriseId))
        }

        // Comment
        holder.tv_comment.setOnClickListener {
            // Opens the same detail screen as a card tap, with the extra flag locationComment set
            // to true.
            context.startActivity(Intent(context,EnterpriseDetailActivity::class.java).putExtra("enterpriseId",list[position].enterpriseId)
                .putExtra("locationComment",true))
        }
        // Support
        holder.tv_praise.setOnClickListener {
            var mSpace = holder.itemView.tag as EnterpriseSpace
            // Only one vote is allowed per item: once either flag is set, both buttons do nothing.
            // For example, with both flags false and 4 supports, a tap reports type 1, shows 5 and
            // switches to the checked icon.
            if (!mSpace.isSupport && !mSpace.isDespise){
                // The listener is called before the local update, and the count and icon change
                // whatever the listener does.
                itemClickListener.onItemClick(1,list[position],position)
                val  icon = context.resources.getDrawable(R.drawable.glass_home_support_checked)
                // setCompoundDrawables does not size the drawable itself, so its bounds are set to
                // its minimum size first.
                icon.setBounds(0,0,icon.minimumWidth,icon.minimumHeight)
                holder.tv_praise.setCompoundDrawables(icon,null,null,null)
                mSpace.supportCount = mSpace.supportCount + 1
                holder.tv_praise.text = mSpace.supportCount.toString()
                mSpace.isSupport = true
                holder.itemView.tag = mSpace
            }

        }
        // Despise
        holder.tv_despise.setOnClickListener {
            var mSpace = holder.itemView.tag as EnterpriseSpace
            // Uses the same one-vote rule as support, mirrored for despise.
            if (!mSpace.isSupport &&!mSpace.isDespise){
                itemClickListener.onItemClick(2,list[position],position)
                val  icon = context.resources.getDrawable(R.drawable.glass_home_despise_checked)
                icon.setBounds(0,0,icon.minimumWidth,icon.minimumHeight)
                holder.tv_despise.setCompoundDrawables(icon,null,null,null)
                mSpace.despiseCount = mSpace.despiseCount + 1
                holder.tv_despise.text = mSpace.despiseCount.toString()
                mSpace.isDespise = true
                holder.itemView.tag = mSpace
            }

        }

        // Follow / unfollow
        holder.tv_follow.setOnClickListener {
            var mSpace = holder.itemView.tag as EnterpriseSpace
            // No flag is checked here, so every tap is reported and flips the state.
            itemClickListener.onItemClick(3,mSpace, position)
            val newStatus = !mSpace.isFollow

            val  icon = if (newStatus)context.resources.getDrawable(R.drawable.glass_home_follow_checked) else context.resources.getDrawable(R.drawable.glass_home_follow)
            icon.setBounds(0,0,icon.minimumWidth,icon.minimumHeight)
            // With isFollow false and 10 followers, a tap shows 11 and the checked icon; the next
            // tap returns to 10.
            val newCount = if (newStatus)mSpace.followCount + 1 else mSpace.followCount - 1
            holder.tv_follow.setCompoundDrawables(icon,null,null,null)
            holder.tv_follow.text = newCount.toString()

            mSpace.isFollow = newStatus
            mSpace.followCount = newCount
            holder.itemView.tag = mSpace
        }

        // Content
        holder.bindSpace(list[position])


    }


    // containerView lets the synthetic view properties such as tv_comment be found inside this
    // item view.
    class ViewHolder(itemView: View, override val containerView: View = itemView) : RecyclerView.ViewHolder(itemView),LayoutContainer {

        /**
         * Resets every text and all three icons from the item, so a recycled holder keeps nothing
         * from the item it showed before.
         */
        fun bindSpace(item: EnterpriseSpace){
            tv_entriprise_name.text = item.enterpriseName
            entriprise_content.text = item.enterpriseOutline
            tv_time.text = ToolUtils.formatRelativeTime(item.createTime)
            tv_comment.text = item.commentCount.toString()
            tv_praise.text = item.supportCount.toString()
            tv_despise.text = item.despiseCount.toString()
            tv_follow.text = item.followCount.toString()
            var icon = itemView.resources.getDrawable(if (item.isSupport) R.drawable.glass_home_support_checked else R.drawable.glass_home_support )
          icon.setBounds(0,0,icon.minimumWidth,icon.minimumHeight)
           tv_praise.setCompoundDrawables(icon,null,null,null)
            icon = itemView.resources.getDrawable(if (item.isDespise) R.drawable.glass_home_despise_checked else R.drawable.glass_home_despise )
          icon.setBounds(0,0,icon.minimumWidth,icon.minimumHeight)
           tv_despise.setCompoundDrawables(icon,null,null,null)
            icon = itemView.resources.getDrawable(if (item.isFollow) R.drawable.glass_home_follow_checked else R.drawable.glass_home_follow )
          icon.setBounds(0,0,icon.minimumWidth,icon.minimumHeight)
           tv_follow.setCompoundDrawables(icon,null,null,null)
            Glide.with(itemView.context).load(item.enterpriseLogo).into(iv_entriprise_icon)


            // Builds a new MakerSpaceImagesModule on each bind and passes it the poster data for
            // rv_images.
            MakerSpaceImagesModule(itemView.context, rv_images).setImages(item.enterprisePoster)
        }


    }

    // Implemented by the owner of the adapter; the position passed is the one captured when the
    // holder was bound.
    interface OnItemClickListener{
        // type: 1 = support, 2 = despise, 3 = follow
        fun onItemClick(type: Int, enterpriseSpace: EnterpriseSpace, position: Int)
    }

}
