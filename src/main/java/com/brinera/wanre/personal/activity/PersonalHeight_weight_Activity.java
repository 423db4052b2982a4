/*
 * Picker screen that lets the user choose a height or weight and returns it as an int in the
 * activity result. The "type" extra selects the unit and range, and "value" preselects the current
 * entry. The select listener keeps value in step with the picker. Tapping the right toolbar icon
 * puts value back under "value" with RESULT_OK and closes the screen.
 */
package com.brinera.wanre.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.personal.pickerview.PickerScrollView;
import com.brinera.wanre.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class PersonalHeight_weight_Activity extends BaseActivity<PersonalViewModel> implements TitleBar.OnRightIconClickListener {
    private TitleBar mToolBar;
    private PickerScrollView addressSelector;
    /**
     * Picker labels such as "170cm" or "65kg", filled once in initView.
     */
    private List<String> data = new ArrayList<>();
    private String type = "";
    /**
     * Current number without its unit; it starts as the passed value and is returned unchanged if
     * the picker never moves.
     */
    private int value;

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_height_weight;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mToolBar = findViewById(R.id.tool_bar);
        addressSelector = findViewById(R.id.address);
        mToolBar.setOnRightIconClickListener(this);

    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        value = intent.getIntExtra("value", 0);
        String title = "";

        String selected = "";
        if (type.equals("height")) {
            title = "身高";
            // Heights from 100 to 219 cm, since i < 220 leaves out 220.
            for (int i = 100; i < 220; i++) {
                data.add(i + "cm");
            }
            // The selection is matched by label text, so value 170 selects "170cm".
            selected = value + "cm";
        } else if (type.equals("weight")) {
            title = "体重";
            // Weights from 1 to 199 kg.
            for (int i = 1; i < 200; i++) {
                data.add(i + "kg");
            }
            selected = value + "kg";
        }
        addressSelector.setData(data);
        addressSelector.setSelected(selected);
        mToolBar.setTitle(title);
        addressSelector.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(String item) {
                // strip the two-letter unit suffix ("cm" / "kg")
                value = Integer.valueOf(item.substring(0, item.length() - 2));
            }
        });

    }

    @Override
    protected void bindData() {
    }

    @Override
    public void onRightIconClick(View v) {
        Intent intent = new Intent();
        // Returns the plain number, e.g. 65 after "65kg" was picked.
        intent.putExtra("value", value);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
