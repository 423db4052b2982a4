/*
 * Customizes rows in the private conversation list. newView shrinks the title to its text width.
 * bindView then adds a small badge to the right of the title when UserBean.isKeFu accepts the
 * conversation's target id, and clears it otherwise.
 */
package com.brinera.wanre.rong;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinera.wanre.R;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.util.DensityUtil;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.PrivateConversationProvider;

@ConversationProviderTag(
        conversationType = "private",
        portraitPosition = 1
)
public class CustomPrivateConversationProvider extends PrivateConversationProvider {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = super.newView(context, viewGroup);
        // The holder is the tag that super.newView attached to the row.
        PrivateConversationProvider.ViewHolder holder = (PrivateConversationProvider.ViewHolder) view.getTag();
        ViewGroup.LayoutParams layoutParams = holder.title.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
            // With weight 0 and WRAP_CONTENT, the title is only as wide as its text, so a right
            // drawable sits right after the name rather than at the far edge.
            layoutParams1.weight =  0;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.title.setLayoutParams(layoutParams);
        }
        return view;
    }

    @Override
    public void bindView(View view, int i, UIConversation uiConversation) {
        super.bindView(view, i, uiConversation);
        PrivateConversationProvider.ViewHolder holder = (PrivateConversationProvider.ViewHolder) view.getTag();
        if (uiConversation != null){
            if (UserBean.isKeFu(uiConversation.getConversationTargetId())){
                Drawable drawableRight = view.getContext().getResources().getDrawable(R.drawable.guanfang);
                // setCompoundDrawables draws nothing unless bounds are set, so bounds are set to
                // the drawable's own size.
                drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
                holder.title.setCompoundDrawables(null,null,drawableRight,null);
                // Four dp of space between the name and the badge, converted to pixels.
                holder.title.setCompoundDrawablePadding(DensityUtil.dip2px(view.getContext(),4));
            }else {
                // Rows are recycled, so the badge must be cleared, or it would stay on a row
                // reused for another user.
                holder.title.setCompoundDrawables(null,null,null,null);
                holder.title.setCompoundDrawablePadding(0);
            }
        }else {
            holder.title.setCompoundDrawables(null,null,null,null);
            holder.title.setCompoundDrawablePadding(0);
        }
    }
}
