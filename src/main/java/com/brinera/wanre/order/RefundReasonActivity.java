/*
 * Shows a fixed list of refund reasons in a picker and returns the most recently picked one to the
 * caller as the "value" extra with RESULT_OK when the title bar's right icon is tapped.
 */
package com.brinera.wanre.order;

import android.content.Intent;
import android.view.View;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.game.GameViewModel;
import com.brinera.wanre.personal.pickerview.PickerScrollView;
import com.brinera.wanre.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class RefundReasonActivity extends BaseActivity<GameViewModel> implements TitleBar.OnRightIconClickListener {

    private TitleBar mToolBar;
    private List<String> data=new ArrayList<>();
    private PickerScrollView addressSelector;
    private String value;
    private String type;

    @Override
    protected void findView() {
        mToolBar = findViewById(R.id.tool_bar);
        addressSelector = findViewById(R.id.address);
        mToolBar.setOnRightIconClickListener(this);
    }

    @Override
    protected void initView() {
        getIntent();

        // The entries and their order match the labels that RefundActivity maps to reason codes 1
        // to 7, with the last entry falling through to 7.
        data.add("不想打了");
        data.add("协商一致退款");
        data.add("大神没时间");
        data.add("大神水平差");
        data.add("大神服务态度恶劣");
        data.add("大神未开打");
        data.add("其他");

        addressSelector.setData(data);
        addressSelector.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // The stored value is the selected entry exactly as shown.
                value = text;
            }
        });

    }

    @Override
    protected void bindData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_refundreason;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }


    @Override
    public void onRightIconClick(View view) {
        Intent data = new Intent();
        // value stays null if the picker never reported a selection, so the caller then receives a
        // null extra.
        data.putExtra("value",value);
        setResult(RESULT_OK,data);
        finish();
    }
}
