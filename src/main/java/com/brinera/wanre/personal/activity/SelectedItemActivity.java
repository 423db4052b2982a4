/*
 * Shows a list of SelectedItemBean options passed in by the caller and hands that list back as the
 * activity result. bindData reads the int extra "type" to choose the layout and the adapter. Type
 * 0 gives a wrapping flex row with HobbyAdapter, 1 a vertical list with QingGanAdapter and 2 a
 * vertical list with FindAdapter, and the toolbar title matches each choice. Tapping the toolbar's
 * right icon returns the list under the "value" key with RESULT_OK.
 */
package com.brinera.wanre.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.base.BaseViewModel;
import com.brinera.wanre.bean.SelectedItemBean;
import com.brinera.wanre.personal.adapter.FindAdapter;
import com.brinera.wanre.personal.adapter.HobbyAdapter;
import com.brinera.wanre.personal.adapter.QingGanAdapter;
import com.brinera.wanre.widget.TitleBar;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;

public class SelectedItemActivity extends BaseActivity<BaseViewModel> implements TitleBar.OnRightIconClickListener {

    private TitleBar mToolBar;
    private RecyclerView mRecyCler_view;
    private ArrayList<SelectedItemBean> selectedItems;
    @Override
    protected void findView() {
        mToolBar = findViewById(R.id.tool_bar);
        mRecyCler_view = findViewById(R.id.recyCler_view);
        mToolBar.setOnRightIconClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindData() {
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        // The same list object is given to the adapter and later returned in onRightIconClick, so
        // any changes the adapter makes to its items are what the caller receives.
        selectedItems = intent.getParcelableArrayListExtra("value");
        CommonAdapter<SelectedItemBean> adapter = null;
        String title = "";
        // A type outside 0 to 2 sets no layout manager, leaves the adapter null and leaves the
        // title empty.
        if (type == 0) {
            // A flex row with wrap places items side by side and breaks them onto new lines.
            // Vertical scrolling is turned off, so the items lay out as one block.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    // 禁止RecyclerView中的上下滑动
                    return false;
                }
            };
            mRecyCler_view.setLayoutManager(flexboxLayoutManager);
            adapter = new HobbyAdapter(this, selectedItems);
            title = "爱好";
        } else if (type == 1) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mRecyCler_view.setLayoutManager(layoutManager);
            adapter = new QingGanAdapter(this, selectedItems);
            title = "情感状态";
        } else if (type == 2) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mRecyCler_view.setLayoutManager(layoutManager);
            adapter = new FindAdapter(this, selectedItems);
            title = "寻找";
        }
        mToolBar.setTitle(title);
        mRecyCler_view.setAdapter(adapter);
    }

    @Override
    public void onRightIconClick(View view) {
        // The result carries the list under the same "value" key it arrived with.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("value", selectedItems);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_find;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }
}
