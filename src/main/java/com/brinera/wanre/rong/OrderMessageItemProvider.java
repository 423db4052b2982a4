/*
 * Renders order-status messages in a chat conversation as a centred card with no portrait. newView
 * inflates the card and stores its child views in a ViewHolder tag. bindView reads that tag, picks
 * the title, body, action label and visibility from the order state and the message direction,
 * then attaches a click listener. The listener routes to refund detail, order detail or the wallet
 * screen. The context-taking getContentSummary supplies the preview text for the conversation
 * list, and bindView relies on newView having set the tag first.
 */
package com.brinera.wanre.rong;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinera.wanre.R;
import com.brinera.wanre.personal.activity.Personal_my_wallet;
import com.brinera.wanre.util.ExtensionKt;
import com.brinera.wanre.util.RouteUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.math.BigDecimal;

/**
 * Binds this provider to OrderMessage content and turns off the progress indicator, warning icon
 * and portrait, so the card sits centred like a notice rather than a chat bubble.
 */
@ProviderTag(messageContent = OrderMessage.class, showProgress = false, showWarning = false, showPortrait = false, centerInHorizontal = true)
public class OrderMessageItemProvider extends IContainerItemProvider.MessageProvider<OrderMessage> {

    /**
     * Falls back to the fixed notice text when the message, its wrapper or the inner order is
     * null. Otherwise the preview comes from ExtensionKt.godPush, given the order state and the
     * order.
     */
    @Override
    public Spannable getContentSummary(Context context, OrderMessage data) {
        if (data == null || data.getOrder() == null || data.getOrder().getOrder() == null)
            return new SpannableString("订单通知");
        return new SpannableString(ExtensionKt.godPush(data.getOrder().getOrder().getOrderState(), data.getOrder().getOrder()));
    }

    @Override
    public Spannable getContentSummary(OrderMessage data) {
        return null;
    }

    /**
     * Item taps do nothing here; navigation is wired to the card background in bindView instead.
     */
    @Override
    public void onItemClick(View view, int position, OrderMessage content, UIMessage message) {

    }

    /**
     * Fills a card made by newView. The same state reads differently for each side, so every
     * branch of the switch checks whether this device sent the message.
     */
    @Override
    public void bindView(View v, int position, OrderMessage orderMessage, UIMessage message) {
        Message rongMessage = message.getMessage();
        // Comes from the tag set in newView; a view not created there would fail this cast.
        ViewHolder holder = (ViewHolder) v.getTag();
        // Climbs four parents to the RelativeLayout holding the message timestamp, so some
        // branches can hide it with the card. This depends on the surrounding item layout's
        // nesting, and it runs before the null check below.
        View timeView = ((RelativeLayout) v.getParent().getParent().getParent().getParent()).findViewById(R.id.rc_time);
        boolean isSend = rongMessage.getMessageDirection() == Message.MessageDirection.SEND;
        // With no order, the method returns before anything is reset, so the views keep whatever
        // an earlier binding left in them.
        if (orderMessage == null || orderMessage.getOrder() == null || orderMessage.getOrder().getOrder() == null)
            return;
        int orderState = orderMessage.getOrder().getOrder().getOrderState();
        // 0 makes the card ignore taps; 1 or 2 is passed to the route calls as the order type.
        // States not listed in the switch keep 0, so their cards are inert.
        int finalOrderType = 0;
        // Reset on every bind because several sent-side branches hide the card. Without this, a
        // reused view would stay hidden for a later message.
        holder.bg.setVisibility(View.VISIBLE);
        // Each case sets only some of the views, and any view it leaves alone keeps its earlier
        // text or visibility. For example, the receive side of 14 never sets the title's
        // visibility.
        switch (orderState) {
            case 1:
                if (!isSend) {
                    holder.title.setText("有人给你下单了");
                    holder.content.setText("对方给你下了订单，但还没有支付，找他聊聊吧");
                    finalOrderType = 2;
                    holder.title.setVisibility(View.VISIBLE);
                    holder.action.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                } else {
                    // The sender sees nothing for state 1: both the card and its timestamp are
                    // hidden, and the type stays 0.
                    holder.bg.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (!isSend) {
                    finalOrderType = 2;
                    holder.title.setText("对方已下单");
                    holder.content.setText("对方已支付订单，是否接单");
                    holder.title.setVisibility(View.VISIBLE);
                    holder.action.setText("订单详情");
                    holder.action.setVisibility(View.VISIBLE);
                } else {
                    holder.bg.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (!isSend) {
                    finalOrderType = 1;
                    holder.title.setText("大神已接单");
                    holder.content.setText("如需立即开始此订单，请点击进入");
                    holder.action.setText("立即开始");
                    holder.title.setVisibility(View.VISIBLE);
                    holder.action.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);
                } else {
                    finalOrderType = 2;
                    // Only the body is shown here; the title, action and divider are hidden, so
                    // the card reads as a one-line notice.
                    holder.content.setText("你已接单，请与老板确认，是否立即开始当前订单");
                    holder.title.setVisibility(View.GONE);
                    holder.action.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                }
                break;
            case 4:
                holder.title.setVisibility(View.VISIBLE);
                holder.action.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
                if (!isSend) {
                    finalOrderType = 1;
                    holder.title.setText("订单已开始");
                    holder.content.setText("订单已开始，大神接单不易，如对服务过程不满，请联系客服进行处理，愿体验愉快");
                } else {
                    finalOrderType = 2;
                    holder.title.setText("订单进行中");
                    holder.content.setText("服务正在进行中，接单不易，记得主动询问老板的游戏信息并保存相关服务凭证（游戏记录或连麦记录）如果提前完成订单，可以暗示老板完成订单或再下一单");
                }
                break;
            case 5:
                if (!isSend) {
                    holder.title.setText("申请退款");
                    holder.content.setText("老板申请退款，12小时内未处理，将自动退款,请及时处理");
                    holder.action.setText("退款详情");
                    holder.title.setVisibility(View.VISIBLE);
                    holder.action.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);
                    finalOrderType = 2;
                } else {
                    finalOrderType = 1;
                    holder.content.setText("你已发起退款，等待大神同意");
                    holder.title.setVisibility(View.GONE);
                    holder.action.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                }
                break;
            case 6:
                holder.title.setText("退款成功");
                // Divides the stored refund by 100 for display; for example, 1550 becomes 15.5 in
                // the body text.
                float money = orderMessage.getOrder().getOrder().getRefundMoney() / 100.0f;
                holder.action.setText("订单详情");
                if (!isSend) {
                    holder.content.setText("该订单" + money + "玩惹币退款，已原路返还");
                    finalOrderType = 1;
                } else {
                    finalOrderType = 2;
                    holder.content.setText("该订单" + money + "玩惹币退款，已原路返回");
                }
                holder.title.setVisibility(View.VISIBLE);
                holder.action.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                break;
            case 8:
                if (!isSend) {
                    holder.title.setText("退款被拒绝");
                    holder.content.setText("大神已拒绝您的退款申请，等待您处理");
                    holder.action.setText("订单详情");
                    holder.title.setVisibility(View.VISIBLE);
                    finalOrderType = 1;
                    holder.action.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);
                } else {
                    finalOrderType = 2;
                    holder.content.setText("你已拒绝老板的退款申请，等待老板处理");
                    holder.title.setVisibility(View.GONE);
                    holder.action.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                }
                break;
            case 12:
                holder.title.setText("订单已取消");
                if (!isSend) {
                    finalOrderType = 2;
                    holder.content.setText("对方取消了订单，找他聊聊吧");
                } else {
                    // Set explicitly even though the card is hidden, so a tap on a reused view
                    // cannot navigate. The action and divider are still made visible below, inside
                    // the hidden card.
                    finalOrderType = 0;
                    holder.bg.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                }
                holder.title.setVisibility(View.VISIBLE);
                holder.action.setText("订单详情");
                holder.action.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                break;
            case 13:
                holder.title.setText("订单已完成");
                OrderBean order = orderMessage.getOrder().getOrder();
                if (!isSend) {
                    finalOrderType = 2;
                    // Converting through Float.toString keeps the subtraction below in decimal
                    // form and avoids binary float residue.
                    BigDecimal money1 = new BigDecimal(Float.toString((order.getAllMoney() - order.getRefundMoney()) / 100f));
                    // Equals money1 times the rate, so the amount shown is money1 times (1 −
                    // rate). For example, a total of 10000, a refund of 2000 and a rate of 0.2
                    // give 80.0 − 16.0 = 64.0.
                    BigDecimal money2 = new BigDecimal(Float.toString((order.getAllMoney() - order.getRefundMoney()) * order.getRate() / 100f));
                    holder.content.setText("订单已完成,金额：" + money1.subtract(money2).floatValue() + "饭团已到账。接单辛苦了，保持愉快心情，再接再厉，迎接更多的订单吧！");
                    holder.action.setText("查看余额");
                } else {
                    finalOrderType = 1;
                    holder.content.setText("订单已完成，喜欢他就给个评价吧！");
                    holder.action.setText("评价");
                }
                holder.title.setVisibility(View.VISIBLE);
                holder.action.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                break;
            case 14:
                if (!isSend) {
                    holder.title.setText("感谢您的评价");
                    holder.content.setText("体验不错可以再来一单");
                    holder.content.setVisibility(View.VISIBLE);
                    holder.action.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                    finalOrderType = 2;
                } else {
                    finalOrderType = 0;
                    holder.bg.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                }
                break;
            case 16:
                if (!isSend) {
                    holder.title.setText("订单待服务");
                    holder.content.setText("老板申请开始服务，或预约时间已到，开始服务吗");
                    holder.action.setText("开始服务");
                    holder.content.setVisibility(View.VISIBLE);
                    holder.action.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);
                    finalOrderType = 2;
                } else {
                    finalOrderType = 0;
                    holder.bg.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                }
                break;
            case 17:
                if (!isSend) {
                    holder.title.setText("订单已取消");
                    holder.content.setText("订单已被大神取消");
                    holder.action.setText("查看详情");
                    holder.title.setVisibility(View.VISIBLE);
                    finalOrderType = 1;
                    holder.action.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);
                } else {
                    finalOrderType = 2;
                    holder.content.setText("你已拒绝此订单服务");
                    holder.title.setVisibility(View.GONE);
                    holder.action.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                }
                break;
        }
        // A copy that is assigned once, so the anonymous listener below can capture it; orderState
        // is already assigned only once and is captured directly.
        int finalOrderType1 = finalOrderType;
        // Replaced on every bind, so a reused view never opens the previous message's order.
        holder.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A type of 0 marks cards that must not navigate, such as the hidden sent-side
                // cards.
                if (finalOrderType1 == 0) return;
                switch (orderState) {
                    // The refund-requested and refund-rejected states open refund detail with the
                    // order number and the side's type.
                    case 5:
                    case 8:
                        RouteUtils.routeRefundDetail(v.getContext(), orderMessage.getOrder().getOrder().getOrderSn(), finalOrderType1);
                        break;
                    case 13:
                        // For a completed order, type 1 (the sent side, labelled for rating) opens
                        // order detail. Type 2 (the receiving side, labelled for balance) opens
                        // the wallet screen.
                        if (finalOrderType1 == 1) {
                            RouteUtils.routeOrderDetail(v.getContext(), orderMessage.getOrder().getOrder().getOrderSn(), finalOrderType1);
                        } else {
                            v.getContext().startActivity(new Intent(v.getContext(), Personal_my_wallet.class));
                        }
                        break;
                    // Every other state, including those for which the switch above sets no text,
                    // opens order detail.
                    default:
                        RouteUtils.routeOrderDetail(v.getContext(), orderMessage.getOrder().getOrder().getOrderSn(), finalOrderType1);
                        break;
                }
            }
        });

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflating with a null root means the layout attributes on the XML root are not applied
        // against a parent; the group argument is not used.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_order_message, null);
        ViewHolder holder = new ViewHolder();
        holder.title = contentView.findViewById(R.id.tv_title);
        holder.content = contentView.findViewById(R.id.tv_content);
        holder.action = contentView.findViewById(R.id.tv_action);
        holder.bg = contentView.findViewById(R.id.ll_bg);
        holder.line = contentView.findViewById(R.id.v_line);
        // bindView reads this holder back with getTag, so each card does its view lookups only
        // once.
        contentView.setTag(holder);
        return contentView;
    }

    /**
     * Caches the card's title, body, action label, tappable background and divider.
     */
    private static class ViewHolder {
        TextView title;
        TextView content;
        TextView action;
        LinearLayout bg;
        View line;
    }
}
