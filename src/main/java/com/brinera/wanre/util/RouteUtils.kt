/*
 * Each public function names a target screen and a lambda that puts its extras, and go builds the
 * Intent and starts it. @JvmStatic lets Java call RouteUtils.routeX(...) directly, and
 * @JvmOverloads gives Java forms without the trailing defaulted arguments. A null context does
 * nothing. Extra keys are plain strings, and the target screen must read each one under the same
 * name and type.
 */
package com.brinera.wanre.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.brinera.wanre.VideoActivity
import com.brinera.wanre.WebActivity
import com.brinera.wanre.bean.CirclePlazaBean
import com.brinera.wanre.bean.DynamicBean
import com.brinera.wanre.bean.GameBean
import com.brinera.wanre.bean.GroupBean
import com.brinera.wanre.bean.ManagerBean
import com.brinera.wanre.bean.OrderInfo
import com.brinera.wanre.bean.SelectedItemBean
import com.brinera.wanre.bean.UserBean
import com.brinera.wanre.bean.UserSkillBean
import com.brinera.wanre.bean.VideoBean
import com.brinera.wanre.dynamic.DynamicDetailActivity
import com.brinera.wanre.dynamic.DynamicManagerActivity
import com.brinera.wanre.dynamic.PublishDynamicActivity
import com.brinera.wanre.game.AllSkillActivity
import com.brinera.wanre.game.CircleDetailActivity
import com.brinera.wanre.game.CircleMemberActivity
import com.brinera.wanre.game.GameDetailActivity
import com.brinera.wanre.game.SkillGodListActivity
import com.brinera.wanre.game.SkillInfoActivity
import com.brinera.wanre.god.GodSkillAuthActivity
import com.brinera.wanre.god.MySkillActivity
import com.brinera.wanre.group.GroupActivity
import com.brinera.wanre.group.GroupCreateActivity
import com.brinera.wanre.group.GroupDetailActivity
import com.brinera.wanre.luck.ReportActivity
import com.brinera.wanre.order.RefundActivity
import com.brinera.wanre.order.activity.CreateOrderActivity
import com.brinera.wanre.order.activity.OrderDetailActivity
import com.brinera.wanre.order.activity.RefundDetailActivity
import com.brinera.wanre.personal.activity.PasswordActivity
import com.brinera.wanre.personal.activity.PersonalAddressActivity
import com.brinera.wanre.personal.activity.PersonalBianJiActivity
import com.brinera.wanre.personal.activity.PersonalBirthDayActivity
import com.brinera.wanre.personal.activity.PersonalDianZanActivity
import com.brinera.wanre.personal.activity.PersonalGuanzhuActivity
import com.brinera.wanre.personal.activity.PersonalHeight_weight_Activity
import com.brinera.wanre.personal.activity.PersonalVisitorActivity
import com.brinera.wanre.personal.activity.Personal_main_homeActivity
import com.brinera.wanre.personal.activity.SelectedItemActivity
import com.brinera.wanre.personal.activity.SettingNotifyActivity

/**
 * Opens the app's screens, each with the extras it reads.
 */
object RouteUtils {

    /**
     * Returns without starting anything when ctx is null, so every route below does nothing in
     * that case.
     */
    private fun go(ctx: Context?, cls: Class<*>, requestCode: Int = -1, extras: Intent.() -> Unit = {}) {
        if (ctx == null) return
        // extras runs with the new Intent as its receiver, so the putExtra calls in each route
        // land on that Intent.
        val intent = Intent(ctx, cls).apply(extras)
        // With no Activity there is no task to join, so FLAG_ACTIVITY_NEW_TASK is added and
        // requestCode is ignored, since no result can come back. From an Activity, a requestCode
        // of 0 or more asks for a result, and the default -1 starts the screen plainly.
        if (ctx !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        } else if (requestCode >= 0) {
            ctx.startActivityForResult(intent, requestCode)
        } else {
            ctx.startActivity(intent)
        }
    }

    @JvmStatic
    fun routeWeb(ctx: Context?, url: String?) = go(ctx, WebActivity::class.java) { putExtra("url", url) }

    @JvmStatic
    fun routeVideo(ctx: Context?, video: VideoBean?) = go(ctx, VideoActivity::class.java) { putExtra("videoUrl", video?.url) }

    @JvmStatic
    fun allSkill(ctx: Context?) = go(ctx, AllSkillActivity::class.java)

    @JvmStatic
    fun routeSkillDetail(ctx: Context?, skillId: String?, title: String?) = go(ctx, SkillGodListActivity::class.java) {
        putExtra("skillId", skillId)
        putExtra("title", title)
    }

    @JvmStatic
    fun routeSkillInfoActivity(ctx: Context?, userId: String?, skillId: String?) = go(ctx, SkillInfoActivity::class.java) {
        putExtra("userId", userId)
        putExtra("skillId", skillId)
    }

    @JvmStatic
    fun routeGamePlaza(ctx: Context?, game: GameBean?) = go(ctx, CircleDetailActivity::class.java) {
        // The game's title travels under the key gameName.
        putExtra("gameId", game?.gameId)
        putExtra("gameName", game?.title)
    }

    /**
     * The whole bean is passed under the key CirclePlazaBean. This compiles only if its type is
     * Parcelable or Serializable, and that type picks the putExtra overload.
     */
    @JvmStatic
    fun routeGameDetail(ctx: Context?, bean: CirclePlazaBean?) = go(ctx, GameDetailActivity::class.java) { putExtra("CirclePlazaBean", bean) }

    @JvmStatic
    fun routeCircleMember(ctx: Context?, gameId: String?, count: Int) = go(ctx, CircleMemberActivity::class.java) {
        putExtra("gameId", gameId)
        // count goes as an int extra, so the screen must read it with an int getter.
        putExtra("count", count)
    }

    @JvmStatic
    fun routeGroup(ctx: Context?, gameId: String?, count: Int, gameName: String?) = go(ctx, GroupActivity::class.java) {
        putExtra("gameId", gameId)
        putExtra("count", count)
        putExtra("gameName", gameName)
    }

    @JvmStatic
    fun routeCreateGroup(ctx: Context?, gameName: String?, gameId: String?) = go(ctx, GroupCreateActivity::class.java) {
        putExtra("gameName", gameName)
        putExtra("gameId", gameId)
    }

    @JvmStatic
    fun routeGroupDetail(ctx: Context?, group: GroupBean?) = go(ctx, GroupDetailActivity::class.java) { putExtra("groupBean", group) }

    @JvmStatic
    fun routeDynamicDetail(ctx: Context?, bean: DynamicBean?) = go(ctx, DynamicDetailActivity::class.java) { putExtra("dynamicBean", bean) }

    @JvmStatic
    fun routeDynamicManager(ctx: Context?, bean: ManagerBean?) = go(ctx, DynamicManagerActivity::class.java) { putExtra("managerBean", bean) }

    @JvmStatic
    fun routePublishDynamic(ctx: Context?, gameId: String?) = go(ctx, PublishDynamicActivity::class.java) { putExtra("gameId", gameId) }

    /** One's own page is the same home page, which hides the follow and message actions for oneself. */
    @JvmStatic
    fun routePersonal_Activity(ctx: Context?, userId: String?) = routePersonal_main_homeActivity(ctx, userId)

    @JvmStatic
    @JvmOverloads
    fun routePersonal_main_homeActivity(ctx: Context?, userId: String?, isPartyEnter: Boolean = false) =
        go(ctx, Personal_main_homeActivity::class.java) {
            putExtra("userId", userId)
            putExtra("isPartyEnter", isPartyEnter)
        }

    /**
     * Java gets a three-argument form with isPartyEnter false. Both ids go as given, possibly
     * null.
     */
    @JvmStatic
    @JvmOverloads
    fun routeReportActivity(ctx: Context?, userId: String?, postId: String?, isPartyEnter: Boolean = false) =
        go(ctx, ReportActivity::class.java) {
            putExtra("userId", userId)
            putExtra("postId", postId)
            putExtra("isPartyEnter", isPartyEnter)
        }

    @JvmStatic
    fun routePersonalBianJiActivity(ctx: Context?, user: UserBean?) = go(ctx, PersonalBianJiActivity::class.java) { putExtra("user", user) }

    @JvmStatic
    fun routePersonalGuanZhuActivity(ctx: Context?) = go(ctx, PersonalGuanzhuActivity::class.java) { putExtra("type", 0) }

    @JvmStatic
    fun routePersonalFenSiActivity(ctx: Context?) = go(ctx, PersonalGuanzhuActivity::class.java) { putExtra("type", 1) }

    @JvmStatic
    fun routePersonalVisitorActivity(ctx: Context?) = go(ctx, PersonalVisitorActivity::class.java)

    @JvmStatic
    fun routePersonalDianZanActivity(ctx: Context?) = go(ctx, PersonalDianZanActivity::class.java)

    @JvmStatic
    fun routeSettingNotify(ctx: Context?) = go(ctx, SettingNotifyActivity::class.java)

    @JvmStatic
    fun routeUpdatePsw(ctx: Context?) = go(ctx, PasswordActivity::class.java)

    /**
     * Takes an Activity so go can use startActivityForResult. A null activity starts nothing, and
     * a negative requestCode starts the screen without asking for a result.
     */
    @JvmStatic
    fun routePersonalHeightActivity(activity: Activity?, type: String?, value: Int, requestCode: Int) =
        go(activity, PersonalHeight_weight_Activity::class.java, requestCode) {
            putExtra("type", type)
            putExtra("value", value)
        }

    @JvmStatic
    fun routePersonalBirthdayActivity(activity: Activity?, birthday: String?, requestCode: Int) =
        go(activity, PersonalBirthDayActivity::class.java, requestCode) { putExtra("value", birthday) }

    @JvmStatic
    fun routeSelectedItemActivity(activity: Activity?, type: Int, selected: List<SelectedItemBean>?, requestCode: Int) =
        go(activity, SelectedItemActivity::class.java, requestCode) {
            putExtra("type", type)
            // putParcelableArrayListExtra needs an ArrayList, so the list is copied into one, and
            // a null list stays null. Because it is a copy, later changes to selected are not seen
            // in the extra.
            putParcelableArrayListExtra("value", selected?.let { ArrayList(it) })
        }

    @JvmStatic
    fun routePersonalAddressActivity(activity: Activity?, requestCode: Int) =
        go(activity, PersonalAddressActivity::class.java, requestCode)

    @JvmStatic
    fun routeSkillAuth(ctx: Context?, skillId: String?) = go(ctx, GodSkillAuthActivity::class.java) { putExtra("skillId", skillId) }

    @JvmStatic
    fun routeMySkill(ctx: Context?, skillId: String?) = go(ctx, MySkillActivity::class.java) { putExtra("skillId", skillId) }

    @JvmStatic
    @JvmOverloads
    fun routeCofirmOrder(ctx: Context?, user: UserBean?, skill: UserSkillBean?, num: Int = 1) =
        go(ctx, CreateOrderActivity::class.java) {
            putExtra("user", user)
            putExtra("skill", skill)
            // num, which is 1 unless given, goes under the key skill_num.
            putExtra("skill_num", num)
        }

    /** isConfirm: the order screen sends the order-status message once it has loaded. */
    @JvmStatic
    @JvmOverloads
    fun routeOrderDetail(ctx: Context?, orderSn: String?, type: Int, isConfirm: Boolean = false) =
        go(ctx, OrderDetailActivity::class.java) {
            putExtra("orderSn", orderSn)
            putExtra("type", type)
            // The flag goes under the key needSendMessage, not isConfirm.
            putExtra("needSendMessage", isConfirm)
        }

    @JvmStatic
    fun routeRefundDetail(ctx: Context?, orderSn: String?, type: Int) = go(ctx, RefundDetailActivity::class.java) {
        // Uses the same orderSn and type keys as routeOrderDetail, without the message flag.
        putExtra("orderSn", orderSn)
        putExtra("type", type)
    }

    @JvmStatic
    fun routeRefundActivity(ctx: Context?, orderSn: String?, orderInfo: OrderInfo?) = go(ctx, RefundActivity::class.java) {
        // orderSn is sent separately, next to the full orderInfo bean.
        putExtra("orderSn", orderSn)
        putExtra("orderInfo", orderInfo)
    }
}
