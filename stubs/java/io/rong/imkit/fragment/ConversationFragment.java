// Stand-in for RongCloud IM: the conversation screen, built in code. Each message is drawn by the provider registered
// for its type inside a row whose time label has the app's id rc_time; an input box sends text; "+" lists the plugins.
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.IContainerItemProvider.MessageProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type;
    private String targetId;
    private final List<Message> messages = new ArrayList<>();
    private final List<MessageProvider> viewTypes = new ArrayList<>();
    private RecyclerView list;
    private final Runnable onChange = this::refresh;

    /** rong://<package>/conversation/<type>?targetId=<id> picks the conversation. */
    public void setUri(Uri uri) {
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        refresh();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = requireContext();
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF2F2F2);

        list = new RecyclerView(ctx);
        LinearLayoutManager manager = new LinearLayoutManager(ctx);
        manager.setStackFromEnd(true);
        list.setLayoutManager(manager);
        list.setAdapter(new Adapter());
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout panel = new LinearLayout(ctx);
        panel.setVisibility(View.GONE);
        panel.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(ctx);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        Button plus = new Button(ctx);
        plus.setText("+");
        plus.setMinWidth(0);
        plus.setMinimumWidth(0);
        EditText input = new EditText(ctx);
        input.setHint("输入消息");
        Button send = new Button(ctx);
        send.setText("发送");
        bar.addView(plus, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar);
        root.addView(panel);

        plus.setOnClickListener(v -> {
            panel.removeAllViews();
            if (panel.getVisibility() == View.VISIBLE || type == null) {
                panel.setVisibility(View.GONE);
                return;
            }
            for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
                for (IPluginModule plugin : module.getPluginModules(type)) {
                    TextView item = new TextView(ctx);
                    item.setText(plugin.obtainTitle(ctx));
                    item.setPadding(dp(ctx, 16), dp(ctx, 16), dp(ctx, 16), dp(ctx, 16));
                    panel.addView(item);
                }
            }
            panel.setVisibility(View.VISIBLE);
        });
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty() || type == null || targetId == null) return;
            RongIM.getInstance().sendMessage(Message.obtain(targetId, type, new TextMessage(text)), null, null, null);
            input.setText("");
        });
        RongIM.addChangeListener(onChange);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIM.removeChangeListener(onChange);
        list = null;
        super.onDestroyView();
    }

    private void refresh() {
        if (list == null || type == null) return;
        messages.clear();
        for (Message m : RongIM.getInstance().getMessages(type, targetId)) {
            if (RongIM.getMessageProvider(m.getContent().getClass()) != null) messages.add(m);
        }
        if (isResumed()) RongIM.getInstance().markRead(type, targetId);
        list.getAdapter().notifyDataSetChanged();
        if (!messages.isEmpty()) list.scrollToPosition(messages.size() - 1);
    }

    private static int dp(Context ctx, float v) {
        return (int) (v * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Row nesting: provider view → content → column → layout → item (RelativeLayout, holds rc_time). */
    private static class Row extends RecyclerView.ViewHolder {
        final MessageProvider provider;
        final TextView time, leftPortrait, rightPortrait, name;
        final LinearLayout layout, column;
        final FrameLayout content;
        final View view;

        Row(RelativeLayout item, MessageProvider provider) {
            super(item);
            Context ctx = item.getContext();
            this.provider = provider;
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            item.setPadding(dp(ctx, 10), dp(ctx, 6), dp(ctx, 10), dp(ctx, 6));
            time = new TextView(ctx);
            int rcTime = ctx.getResources().getIdentifier("rc_time", "id", ctx.getPackageName());
            time.setId(rcTime != 0 ? rcTime : View.generateViewId());
            time.setTextSize(12);
            time.setTextColor(Color.GRAY);
            RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            item.addView(time, tp);

            layout = new LinearLayout(ctx);
            leftPortrait = portrait(ctx);
            rightPortrait = portrait(ctx);
            column = new LinearLayout(ctx);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setPadding(dp(ctx, 8), 0, dp(ctx, 8), 0);
            name = new TextView(ctx);
            name.setTextSize(12);
            name.setTextColor(Color.GRAY);
            content = new FrameLayout(ctx);
            view = provider.newView(ctx, content);
            content.addView(view);
            column.addView(name);
            column.addView(content);
            layout.addView(leftPortrait);
            layout.addView(column);
            layout.addView(rightPortrait);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, time.getId());
            item.addView(layout, lp);
        }

        private static TextView portrait(Context ctx) {
            TextView p = new TextView(ctx);
            p.setGravity(Gravity.CENTER);
            p.setTextColor(Color.WHITE);
            p.setBackgroundColor(0xFF7B8CDE);
            p.setLayoutParams(new LinearLayout.LayoutParams(dp(ctx, 40), dp(ctx, 40)));
            return p;
        }
    }

    private class Adapter extends RecyclerView.Adapter<Row> {
        @Override
        public int getItemViewType(int position) {
            MessageProvider p = RongIM.getMessageProvider(messages.get(position).getContent().getClass());
            if (!viewTypes.contains(p)) viewTypes.add(p);
            return viewTypes.indexOf(p);
        }

        @NonNull
        @Override
        public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Row(new RelativeLayout(parent.getContext()), viewTypes.get(viewType));
        }

        @Override
        public void onBindViewHolder(@NonNull Row row, int position) {
            Message m = messages.get(position);
            ProviderTag tag = row.provider.getClass().getAnnotation(ProviderTag.class);
            boolean center = tag != null && tag.centerInHorizontal();
            boolean portrait = !center && (tag == null || tag.showPortrait());
            boolean send = m.getMessageDirection() == Message.MessageDirection.SEND;
            row.time.setVisibility(View.VISIBLE);
            row.time.setText(DateFormat.format("MM-dd HH:mm", m.getSentTime()));
            String sender = RongIM.getInstance().getUserName(m.getSenderUserId());
            String initial = TextUtils.isEmpty(sender) ? "" : sender.substring(0, 1);
            row.leftPortrait.setText(initial);
            row.rightPortrait.setText(initial);
            row.leftPortrait.setVisibility(portrait && !send ? View.VISIBLE : View.GONE);
            row.rightPortrait.setVisibility(portrait && send ? View.VISIBLE : View.GONE);
            row.name.setText(sender);
            row.name.setVisibility(!send && !center && m.getConversationType() == Conversation.ConversationType.GROUP ? View.VISIBLE : View.GONE);
            row.column.setGravity(send ? Gravity.END : Gravity.START);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) row.layout.getLayoutParams();
            lp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(center ? RelativeLayout.CENTER_HORIZONTAL : send ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
            row.layout.setLayoutParams(lp);
            UIMessage ui = new UIMessage(m);
            row.provider.bindView(row.view, position, m.getContent(), ui);
            row.content.setOnClickListener(v -> row.provider.onItemClick(row.view, row.getAdapterPosition(), m.getContent(), ui));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
