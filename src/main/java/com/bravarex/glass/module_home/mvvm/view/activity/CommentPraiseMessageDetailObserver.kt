/*
 * Observes message-detail data for CommentPraiseMessageDetailActivity and fills its views whenever
 * a new MessageDetailBean arrives. Each change first posts a read tag on RxBus, then fills the
 * sender header and the source content. It then builds the target text with clickable user-name
 * ranges. The activity's extra_type and the bean's type choose both that text's format and whether
 * the reply button shows.
 */
package com.bravarex.glass.module_home.mvvm.view.activity

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bravarex.glass.lib_base.utils.DateUtils
import com.bravarex.glass.lib_rxbus.rxbus.RxBus
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.businessview.OnePersonDeclareHeadView
import com.bravarex.glass.module_home.kotlin_ext.setPersonalCenterListener
import com.bravarex.glass.module_home.mvvm.model.data.response.message.MessageDetailBean
import com.bravarex.glass.module_home.utilview.MySpannableTextView
import com.orhanobut.hawk.Hawk

class CommentPraiseMessageDetailObserver(activity: CommentPraiseMessageDetailActivity) : Observer<MessageDetailBean> {

    /**
     * All view lookups go through this nullable reference with safe calls, so they are skipped
     * while it is null.
     */
    private var activity: CommentPraiseMessageDetailActivity? = null


    init {
        this.activity = activity
    }

    override fun onChanged(t: MessageDetailBean?) {
        // Tell listeners that the message has been read
        RxBus.getDefault().postTagOnly("rxbus_tag_message_already_read")
        // A null bean still triggers the read broadcast above but leaves every view untouched.
        if (t != null) {
            activity?.findViewById<OnePersonDeclareHeadView>(R.id.one_person_declare_head)?.update(OnePersonDeclareHeadView.NoOpDataBean(
                t.originator, t.headUrl?:"", t.nickName?:"", DateUtils.getTimeAgo(t.timeStamp.toLong())))

            activity?.findViewById<TextView>(R.id.tv_from_content)?.text = t.content
            val strBuilder = SpannableStringBuilder()
            // With extra_type 2 the text is "name: title" and replying is disabled by hiding the
            // button.
            if (activity?.extra_type==2){
                strBuilder.append("${t?.name}: ${t?.title}")
                // The link spans the name plus ": ", e.g. name "Li" gives the range 0 to 4.
                val nameLength = "${t?.name}: ".length
                // Without a uid in the bean, the link falls back to the uid stored under the Hawk
                // key.
                val uid:String = if(t.uid == null){
                    Hawk.get("hawk_key_uid")
                }else{
                    t.uid!!
                }
                strBuilder.setPersonalCenterListener(0, nameLength, uid)
                activity?.findViewById<MySpannableTextView>(R.id.tv_to_content)?.setText(strBuilder)
                activity?.findViewById<MySpannableTextView>(R.id.tv_to_content)?.setLinkTouchMovementMethod(MySpannableTextView.LinkTouchMovementMethod())
                activity?.findViewById<TextView>(R.id.button_reply)?.visibility = View.GONE
            }else{
                // Any type other than 2, 3, 4 or 7 leaves the builder empty, so the target view is
                // cleared while the reply button still shows.
                if (((t.type == "2" || t.type == "3") || t.type=="7")) {
                    strBuilder.append("${t?.name}: ${t?.title}")
                    val nameLength = "${t?.name}: ".length
                    val uid:String = if(t.uid == null){
                        Hawk.get("hawk_key_uid")
                    }else{
                        t.uid!!
                    }
                    strBuilder.setPersonalCenterListener(0, nameLength, uid)
                }else if(t.type=="4"){
                    // Reply: link both the replying user and the user replied to
                    strBuilder.append("${t?.fromName} 回复 ${t?.toName}: ${t?.title}")
                    strBuilder.setPersonalCenterListener(0, t?.fromName!!.length, t?.fromUid!!)
                    // For fromName "Ann" and toName "Bo", the first link covers 0 to 3 and this
                    // one covers 7 to 9.
                    strBuilder.setPersonalCenterListener(("${t?.fromName} 回复 ").length, ("${t?.fromName} 回复 ${t?.toName}").length, t?.toUid!!)
                }

                activity?.findViewById<MySpannableTextView>(R.id.tv_to_content)?.setText(strBuilder)
                activity?.findViewById<MySpannableTextView>(R.id.tv_to_content)?.setLinkTouchMovementMethod(MySpannableTextView.LinkTouchMovementMethod())
                activity?.findViewById<TextView>(R.id.button_reply)?.visibility = View.VISIBLE
                // The listener gets the bean and this observer.
                activity?.findViewById<TextView>(R.id.button_reply)?.setOnClickListener(
                    ReplyClickListener(t,this)
                )
            }
        }
    }
}
