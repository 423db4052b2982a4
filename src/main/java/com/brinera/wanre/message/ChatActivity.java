package com.brinera.wanre.message;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.TextView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.util.DensityUtil;
import com.brinera.wanre.widget.TitleBar;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

public class ChatActivity extends BaseActivity<MessageViewModel> {

    private TitleBar mTbBar;

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_chat;
    }

    @Override
    protected void findView() {
        this.mTbBar = findViewById(R.id.tb_bar);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        String id = intent.getData().getQueryParameter("targetId");
        String userName = intent.getData().getQueryParameter("title");
        // The last path segment names the type, so a segment such as private becomes PRIVATE.
        // getData must be non-null, and an unknown segment makes valueOf throw
        // IllegalArgumentException.
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(intent.getData()
                .getLastPathSegment().toUpperCase(Locale.US));

        // The fragment comes from the layout, so activity_chat must declare it with the id
        // conversation or the setUri call below fails.
        ConversationFragment fragment = (ConversationFragment)getSupportFragmentManager().findFragmentById(R.id.conversation);
        // The package name is the URI host, the type name is lowercased back into the path, and
        // targetId is the only query parameter.
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", id).build();
        fragment.setUri(uri);
        TextView textView = this.mTbBar.getMiddleView();
        this.mTbBar.setTitle(userName);
        if (UserBean.isKeFu(id)) {
            Drawable drawable = getResources().getDrawable(R.drawable.guanfang);
            // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set
            // first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
            // 4 dp is converted to pixels for the gap between the title text and the badge.
            textView.setCompoundDrawablePadding(DensityUtil.dip2px(this, 4f));
        }
    }

    @Override
    protected void bindData() {
    }
}
