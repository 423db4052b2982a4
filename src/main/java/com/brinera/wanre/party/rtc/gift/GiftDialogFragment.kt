/*
 * Shows a full-screen dialog for sending a gift: the user picks one gift from a paged grid, one or
 * more receivers from a horizontal list, and a count, then the choice is checked against the
 * cached wallet balance and sent through GifViewModule. The gift catalogue is held in the shared
 * GiftUtils.giftList and is fetched only when that list is empty; the selection is kept in each
 * gift's isSelected flag, so every grid page reads the same state. Receivers come from
 * setMicInfoList, with the room creator put first and preselected. The balance comes from
 * WalletModel, and onResume loads it when nothing is cached. After a successful send, the cached
 * balance is lowered locally and onClickListener receives a PresentBean describing the gift.
 */
package com.brinera.wanre.party.rtc.gift

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.velmevo.studyabroad.widget.PopWindowsGiftList
import com.brinera.wanre.R
import com.brinera.wanre.bean.BaseBean
import com.brinera.wanre.bean.EmptyBean
import com.brinera.wanre.config.WalletModel
import com.brinera.wanre.party.model.DetailRoomInfo
import com.brinera.wanre.party.model.GiftData
import com.brinera.wanre.party.model.GiftLevel
import com.brinera.wanre.party.model.RoomMicPositionInfo
import com.brinera.wanre.personal.ChargeActivity
import com.brinera.wanre.personal.bean.MyWalletBean
import com.brinera.wanre.personal.model.PersonalViewModel
import com.brinera.wanre.rong.PresentBean
import com.brinera.wanre.util.DensityUtil
import com.luck.picture.lib.tools.ToastUtils
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * Callers set onClickListener and call setMicInfoList; the rest is driven by the fragment
 * lifecycle and taps.
 */
class GiftDialogFragment : DialogFragment() {
    /**
     * Called only after the server reports status 0 for a send, just before the dialog closes.
     */
    var onClickListener: OnClickListener? = null
    interface OnClickListener {
        fun onClick(presentBean: PresentBean)
    }
    private lateinit var gifViewModule: GifViewModule
    private lateinit var personalViewModel: PersonalViewModel
    private lateinit var baseView: View
    private lateinit var userAdapter: CommonAdapter<RoomMicPositionInfo>
    /**
     * Holds one grid adapter per page so that changing page can refresh them all.
     */
    private lateinit var arr: MutableList<GridViewAdapter>
    private lateinit var mPagerList: MutableList<View>
    private val mInflater: LayoutInflater by lazy { LayoutInflater.from(context) }
    /**
     * Set by initViewPager; setOvalLayout adds one dot per page using this count.
     */
    private var pageCount = 0
    /**
     * Index of the dot currently highlighted; onPageSelected resets that dot before it marks the
     * new one.
     */
    private var curIndex = 0
    private val pageSize = 8
    /**
     * Count of the chosen gift, 1 by default; it multiplies the unit price in both the balance
     * check and the send request.
     */
    var giftNum = 1
    internal var micInfoList = ArrayList<RoomMicPositionInfo>()
    /**
     * The number in each level is read as price and used as the gift count; the entry with 0 opens
     * OtherNumDialog for a typed count.
     */
    private val giftLevels = arrayListOf(GiftLevel(99, "长长久久"), GiftLevel(66, "六六大顺"), GiftLevel(10, "十全十美"), GiftLevel(1, "一心一意"), GiftLevel(0, "自定义数量"))

    /**
     * Builds the receiver list: only seats that have a user are kept, all are cleared, then a
     * selected entry for the room creator is put at index 0.
     */
    fun setMicInfoList(m: List<RoomMicPositionInfo>, roomDetailInfo: DetailRoomInfo) {
        micInfoList.clear()
        micInfoList.addAll(m.filter { it.user != null })
        micInfoList.forEach { it.isSelected = false }
        //本地添加房主
        val firstInfo = RoomMicPositionInfo().apply {
            user = roomDetailInfo.creator
            isSelected = true
        }
        micInfoList.add(0, firstInfo)
        // userAdapter exists only after onViewCreated; before that it is not touched, and the
        // adapter built later is given this same list.
        if (isAdded) {
            userAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The transparent background lets the inflated layout draw its own shape; dialog may still
        // be null here, hence the safe call.
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        baseView = inflater.inflate(R.layout.dialog_fragment_gift, null)

        return baseView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh GifViewModule is made for each view instead of one kept by a ViewModelStore.
        gifViewModule = ViewModelProvider.NewInstanceFactory().create(GifViewModule::class.java)
        // The catalogue is shared through GiftUtils, so it is fetched once; when it is already
        // filled, the pager is built at once, otherwise when the data arrives.
        if (GiftUtils.giftList.size == 0) {
            val gifListData = gifViewModule.getGifList()
            gifListData.observe(this, Observer<BaseBean<GiftData>> { bean ->
                GiftUtils.giftList.clear()
                GiftUtils.giftList.addAll(bean.data.giftList)
                initViewPager()
            })
        } else {
            initViewPager()
        }
        // initSendUser has to create userAdapter before the select-all and item taps can refresh
        // it.
        requireView().findViewById<Group>(R.id.groupViewSendUser).visibility = View.VISIBLE
        initSendUser()
        initListener()
    }

    private fun initListener() {
        // A tap on the outer container closes the dialog.
        requireView().findViewById<ConstraintLayout>(R.id.CLParentContent).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvSendAll).setOnClickListener {
            micInfoList.forEach { item ->
                item.isSelected = true
            }
            userAdapter.notifyDataSetChanged()
        }
        requireView().findViewById<TextView>(R.id.tvTopUp).setOnClickListener {
            val intent = Intent(activity, ChargeActivity::class.java)
            intent.putExtra("isPartyEnter", true)
            startActivity(intent)
        }
        // The count popup is anchored to the send button; picks come back through
        // popGiftLevelItemClickListener.
        requireView().findViewById<ConstraintLayout>(R.id.LLGifNum).setOnClickListener {
            val popupWindow = PopWindowsGiftList(context!!, giftLevels)
            popupWindow.setItemListener(popGiftLevelItemClickListener)
            val clickView = requireView().findViewById<TextView>(R.id.tvSend)
            popupWindow.show(clickView)
        }
        requireView().findViewById<TextView>(R.id.tvSend).setOnClickListener {
            // Grid taps leave at most one gift selected, so element 0 is the chosen gift.
            val selectGiftList = GiftUtils.giftList.filter { item -> item.isSelected }
            if (selectGiftList.isEmpty()) {
                ToastUtils.s(context, "至少选中一个礼物")
                return@setOnClickListener
            }
            val toUserInfo = micInfoList.filter { it.isSelected }
            if (toUserInfo.isEmpty()) {
                ToastUtils.s(context, "至少选中一个人")
                return@setOnClickListener
            }
            // Example: a count of 66 and a price of 10 give 660, compared with wanReCoin in the
            // same units.
            val totalPrice = giftNum * selectGiftList[0].price
            // The cached balance must already be loaded here; while myWalletBean is still null
            // nothing is sent. onResume starts loading it when it is missing.
            val myWalletBean = WalletModel.getMyWalletBean() ?: return@setOnClickListener
            if (totalPrice > myWalletBean.wanReCoin) {
                ToastUtils.s(context, "玩惹币不足，请充值！")
                val intent = Intent(activity, ChargeActivity::class.java)
                intent.putExtra("isPartyEnter", true)
                startActivity(intent)
                return@setOnClickListener
            }
            val presentBean = PresentBean()
            presentBean.presentCoverUrl = selectGiftList[0].giftCoverImage!!.url
            presentBean.presentSvgaUrl = selectGiftList[0].giftSvga!!.url
            presentBean.presentId = selectGiftList[0].id
            presentBean.presentName = selectGiftList[0].name
            presentBean.presentPrice = selectGiftList[0].price
            presentBean.selectNumber = giftNum
            // The bean names only the first selected receiver, while the request carries the ids
            // of all selected receivers.
            presentBean.targetUserId = toUserInfo[0].user!!.userId
            presentBean.targetUsername = toUserInfo[0].user!!.username
            // This observer shows success, not-enough-money or error feedback; it dismisses the
            // dialog except under the not-enough-money dialog, its child.
            gifViewModule.sendGift(toUserInfo.map { ti -> ti.user!!.userId }, presentBean.presentId, giftNum, giftNum * selectGiftList[0].price).observe(this@GiftDialogFragment, Observer<BaseBean<EmptyBean>> { response ->
                when (response.status) {
                    // Status 0: the balance is lowered locally by count × price instead of being
                    // fetched again, saved, and shown divided by 100 with two decimals.
                    0 -> {
                        //送礼成功，刷新余额
                        val myWalletBean1 = WalletModel.getMyWalletBean()!!
                        myWalletBean1.wanReCoin -= giftNum * selectGiftList[0].price
                        WalletModel.saveWallet(myWalletBean1)
                        requireView().findViewById<TextView>(R.id.tvWanreCoin).text = String.format("%.2f", WalletModel.getMyWalletBean()!!.wanReCoin * 0.01)
                        onClickListener?.onClick(presentBean)
                    }
                    // Status 418: returns before dismiss so the dialog stays open under the child
                    // dialog; confirming opens the charge screen.
                    418 -> {
                        //余额不足
                        val dailog = NoMoneyDialogFragment(object : NoMoneyDialogFragment.OnClickLstener {
                            override fun onConfirmClick() {
                                startActivity(Intent(activity, ChargeActivity::class.java))
                            }

                            override fun onCancelClick() {
                            }
                        })
                        dailog.show(childFragmentManager, "")
                        return@Observer
                    }
                    else -> {
                        ToastUtils.s(activity, response.message)
                    }
                }
                // Reached after status 0 and after any other status that shows the server message.
                dismiss()
            })
        }
    }

    private val popGiftLevelItemClickListener = object : PopWindowsGiftList.ItemClickListener {
        override fun onItemClick(giftLevel: GiftLevel) {
            // Example: choosing the 66 level sets giftNum to 66 and shows "66" in tvGitNum.
            if (giftLevel.price != 0) {
                giftNum = giftLevel.price.toInt()
                val tvGiftNumTips = requireView().findViewById<TextView>(R.id.tvGitNum)
                tvGiftNumTips.text = giftNum.toString()
            } else {
                OtherNumDialog(object : OtherNumDialog.UpdateNameDialogListener {
                    override fun onSubmitClick(dialog: OtherNumDialog, content: String) {
                        // The typed text becomes the gift count through toInt. OtherNumDialog hands
                        // on only a whole number of at least one.
                        giftNum = content.toInt()
                        val tvGiftNumTips = requireView().findViewById<TextView>(R.id.tvGitNum)
                        tvGiftNumTips.text = giftNum.toString()
                        dialog.dismiss()
                    }

                    override fun onCancelClick(dialog: OtherNumDialog) {
                        dialog.dismiss()
                    }
                }).show(childFragmentManager)
            }
        }
    }

    private fun initViewPager() {
        val pagerParams = requireView().findViewById<ViewPager>(R.id.viewpager).layoutParams
        // The pager is three quarters of the screen width less 40dp; for example 1080px wide with
        // 40dp = 120px gives (1080 − 120) / 4 × 3 = 720px.
        pagerParams.height = ((DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 40f)) * 1f / 4 * 3).toInt()
        requireView().findViewById<ViewPager>(R.id.viewpager).layoutParams = pagerParams
        // Any selection left from an earlier showing is cleared, since the list outlives this
        // dialog.
        GiftUtils.giftList.forEach {
            it.isSelected = false
        }
        // Example: 17 gifts with 8 per page give ceil(2.125) = 3 pages.
        pageCount = Math.ceil(GiftUtils.giftList.size * 1.0 / pageSize).toInt()
        //设置每一页的数据
        mPagerList = ArrayList()
        arr = ArrayList()
        for (i in 0 until pageCount) {
            // 每个页面都是inflate出一个新实例
            val gridView = mInflater.inflate(R.layout.bottom_vp_gridview, requireView().findViewById<ViewPager>(R.id.viewpager), false) as GridView
            // Every page adapter receives the whole shared list together with its page index i.
            val adapter = GridViewAdapter(context, GiftUtils.giftList, i)
            gridView.adapter = adapter
            arr.add(adapter)
            //添加item点击监听
            gridView.setOnItemClickListener { _, _, _, l ->
                //点击item选中状态切换
                GiftUtils.giftList.forEachIndexed { index, item ->
                    if (index.toLong() == l) {
                        // The item whose list index equals the id l of the clicked cell is toggled
                        // and every other one is cleared, so a second tap on the same gift
                        // unselects it.
                        item.isSelected = !item.isSelected
                    } else {
                        item.isSelected = false
                    }
                }
                // Only this page's adapter is refreshed here; the other pages are refreshed in
                // onPageSelected.
                adapter.notifyDataSetChanged()
            }
            mPagerList.add(gridView)
        }
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = ViewPagerAdapter(mPagerList, activity)
        // 设置圆点
        setOvalLayout()
    }

    private fun initSendUser() {
        requireView().findViewById<RecyclerView>(R.id.rcvUser).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // The adapter wraps micInfoList itself, so later changes to that list show after
        // notifyDataSetChanged.
        userAdapter = object : CommonAdapter<RoomMicPositionInfo>(activity, R.layout.item_git_send_to_user, micInfoList) {
            override fun convert(holder: ViewHolder, t: RoomMicPositionInfo, position: Int) {
                val ivUserAvator = holder.itemView.findViewById<ImageView>(R.id.ivUserAvator)
                val ivUserAvatorCover = holder.itemView.findViewById<ImageView>(R.id.ivUserAvatorCover)
                val ivSelect = holder.itemView.findViewById<ImageView>(R.id.iv_selected)
                // An avatar is loaded only when both user and avatarImage exist.
                if (t.user != null && t.user!!.avatarImage != null) {
                    Glide.with(ivUserAvator)
                        .load(t.user!!.avatarImage!!.url)
                        .placeholder(R.drawable.bg_efefef_45)
                        .apply(RequestOptions.bitmapTransform(CircleCrop())).into(ivUserAvator)
                }
                // The cover and the check mark together show the selected state.
                if (t.isSelected) {
                    ivUserAvatorCover.visibility = View.VISIBLE
                    ivSelect.visibility = View.VISIBLE
                } else {
                    ivUserAvatorCover.visibility = View.GONE
                    ivSelect.visibility = View.GONE
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rcvUser).adapter = userAdapter
        userAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // All receivers are cleared first, so the toggle below always leaves only the
                // tapped receiver selected; tvSendAll is the only way to select several.
                micInfoList.forEach {
                    it.isSelected = false
                }
                micInfoList[position].isSelected = !micInfoList[position].isSelected
                userAdapter.notifyDataSetChanged()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
    }

    /**
     * 设置圆点指示器
     */
    private fun setOvalLayout() {
        // Adds one dot view per page to ll_dot.
        for (i in 0 until pageCount) {
            requireView().findViewById<LinearLayout>(R.id.ll_dot).addView(mInflater.inflate(R.layout.dot, null))
        }
        // 默认显示第一页
        requireView().findViewById<LinearLayout>(R.id.ll_dot).getChildAt(0).findViewById<View>(R.id.v_dot)
                .setBackgroundResource(R.drawable.dot_selected)
        requireView().findViewById<ViewPager>(R.id.viewpager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Every page adapter is refreshed because a tap on one page can clear a gift shown
                // on another page.
                arr.forEach { it.notifyDataSetChanged() }
                // 取消圆点选中
                requireView().findViewById<LinearLayout>(R.id.ll_dot).getChildAt(curIndex)
                        .findViewById<View>(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal)
                // 圆点选中
                requireView().findViewById<LinearLayout>(R.id.ll_dot).getChildAt(position)
                        .findViewById<View>(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected)
                curIndex = position
            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

            }

            override fun onPageScrollStateChanged(arg0: Int) {

            }
        })
    }

    override fun onStart() {
        super.onStart()
        // The changed attributes are assigned back to the window so they take effect; onStart runs
        // after the dialog has its window.
        val window = dialog!!.window!!
        val params = window.attributes
        setWindowParams(params)
        window.attributes = params
    }

    override fun onResume() {
        super.onResume()
        // Without a cached wallet, the activity-scoped PersonalViewModel is asked for it; the
        // observer caches it for the send check and shows it divided by 100.
        if (WalletModel.getMyWalletBean() == null) {
            personalViewModel = ViewModelProviders.of(activity!!).get(PersonalViewModel::class.java)
            personalViewModel.myWalletData.observe(this, Observer<MyWalletBean> { t ->
                WalletModel.saveWallet(t)
                requireView().findViewById<TextView>(R.id.tvWanreCoin).text = String.format("%.2f", t.wanReCoin * 0.01)
            })
            personalViewModel.getMyWallet()
        } else {
            // A cached balance is shown at once; for example a wanReCoin of 12345 shows as 123.45.
            requireView().findViewById<TextView>(R.id.tvWanreCoin).text = String.format("%.2f", WalletModel.getMyWalletBean()!!.wanReCoin * 0.01)
        }
    }

    private fun setWindowParams(params: WindowManager.LayoutParams) {
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        // Together with MATCH_PARENT in both directions, the window fills the screen and is
        // anchored at the bottom end.
        params.gravity = Gravity.END or Gravity.BOTTOM
        params.windowAnimations = R.style.LiveBaseSendMsgDialogAnim//设置窗口显示动画
    }
}
