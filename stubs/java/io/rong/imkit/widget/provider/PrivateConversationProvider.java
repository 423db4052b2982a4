// Stand-in for RongCloud IM: the conversation list row (portrait, title, last message, time, unread badge), built in code.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.rong.imkit.model.UIConversation;

public class PrivateConversationProvider {

    public static class ViewHolder {
        public ImageView portrait;
        public TextView title;
        public TextView content;
        public TextView time;
        public TextView unreadCount;
    }

    public View newView(Context context, ViewGroup viewGroup) {
        float d = context.getResources().getDisplayMetrics().density;
        ViewHolder holder = new ViewHolder();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding((int) (12 * d), (int) (10 * d), (int) (12 * d), (int) (10 * d));

        holder.portrait = new ImageView(context);
        holder.portrait.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.portrait.setBackgroundColor(0xFF7B8CDE);
        row.addView(holder.portrait, new LinearLayout.LayoutParams((int) (48 * d), (int) (48 * d)));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding((int) (10 * d), 0, (int) (10 * d), 0);
        LinearLayout titleLine = new LinearLayout(context);
        holder.title = new TextView(context);
        holder.title.setTextSize(16);
        holder.title.setTextColor(Color.BLACK);
        holder.title.setSingleLine();
        holder.title.setEllipsize(TextUtils.TruncateAt.END);
        titleLine.addView(holder.title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        column.addView(titleLine);
        holder.content = new TextView(context);
        holder.content.setTextColor(Color.GRAY);
        holder.content.setSingleLine();
        holder.content.setEllipsize(TextUtils.TruncateAt.END);
        column.addView(holder.content);
        row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout side = new LinearLayout(context);
        side.setOrientation(LinearLayout.VERTICAL);
        side.setGravity(Gravity.END);
        holder.time = new TextView(context);
        holder.time.setTextSize(12);
        holder.time.setTextColor(Color.GRAY);
        side.addView(holder.time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.unreadCount = new TextView(context);
        holder.unreadCount.setTextSize(12);
        holder.unreadCount.setTextColor(Color.WHITE);
        holder.unreadCount.setBackgroundColor(0xFFE53935);
        holder.unreadCount.setPadding((int) (5 * d), 0, (int) (5 * d), 0);
        side.addView(holder.unreadCount, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(side);

        row.setTag(holder);
        return row;
    }

    public void bindView(View view, int position, UIConversation data) {
        ViewHolder holder = (ViewHolder) view.getTag();
        String title = data.getUIConversationTitle();
        holder.title.setText(title);
        Glide.with(holder.portrait).load(data.getPortraitUri()).into(holder.portrait);
        holder.content.setText(data.getConversationContent());
        holder.time.setText(DateFormat.format("MM-dd HH:mm", data.getUIConversationTime()));
        int unread = data.getUnReadMessageCount();
        holder.unreadCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unreadCount.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }
}
