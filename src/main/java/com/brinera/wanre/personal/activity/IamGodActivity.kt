/*
 * Shows the user's skills as a list with prices, a switch per skill for taking orders, and the
 * wallet's monthly and total income. initView builds the adapter, the click routes and the
 * LiveData and LiveEventBus observers, and bindData then requests the wallet and the skill list.
 * The "editSkill" and "skillCheck" events both request the skill list again and replace every row.
 * Flipping a switch sends the skillId and the new state to the view model, and the item changes
 * only when the response has status 0.
 */
package com.brinera.wanre.personal.activity

import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.brinera.wanre.R
import com.brinera.wanre.base.BaseActivity
import com.brinera.wanre.bean.BaseBean
import com.brinera.wanre.bean.MySkillList
import com.brinera.wanre.bean.UserSkillBean
import com.brinera.wanre.config.WalletModel
import com.brinera.wanre.god.SelectSkillActivity
import com.brinera.wanre.party.utils.ToastUtils
import com.brinera.wanre.personal.bean.MyWalletBean
import com.brinera.wanre.personal.model.PersonalViewModel
import com.brinera.wanre.util.RouteUtils
import com.brinera.wanre.util.getPriceText
import com.brinera.wanre.util.setGV
import com.brinera.wanre.widget.MulitySimpleDividerItemDecoration
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

/**
 * 我是大神
 */
class IamGodActivity : BaseActivity<PersonalViewModel>() {

    /**
     * Created in initView; bindData and the event observers read its datas list, so it must be set
     * before any skill-list response arrives.
     */
    private lateinit var mAdapter: CommonAdapter<UserSkillBean>

    override fun getContentView(): Int = R.layout.activity_i_am_god

    /**
     * Left empty; views are looked up by id where they are used.
     */
    override fun findView() {

    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rcv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcv).addItemDecoration(MulitySimpleDividerItemDecoration(this))
        // Starts with an empty list, so rows appear only once a skill-list response fills it.
        mAdapter = object : CommonAdapter<UserSkillBean>(this, R.layout.item_i_am_god, ArrayList()) {
            override fun convert(holder: ViewHolder?, t: UserSkillBean?, position: Int) {
                holder?.setText(R.id.tvTitle, t?.title)
                // The level text is set only when present, and the next line hides the view
                // otherwise, so a reused row does not keep an old level.
                if (!TextUtils.isEmpty(t?.skillLevel)) {
                    holder?.setText(R.id.tv_skill_level, t?.skillLevel)
                }
                holder?.setVisible(R.id.tv_skill_level, !TextUtils.isEmpty(t?.skillLevel))
                Glide.with(holder!!.getView<ImageView>(R.id.ivLogo))
                    .load(t?.icon?.url)
                    .placeholder(R.drawable.bg_d8d8d8_20)
                    .apply(RequestOptions().transform(RoundedCorners(40)))
                    .into(holder.getView(R.id.ivLogo))
                // The original price is price divided by 100, and the discounted one is price
                // times discount divided by 1000. With price 1000 and discount 8 they come to 10.0
                // and 8.0, and a discount of 10 makes them equal. A null item throws here.
                holder.setText(R.id.tvOrgPrce, "${getPriceText(t!!.price * 0.01)} ${t.priceUnit}")
                holder?.setText(R.id.tvDiscount, "${getPriceText((t.price * t.discount * 0.001 ))} ${t.priceUnit}")
                val textview =  holder.getView<TextView>(R.id.tvOrgPrce)
                // Assigns the flags outright, so this paint holds only the strike-through flag.
                textview.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                // Passes whether the discount differs from 10, the value at which both prices are
                // the same.
                textview.setGV(t.discount != 10)
                val switch = holder.getView<Switch>(R.id.switchReceive)
                // A recycled view still carries the listener of its previous item
                switch.setOnCheckedChangeListener(null)
                // The listener is cleared at this point, so setting the state here sends no
                // request.
                switch.isChecked = t.isOpenReceiveOrder
                if (t.isOpenReceiveOrder)
                    holder.setText(R.id.tvStartStop, "接单中")
                else
                    holder.setText(R.id.tvStartStop, "停止接单")
                switch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        // Resetting the switch below fires this listener again with the model's
                        // own value, and this check stops it there without a request.
                        if (t.isOpenReceiveOrder == isChecked) return
                        // A skill with price 0 cannot be switched on. The switch is turned back
                        // off and the user is sent to that skill's page.
                        if (isChecked && t.price == 0) {
                            ToastUtils.showToast("请先设置价格")
                            switch.isChecked = false
                            RouteUtils.routeMySkill(mContext, t.skillId)
                            return
                        }
                        val map = HashMap<String, Any>()
                        map["skillId"] = t.skillId
                        map["isOpenReceiveOrder"] = isChecked
                        // Each flip starts a new observation tied to this activity. Only status 0
                        // stores the new state, and the full refresh then binds every row again
                        // from the model.
                        mViewModel?.skillOpenReceive(map)?.observe(this@IamGodActivity, object : Observer<BaseBean<Any>>{
                            override fun onChanged(it: BaseBean<Any>?) {
                                if (it?.status == 0) {
                                    t.isOpenReceiveOrder = isChecked
                                    mAdapter.notifyDataSetChanged()
                                }
                            }

                        })
                    }
                })

            }
        }

        findViewById<RecyclerView>(R.id.rcv).adapter = mAdapter
        mAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The click position indexes straight into the adapter's data list.
                RouteUtils.routeMySkill(this@IamGodActivity, mAdapter.datas[position].skillId)
            }

            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ): Boolean {
                // Returning false leaves long presses unhandled.
                return false
            }
        })

        mViewModel.myWalletData.observe(this, object: Observer<MyWalletBean>{
            override fun onChanged(it: MyWalletBean?) {
                // The wallet is saved before it is shown, and a null value throws here. Both
                // amounts are divided by 100, so 12345 is passed to getPriceText as 123.45.
                WalletModel.saveWallet(it!!)
                findViewById<TextView>(R.id.tvMonthAmount).text = getPriceText(it.currentMonthFanTuan * 0.01).toString()
                findViewById<TextView>(R.id.tvTotalDes).text = "${"累计收入 ${getPriceText(it.allFanTuan * 0.01)} 饭团"}"
            }
        })
        findViewById<TextView>(R.id.tvMonthAmount).setOnClickListener { startActivity(
            Intent(this, Personal_Coin_Detail::class.java)
        ) }
        findViewById<ConstraintLayout>(R.id.clAddSkill).setOnClickListener {
            startActivity(
                Intent(this@IamGodActivity, SelectSkillActivity::class.java)
            )
        }
        // Each event starts a new list request with its own observer. The response replaces all
        // rows, and a null data or list throws at the non-null assertion.
        LiveEventBus.get<Any>("editSkill").observe(this@IamGodActivity, object: Observer<Any>{
            override fun onChanged(it: Any?) {
                mViewModel?.mySkillList()?.observe(this@IamGodActivity, object: Observer<BaseBean<MySkillList>>{
                    override fun onChanged(t: BaseBean<MySkillList>?) {
                        val datas = mAdapter.datas
                        datas.clear()
                        datas.addAll(t?.data?.mySkillList!!)
                        mAdapter.notifyDataSetChanged()
                    }

                })
            }

        })
        // Same refresh as the "editSkill" handler.
        LiveEventBus.get<Any>("skillCheck").observe(this@IamGodActivity, object: Observer<Any>{
            override fun onChanged(t: Any?) {
                mViewModel?.mySkillList()?.observe(this@IamGodActivity, object: Observer<BaseBean<MySkillList>>{
                    override fun onChanged(t: BaseBean<MySkillList>?) {
                        val datas = mAdapter.datas
                        datas.clear()
                        datas.addAll(t?.data?.mySkillList!!)
                        mAdapter.notifyDataSetChanged()
                    }

                })
            }

        })
    }

    override fun bindData() {
        // The result arrives through myWalletData, which initView observes.
        mViewModel?.getMyWallet()
        mViewModel?.mySkillList()?.observe(this, object: Observer<BaseBean<MySkillList>>{
            override fun onChanged(t: BaseBean<MySkillList>?) {
                // Clears the existing rows and refills them from the response, so the list always
                // matches the latest reply.
                val datas = mAdapter.datas
                datas.clear()
                datas.addAll(t?.data?.mySkillList!!)
                mAdapter.notifyDataSetChanged()
            }

        })
    }

    /**
     * Returns 0 as the placeholder view id.
     */
    override fun getPlaceholderViewId(): Int  = 0
}
