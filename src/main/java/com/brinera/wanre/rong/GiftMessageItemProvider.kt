/*
 * Renders gift messages from the Rong IM kit as centered chat rows with no portrait, progress or
 * warning marks, and supplies their one-line conversation summary. The kit calls newView to
 * inflate the row and store a ViewHolder in the view's tag. It then calls bindView for each
 * message, which reads that holder back, so the two methods must stay paired. The summary and the
 * row read the same sender and present fields from the message's giftMessageBean.
 */
package com.brinera.wanre.rong

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.brinera.wanre.R

import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider

@ProviderTag(
    messageContent = GiftMessage::class,
    showPortrait = false,
    showProgress = false,
    showWarning = false,
    centerInHorizontal = true
)
class GiftMessageItemProvider : IContainerItemProvider.MessageProvider<GiftMessage>() {
    /**
     * Clicks on a gift row do nothing.
     */
    override fun onItemClick(v: View?, position: Int, data: GiftMessage?, message: UIMessage?) {

    }

    /**
     * Joins the sender name, target username, count and present name into one sentence. bindView
     * splits this same sentence across two views, putting the present name in tvNum.
     */
    override fun getContentSummary(giftMessagen: GiftMessage): Spannable {
        val present = giftMessagen.giftMessageBean.present
        val senderUserInfo = giftMessagen.giftMessageBean.senderUserInfo
        return SpannableString(
            "${senderUserInfo.name} 向 ${present.targetUsername}" +
                    " 赠送了${present.selectNumber}个 ${present.presentName}"
        )
    }

    override fun bindView(
        v: View,
        position: Int,
        giftMessagen: GiftMessage,
        message: UIMessage?
    ) {
        // The cast succeeds only for views built by newView, which sets this tag.
        val viewHolder = v.tag as ViewHolder
        val present = giftMessagen.giftMessageBean.present
        val senderUserInfo = giftMessagen.giftMessageBean.senderUserInfo
        viewHolder.senderName?.text = "${senderUserInfo.name} 向 ${present.targetUsername}" +
                " 赠送了${present.selectNumber}个"
        // The avatar load is skipped when the portrait URI is null or blank, and the image is
        // circle-cropped.
        if (!senderUserInfo.portraitUri.isNullOrBlank())
            Glide.with(viewHolder.senderAvator!!).load(senderUserInfo.portraitUri)
                .apply(RequestOptions.bitmapTransform(CircleCrop())).into(viewHolder.senderAvator!!)
        viewHolder.tvNum?.text = " ${present.presentName}"
        // The presentId only decides whether to load an image, and the image always comes from a
        // fixed local drawable.
        if (!present.presentId.isNullOrBlank())
            Glide.with(viewHolder.ivGift!!).load(R.drawable.anquan)
                .apply(RequestOptions.bitmapTransform(CircleCrop())).into(viewHolder.ivGift!!)
    }

    override fun newView(context: Context?, parent: ViewGroup?): View {
        // The row is inflated with no parent, so the root's layout params from the XML are not
        // applied at this point.
        val view = LayoutInflater.from(context).inflate(R.layout.item_rong_gift, null)
        val viewHolder = ViewHolder()
        viewHolder.senderAvator = view.findViewById(R.id.senderAvator)
        viewHolder.senderName = view.findViewById(R.id.senderName)
        viewHolder.tvNum = view.findViewById(R.id.tvNum)
        viewHolder.ivGift = view.findViewById(R.id.ivGift)
        view.tag = viewHolder
        return view
    }

    /**
     * Caches the four row views so bindView can skip findViewById. A field stays null if its id is
     * missing from the layout.
     */
    private class ViewHolder {
        var senderAvator: ImageView? = null
        var senderName: TextView? = null
        var ivGift: ImageView? = null
        var tvNum: TextView? = null
    }
}
