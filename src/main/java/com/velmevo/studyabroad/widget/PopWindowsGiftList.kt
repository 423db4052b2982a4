/*
 * Popup window that lists GiftLevel entries in a RecyclerView and reports the one the user taps.
 * The constructor inflates the layout, binds dateList through a CommonAdapter, and routes item
 * clicks to itemClickListener before dismissing. It also measures the content once, so show can
 * place the popup above an anchor view. Callers register a listener through setItemListener or the
 * public property, then call show.
 */
package com.velmevo.studyabroad.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brinera.wanre.R
import com.brinera.wanre.party.model.GiftLevel
import com.brinera.wanre.util.DensityUtil
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class PopWindowsGiftList(activity: Context, val dateList: ArrayList<GiftLevel>) :
    PopupWindow(),
    View.OnClickListener {

    var itemClickListener: ItemClickListener? = null
    private lateinit var rcvList: RecyclerView
    private var view: View? = null
    internal var context = activity
    /**
     * Measured once in init and used by show to offset the popup; the values do not change if
     * dateList changes later.
     */
    private var realWidth: Int = 0
    private var realHeight: Int = 0

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.popwindows_list, null)
        height = ViewGroup.LayoutParams.WRAP_CONTENT//设置高度
        width = ViewGroup.LayoutParams.WRAP_CONTENT//设置宽度
        setBackgroundDrawable(BitmapDrawable())
        isOutsideTouchable = true
        isFocusable = true
        //初始化控件
        rcvList = contentView!!.findViewById(R.id.rcv)
        rcvList.layoutManager = LinearLayoutManager(activity)
        val adapter = object : CommonAdapter<GiftLevel>(context, R.layout.item_gift_level, dateList) {
            override fun convert(holder: ViewHolder, t: GiftLevel, position: Int) {
                val tvDes = holder.getView<TextView>(R.id.tvDes)
                val tvPrice = holder.getView<TextView>(R.id.tvNum)
                holder.setText(R.id.tvDes, t.des.toString())
                // A zero price puts the description into the price view and hides the description
                // view. For example, price 0 with des "Free" shows only "Free", while price 50
                // shows "50" next to its description.
                if (t.price == 0) {
                    tvPrice.setText(t.des)
                    tvDes.visibility = View.GONE
                } else {
                    tvPrice.setText(t.price.toString() + "")
                    tvDes.visibility = View.VISIBLE
                }
            }

        }
        rcvList.adapter = adapter

        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                if (itemClickListener != null) {
                    // The adapter position indexes directly into dateList, because the adapter was
                    // built on that same list.
                    itemClickListener!!.onItemClick(dateList.get(position))
                }

                // The popup closes on every item tap, whether or not a listener is set.
                dismiss()
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }
        })

        //确定宽高，然后才能显示在控件的上方
        contentView!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        realHeight = contentView!!.measuredHeight
        realWidth = contentView!!.measuredWidth


    }


    override fun onClick(v: View?) {
        if (null != v)
            v.id
    }

    /**
     * 显示在控件的上方
     *
     * @param v
     */
    fun show(v: View) {
        this@PopWindowsGiftList.view = v
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        var off_X_Y = 20f


        // The popup is centred horizontally on the anchor's left edge and raised above it by the
        // popup height, the anchor height and a 20dp gap. For example, take an anchor at (300,
        // 800) with height 100, a content size of 200×400, and dip2px returning 40: x = 300 − 100
        // = 200 and y = 800 − 400 − 100 − 40 = 260.
        this.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - realWidth / 2, location[1] - realHeight - v.height - DensityUtil.dip2px(context, off_X_Y))
    }

    /**
     * Returns this so the listener can be set and show called in one chained expression.
     */
    fun setItemListener(itemClickListener: ItemClickListener): PopWindowsGiftList {
        this.itemClickListener = itemClickListener
        return this
    }

    interface ItemClickListener {
        fun onItemClick(giftLevel: GiftLevel)
    }


    private fun setListener() {
    }
}
