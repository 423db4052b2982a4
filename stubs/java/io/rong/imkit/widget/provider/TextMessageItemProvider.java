// Stand-in for RongCloud IM: the built-in row of a plain text message.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView text = new TextView(context);
        float d = context.getResources().getDisplayMetrics().density;
        text.setPadding((int) (12 * d), (int) (8 * d), (int) (12 * d), (int) (8 * d));
        text.setMaxWidth((int) (240 * d));
        text.setTextSize(15);
        text.setTextColor(Color.BLACK);
        return text;
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        boolean send = message.getMessage().getMessageDirection() == Message.MessageDirection.SEND;
        v.setBackgroundColor(send ? 0xFF9EEA6A : Color.WHITE);
        ((TextView) v).setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        return new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
    }
}
