/*
 * Birthday picker. It reads an optional yyyy-MM-dd date from the "value" extra and shows it in a
 * DatePicker capped at 18 years before today. The title bar's right action returns the picked date
 * in the same format under "value" with RESULT_OK.
 */
package com.brinera.wanre.personal.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

public class PersonalBirthDayActivity extends BaseActivity<PersonalViewModel> implements TitleBar.OnRightIconClickListener {

    private DatePicker mDataPicker;
    private TitleBar mTitleBar;
    String birthDay;

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_birth_day;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mTitleBar = findViewById(R.id.tool_bar);
        mDataPicker = findViewById(R.id.data_picker);
    }

    @Override
    protected void initView() {
        mTitleBar.setTitle("生日");
        mTitleBar.setOnRightIconClickListener(this::onRightIconClick);
        birthDay = getIntent().getStringExtra("value");
    }

    @Override
    protected void bindData() {
        // The picker defaults to 1991-01-01 when no date is passed or the date fails to parse;
        // months here are zero-based, as DatePicker expects.
        int year_init = 1991;
        int month_init = 0;
        int day_init = 1;

        if (!TextUtils.isEmpty(birthDay)) {
            SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date BathDateTime = oldFormat.parse(birthDay);
                // Date's deprecated getters give years since 1900 and zero-based months, so
                // "2000-05-20" yields 2000, 4 and 20.
                year_init = BathDateTime.getYear() + 1900;
                month_init = BathDateTime.getMonth();
                day_init = BathDateTime.getDate();
            } catch (ParseException e) {

            }
        }
        // The picker does not offer any date later than this, so the picked birthday is at least
        // 18 years before the moment the screen loaded.
        Date maxDate = DateUtils.addYears(new Date(), -18);
        mDataPicker.setMaxDate(maxDate.getTime());
        mDataPicker.init(year_init, month_init, day_init, null);
    }

    @Override
    public void onRightIconClick(View view) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Intent intent = new Intent();
        // This reverses the parse: picker values 2000, 4 and 20 build Date(100, 4, 20), which
        // formats to "2000-05-20". A fresh Intent carries only this extra.
        intent.putExtra("value", format.format(new Date(mDataPicker.getYear() - 1900, mDataPicker.getMonth(), mDataPicker.getDayOfMonth())));
        setResult(RESULT_OK, intent);
        finish();
    }
}
