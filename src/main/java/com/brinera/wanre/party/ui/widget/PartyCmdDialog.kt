/*
 * Shows one party-room user as a bottom-anchored dialog: avatar, name and profile, a two-column
 * grid of mic commands, and a paged gift panel that appears only if a gift listener was set before
 * the view is created. A tapped command goes to PartyCmdDialogListener together with the dialog,
 * which stays open. The gift panel shares GiftUtils.giftList with other dialogs and fetches it
 * through GifViewModule only when that list is empty. It keeps at most one gift selected through
 * the items' isSelected flags. Sending combines that gift with giftNum, calls sendGift, and passes
 * a PresentBean to the gift listener on success.
 */
package com.brinera.wanre.party.ui.widget

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.velmevo.studyabroad.widget.PopWindowsGiftList
import com.brinera.wanre.R
import com.brinera.wanre.bean.BaseBean
import com.brinera.wanre.bean.EmptyBean
import com.brinera.wanre.bean.UserBean
import com.brinera.wanre.party.model.GiftData
import com.brinera.wanre.party.model.GiftLevel
import com.brinera.wanre.party.model.MicBehaviorType
import com.brinera.wanre.party.rtc.gift.GifViewModule
import com.brinera.wanre.party.rtc.gift.GiftDialogFragment
import com.brinera.wanre.party.rtc.gift.GiftUtils
import com.brinera.wanre.party.rtc.gift.GridViewAdapter
import com.brinera.wanre.party.rtc.gift.NoMoneyDialogFragment
import com.brinera.wanre.party.rtc.gift.OtherNumDialog
import com.brinera.wanre.party.rtc.gift.ViewPagerAdapter
import com.brinera.wanre.personal.ChargeActivity
import com.brinera.wanre.rong.PresentBean
import com.brinera.wanre.util.DensityUtil
import com.brinera.wanre.util.RouteUtils
import com.luck.picture.lib.tools.ToastUtils
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlin.math.ceil

/**
 * mUser may be null, in which case the user row, report button and divider are hidden; mIsOwner
 * only changes the label of one command.
 */
class PartyCmdDialog(
    val mUser: UserBean?,
    pList: List<MicBehaviorType>?,
    var mIsOwner: Boolean,
    private val mListener: PartyCmdDialogListener?
) : DialogFragment(), View.OnClickListener,
    MultiItemTypeAdapter.OnItemClickListener {
    private lateinit var mRootView: View
    private lateinit var mTvClose: ImageView
    private lateinit var mIvHead: ImageView
    private lateinit var mTvName: TextView
    private lateinit var mTvContent: TextView
    private lateinit var mTvVisit: TextView
    private lateinit var mTvReport: TextView
    private lateinit var mLlCmd: LinearLayout
    private lateinit var mLlUser: LinearLayout
    private lateinit var mRvCmd: RecyclerView
    private lateinit var mLine: View
    /**
     * The dialog's own list, filled from pList in init, so its indexes match the RecyclerView
     * positions that onItemClick receives.
     */
    private val mList: MutableList<MicBehaviorType> = ArrayList()

    /**
     * Built on first use rather than at construction, because context is only available once the
     * fragment is attached.
     */
    private val mInflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }
    private val pageSize = 8 // 每页显示的最大的数量

    /**
     * One GridView per gift page, in page order, handed to ViewPagerAdapter.
     */
    private lateinit var mPagerList: MutableList<View>
    private lateinit var commonAdapter: CommonAdapter<MicBehaviorType>
    /**
     * Index of the dot currently drawn as selected; it starts at 0 to match the dot marked in
     * setOvalLayout.
     */
    private var curIndex = 0
    private var pageCount = 0
    /**
     * Adapters of every page, kept so onPageSelected can refresh all of them after a selection
     * made on another page.
     */
    private lateinit var arr: MutableList<GridViewAdapter>

    /**
     * When this is still null at onViewCreated the gift panel is hidden, and setting it later does
     * not bring the panel back.
     */
    private var onClickListener: GiftDialogFragment.OnClickListener? = null


    /**
     * Assigned only in the gift branch of onViewCreated, so sendGift is reached only when the
     * panel was built.
     */
    private lateinit var gifViewModule: GifViewModule

    /**
     * Quantity presets for the count popup; the price field carries the quantity, and the entry
     * with 0 opens OtherNumDialog for a custom count.
     */
    private val giftLevels: ArrayList<GiftLevel> = arrayListOf(
        GiftLevel(99, "长长久久"),
        GiftLevel(66, "六六大顺"),
        GiftLevel(10, "十全十美"),
        GiftLevel(1, "一心一意"),
        GiftLevel(0, "自定义数量")
    )


    init {
        if (pList != null) {
            mList.addAll(pList)
        }
    }

    /**
     * Same as the primary constructor with mIsOwner set to false.
     */
    constructor(
        user: UserBean?,
        pList: List<MicBehaviorType>?,
        pListener: PartyCmdDialogListener?
    ) : this(user, pList, false, pListener)

    /**
     * No-arg form for framework re-creation; it yields a dialog with no user, no commands and no
     * gift listener.
     */
    constructor() : this(null, null, false, null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The transparent window background lets the layout's own shapes show instead of the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Inflated without a parent, so the root's layout params are dropped and the size comes
        // from the window params set in onStart.
        mRootView = inflater.inflate(R.layout.dialog_party_cmd, null)
        return mRootView
    }

    /**
     * Must run before initView and the gift setup, which read these lateinit fields.
     */
    fun findView() {
        mTvClose = mRootView.findViewById(R.id.tv_close)
        mIvHead = mRootView.findViewById(R.id.iv_head)
        mTvName = mRootView.findViewById(R.id.tv_name)
        mTvContent = mRootView.findViewById(R.id.tv_content)
        mTvVisit = mRootView.findViewById(R.id.tv_visit)
        mTvReport = mRootView.findViewById(R.id.tv_report)
        mLlCmd = mRootView.findViewById(R.id.ll_cmd)
        mLlUser = mRootView.findViewById(R.id.ll_user)
        mRvCmd = mRootView.findViewById(R.id.rv_cmd)
        mLine = mRootView.findViewById(R.id.v_line)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findView()
        initView()
        // The gift panel exists only when a gift listener was set before this point.
        if (onClickListener == null) {
            requireView().findViewById<ConstraintLayout>(R.id.CLContent).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewLineTop).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.CLContent).visibility = View.VISIBLE
            // NewInstanceFactory builds a fresh GifViewModule on every view creation instead of
            // taking one from a ViewModelStore.
            gifViewModule = ViewModelProvider.NewInstanceFactory().create(GifViewModule::class.java)
            // The gift list is cached in GiftUtils across dialogs; only an empty cache triggers a
            // fetch, and the pages are built once the response arrives.
            if (GiftUtils.giftList.size == 0) {
                gifViewModule.getGifList().observe(this, Observer<BaseBean<GiftData>> { bean ->
                    GiftUtils.giftList.clear()
                    GiftUtils.giftList.addAll(bean.data.giftList)
                    initViewPager()
                })
            } else {
                initViewPager()
            }
            requireView().findViewById<Group>(R.id.groupViewSendUser).visibility = View.GONE
            initListener()
            requireView().findViewById<TextView>(R.id.tvGift).text =
                "送他礼物"

        }
    }

    /**
     * Binds the user block and the command grid; an empty command list hides the grid and the
     * divider.
     */
    fun initView() {
        mTvClose.setOnClickListener(this)
        mTvVisit.setOnClickListener(this)
        mTvReport.setOnClickListener(this)
        if (mUser != null) {
            Glide.with(this)
                .load(mUser.avatarImage.url)
                .placeholder(R.drawable.bg_efefef_36)
                .apply(
                    RequestOptions.bitmapTransform(CircleCrop())
                )
                .into(mIvHead)
            mTvName.text = mUser.username
            mTvContent.text = mUser.profileInfo
        } else {
            mLlUser.visibility = View.GONE
            mTvReport.visibility = View.GONE
            mLine.visibility = View.GONE
        }
        if (mList.size > 0) {
            mRvCmd.layoutManager = GridLayoutManager(context, 2)
            commonAdapter =
                object :
                    CommonAdapter<MicBehaviorType>(context, R.layout.item_party_cmd, mList) {
                    override fun convert(
                        holder: ViewHolder,
                        micBehaviorType: MicBehaviorType,
                        position: Int
                    ) {
                        // For the owner, the command named "下麦" gets the "踢他" prefix; every other
                        // name is shown unchanged.
                        val name = micBehaviorType.getName()
                        holder.setText(
                            R.id.tv_title,
                            if (mIsOwner && "下麦" == name) "踢他$name" else name
                        )
                    }
                }
            mRvCmd.adapter = commonAdapter
            // Clicks reach onItemClick, which forwards the command at the clicked position.
            commonAdapter.setOnItemClickListener(this)
        } else {
            mLlCmd.visibility = View.GONE
            mLine.visibility = View.GONE
        }
    }


    /**
     * Sets the pager height, clears stale selections, then builds one GridView page per pageSize
     * gifts and the dot row.
     */
    private fun initViewPager() {
        // Height is three quarters of the screen width minus the dip2px(40f) result: a 1080 px
        // screen with a 120 px result gives (1080 - 120) / 4 * 3 = 720 px.
        val lp = requireView().findViewById<ViewPager>(R.id.viewpager).layoutParams
        lp.height =
            ((DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(
                context,
                40f
            )) * 1.0f / 4 * 3).toInt()
        requireView().findViewById<ViewPager>(R.id.viewpager).layoutParams = lp
        // Selection flags live on the shared gift list, so choices left from an earlier dialog are
        // cleared before the pages are drawn.
        for (i in GiftUtils.giftList) {
            i.isSelected = false
        }

        // Rounds up: 17 gifts with pageSize 8 give 3 pages, and an empty list gives 0 pages and no
        // grids.
        pageCount = ceil(GiftUtils.giftList.size * 1.0 / pageSize).toInt()
        mPagerList = ArrayList()
        arr = ArrayList()
        for (i in 0 until pageCount) {
            val grid = mInflater.inflate(
                R.layout.bottom_vp_gridview,
                requireView().findViewById<ViewPager>(R.id.viewpager),
                false
            ) as GridView
            // Each page adapter receives the whole list together with its page index i.
            val gridAdapter = GridViewAdapter(
                context,
                GiftUtils.giftList,
                i
            )
            gridAdapter.setBlack(true)

            grid.adapter = gridAdapter

            arr.add(gridAdapter)

            grid.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    for (j in 0 until GiftUtils.giftList.size) {
                        val item = GiftUtils.giftList[j]
                        // The clicked item is found by comparing the adapter id with each index in
                        // the full list, so a toggle lands only where the two agree; every other
                        // gift is deselected, which leaves at most one selected.
                        if (j.toLong() == id) {
                            item.isSelected = !item.isSelected
                            if (item.isSelected) {
                                // Shows the single-unit price divided by 100 and truncated, so 150
                                // becomes 1; changeWanreNum below then multiplies by giftNum.
                                requireView().findViewById<TextView>(R.id.tvWanreCoin).text =
                                    (item.price * 0.01).toInt().toString()
                            } else {
                                requireView().findViewById<TextView>(R.id.tvWanreCoin).text = ""
                            }
                        } else {
                            item.isSelected = false
                        }
                    }
                    // Only this page's adapter is refreshed here; other pages catch up in
                    // onPageSelected.
                    gridAdapter.notifyDataSetChanged()
                    changeWanreNum()
                }
            mPagerList.add(grid)
        }
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter =
            ViewPagerAdapter(mPagerList, activity)
        setOvalLayout()
    }


    /**
     * Adds one dot per page to ll_dot and moves the selected mark as pages change.
     */
    private fun setOvalLayout() {
        for (i in 0 until pageCount) {
            val dotItem = mInflater.inflate(R.layout.dot, null)
            requireView().findViewById<LinearLayout>(R.id.ll_dot).addView(dotItem)
        }

        // With an empty gift list pageCount is 0 and getChildAt(0) returns null, so no dot is
        // marked.
        requireView().findViewById<LinearLayout>(R.id.ll_dot).getChildAt(0)
            ?.findViewById<View>(R.id.v_dot)
            ?.setBackgroundResource(R.drawable.dot_selected)

        requireView().findViewById<ViewPager>(R.id.viewpager).setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(arg0: Int) {

            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

            }

            override fun onPageSelected(position: Int) {
                for (adapter in arr) {
                    adapter.notifyDataSetChanged()
                }
                // Unmarks the previous dot before marking the new one, then records the new index
                // for the next change.
                requireView().findViewById<LinearLayout>(R.id.ll_dot).getChildAt(curIndex)
                    .findViewById<View>(R.id.v_dot)
                    .setBackgroundResource(R.drawable.dot_normal)
                requireView().findViewById<LinearLayout>(R.id.ll_dot).getChildAt(position)
                    .findViewById<View>(R.id.v_dot)
                    .setBackgroundResource(R.drawable.dot_selected)
                curIndex = position
            }

        })
    }

    /**
     * Quantity sent with the gift; it starts at 1 and changes only through the count popup.
     */
    var giftNum = 1

    /**
     * Wires top-up, quantity and send; it is called only in the gift branch, after the views
     * exist.
     */
    private fun initListener() {
        requireView().findViewById<TextView>(R.id.tvTopUp)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Opens the recharge screen with the isPartyEnter extra set to true.
                    startActivity(Intent(activity, ChargeActivity::class.java).also {
                        it.putExtra(
                            "isPartyEnter",
                            true
                        )
                    })
                }
            })

        requireView().findViewById<ConstraintLayout>(R.id.LLGifNum)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The popup lists giftLevels anchored to the send button and reports the
                    // choice to popGiftLevelItemClickListener.
                    PopWindowsGiftList(requireContext(), giftLevels).apply {
                        setItemListener(popGiftLevelItemClickListener)
                    }.show(requireView().findViewById<TextView>(R.id.tvSend))
                }
            })

        requireView().findViewById<TextView>(R.id.tvSend).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Since item clicks keep at most one gift selected, only the first match is sent.
                val selectedItems = GiftUtils.giftList.filter { it.isSelected }
                if (selectedItems.isEmpty()) {
                    ToastUtils.s(context, "至少选中一个礼物")
                    return
                }
                val bean = PresentBean()
                bean.presentCoverUrl = selectedItems[0].giftCoverImage.url
                bean.presentSvgaUrl = selectedItems[0].giftSvga.url
                bean.presentId = selectedItems[0].id
                bean.presentName = selectedItems[0].name
                bean.presentPrice = selectedItems[0].price
                // The bean carries the chosen quantity and the target user for the success
                // callback.
                bean.selectNumber = giftNum
                bean.targetUserId = mUser?.userId
                bean.targetUsername = mUser?.username

                // The last argument is the total price, so giftNum 10 of a gift priced 500 sends
                // 5000.
                gifViewModule.sendGift(
                    arrayListOf(mUser!!.userId),
                    bean.presentId,
                    bean.selectNumber,
                    giftNum * selectedItems[0].price
                ).observe(this@PartyCmdDialog, Observer<BaseBean<EmptyBean>> { result ->
                    if (result.status == 0) {
                        // Status 0 hands the bean to the gift listener, and the dialog closes
                        // after that.
                        if (onClickListener != null) {
                            onClickListener?.onClick(bean)
                        }
                    } else if (result.status == 418) {
                        // Status 418 opens NoMoneyDialogFragment, whose confirm opens recharge;
                        // return@Observer skips dismiss so this dialog stays open.
                        NoMoneyDialogFragment(object: NoMoneyDialogFragment.OnClickLstener{
                            override fun onConfirmClick() {
                                startActivity(Intent(activity, ChargeActivity::class.java))                            }

                            override fun onCancelClick() {

                            }
                        }).show(childFragmentManager,"")
                        return@Observer
                    } else {
                        // Any other status shows a failure toast and still closes the dialog.
                        ToastUtils.s(activity, "赠送失败!")
                    }
                    dismiss()
                })
            }
        })
    }

    /**
     * Recomputes the shown total from giftNum and the selected price divided by 100, truncated:
     * giftNum 3 and price 250 give 7.5, shown as 7. With nothing selected the text is left as it
     * is.
     */
    fun changeWanreNum() {
        val selectedItems = GiftUtils.giftList.filter { it.isSelected }
        if (selectedItems.isEmpty()) {
            return
        }
        requireView().findViewById<TextView>(R.id.tvWanreCoin).text =
            (giftNum * selectedItems[0].price * 0.01).toInt().toString()
    }

    /**
     * Close dismisses; visit and report route with the user's id and do nothing when there is no
     * user.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_close -> dismiss()
            R.id.tv_visit -> if (mUser != null) {
                RouteUtils.routePersonal_main_homeActivity(context, mUser.userId, true)
            }
            R.id.tv_report -> if (mUser != null) {
                RouteUtils.routeReportActivity(context, mUser.userId, null, true)
            }
            else -> {
            }
        }
    }

    /**
     * Hands the dialog and the tapped command to the listener; the dialog does not dismiss itself
     * here.
     */
    override fun onItemClick(view: View, viewHolder: RecyclerView.ViewHolder, i: Int) {
        mListener?.onCmdClick(this, mList[i])
    }

    /**
     * Long presses are not consumed.
     */
    override fun onItemLongClick(view: View, viewHolder: RecyclerView.ViewHolder, i: Int): Boolean {
        return false
    }

    /**
     * Receives the dialog so the handler can dismiss it after acting on the command.
     */
    interface PartyCmdDialogListener {
        fun onCmdClick(dialog: PartyCmdDialog, micBehaviorType: MicBehaviorType)
    }

    fun getOnClickListener(): GiftDialogFragment.OnClickListener? {
        return onClickListener
    }

    /**
     * Must be called before the view is created for the gift panel to appear.
     */
    fun setOnClickListener(onClickListener: GiftDialogFragment.OnClickListener?) {
        this.onClickListener = onClickListener
    }


    /**
     * A non-zero level sets giftNum directly; the 0 entry opens OtherNumDialog, and the submitted
     * text becomes giftNum.
     */
    private val popGiftLevelItemClickListener =
        object : PopWindowsGiftList.ItemClickListener {
            override fun onItemClick(bean: GiftLevel) {
                if (bean.price != 0) {
                    giftNum = bean.price
                    requireView().findViewById<TextView>(R.id.tvGitNum).text =
                        giftNum.toString()
                    changeWanreNum()
                    return
                }
                OtherNumDialog(object : OtherNumDialog.UpdateNameDialogListener {
                    override fun onSubmitClick(dialog: OtherNumDialog, content: String) {
                        // OtherNumDialog hands on only a whole number of at least one.
                        giftNum = content.toInt()
                        requireView().findViewById<TextView>(R.id.tvGitNum).text =
                            giftNum.toString()
                        changeWanreNum()
                        dialog.dismiss()
                    }

                    // Cancelling keeps the previous giftNum.
                    override fun onCancelClick(dialog: OtherNumDialog) {
                        dialog.dismiss()
                    }
                }).show(childFragmentManager)
            }
        }


    /**
     * 设置窗口显示
     */
    private fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        // The window fills the screen; the visible panel's size is set by the layout itself.
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        // Anchors to the bottom end and uses the send-message dialog animation.
        windowParams.gravity = Gravity.END or Gravity.BOTTOM
        windowParams.windowAnimations = R.style.LiveBaseSendMsgDialogAnim
    }

    /**
     * Window params are applied on every start, once the dialog window exists.
     */
    override fun onStart() {
        super.onStart()
        val dialog: Dialog = requireDialog()
        val window: Window = dialog.window!!
        val windowParams: WindowManager.LayoutParams = window.getAttributes()
        setWindowParams(windowParams)
        window.setAttributes(windowParams)
    }

    /**
     * Shows the dialog with an empty tag.
     */
    fun show(manager: FragmentManager) {
        show(manager, "")
    }
}
