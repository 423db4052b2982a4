/*
 * Collects match-filter settings and posts them through the view model when the title bar's right
 * text is tapped. Listeners on the role bar and the three two-thumb bars (age, height, weight)
 * copy each change into fields. The profile request supplies the hobby list handed to the
 * selection screen, and onActivityResult stores the chosen hobby ids. onRightIconClick reads those
 * fields and the on/off switch into a parameter map, so a value the user never touched goes out as
 * 0.
 */
package com.brinera.wanre.luck;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.guyj.BidirectionalSeekBar;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.SelectedItemBean;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.luck.bean.FilterBean;
import com.brinera.wanre.personal.bean.PersonGeRenBean;
import com.brinera.wanre.util.RouteUtils;
import com.brinera.wanre.widget.TitleBar;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class FilterActivity extends BaseActivity<LuckViewModel> implements View.OnClickListener, TitleBar.OnRightIconClickListener {


    private TitleBar title_bar;
    private Switch switch_on_off;
    private RelativeLayout rely_circle;
    private RelativeLayout rely_hobby;

    private SeekBar seekbar_juese;
    /**
     * Upper bound for role; the lower bound is always sent as 0.
     */
    private int progress_juese;

    private BidirectionalSeekBar seekbar_height, seekbar_weight, seekbar_age;
    /**
     * Filled only by the seekbar listeners; a bar never moved stays 0 in the posted map.
     */
    private int leftProgress_age, rightProgress_age;
    private int leftProgress_weight, rightProgress_weight;
    private int leftProgress_height, rightProgress_height;

    private String userId;
    /**
     * Hobby list from the user's profile response, passed to the selection screen; null until that
     * response arrives.
     */
    private List<SelectedItemBean> hobbyList;

    private TextView tv_circle;
    /**
     * Ids of hobbies picked on the selection screen, rebuilt on each accepted result; null before
     * any.
     */
    private List<Integer> hobby_resultList;


    @Override
    protected int getContentView() {
        return R.layout.activity_filter;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        title_bar = findViewById(R.id.title_bar);
        switch_on_off = findViewById(R.id.switch_on_off);

        rely_circle = findViewById(R.id.rely_circle);
        rely_hobby = findViewById(R.id.rely_hobby);

        seekbar_juese = findViewById(R.id.seekbar_juese);

        seekbar_height = findViewById(R.id.seekbar_height);
        seekbar_weight = findViewById(R.id.seekbar_weight);
        seekbar_age = findViewById(R.id.seekbar_age);

        tv_circle = findViewById(R.id.tv_circle);
    }

    @Override
    protected void initView() {

        title_bar.setRightText("完成");

        title_bar.setOnRightIconClickListener(this);

        rely_circle.setOnClickListener(this);
        rely_hobby.setOnClickListener(this);


        // Assumes a logged-in user, since getUser() is dereferenced directly.
        userId =UserModel.getInstance().getUser().getUserId();

    }

    @Override
    protected void bindData() {
        // The request is sent before observing; LiveData still delivers the latest value to the
        // new observer.
        mViewModel.getPersonal_geren(userId);
        mViewModel.getPersonGeRenliveData().observe(this, new Observer<PersonGeRenBean>() {
            @Override
            public void onChanged(PersonGeRenBean personGeRenBean) {
                hobbyList = personGeRenBean.getUser().getHobbyList();
            }
        });
/*角色seekbar*/
        seekbar_juese.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                progress_juese = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //年龄 seekbar
        seekbar_age.setOnSeekBarChangeListener(new BidirectionalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(int leftProgress, int rightProgress) {
                leftProgress_age = leftProgress;
                rightProgress_age = rightProgress;
            }
        });

        //身高 seekbar
        seekbar_height.setOnSeekBarChangeListener(new BidirectionalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(int leftProgress, int rightProgress) {
                leftProgress_height = leftProgress;
                rightProgress_height = rightProgress;

            }
        });
//        体重 seekbar
        seekbar_weight.setOnSeekBarChangeListener(new BidirectionalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(int leftProgress, int rightProgress) {
                leftProgress_weight = leftProgress;
                rightProgress_weight = rightProgress;
            }
        });




    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rely_circle:
                break;
            case R.id.rely_hobby:
                // Opens hobby selection with the profile's list; the picks come back through
                // onActivityResult.
                RouteUtils.routeSelectedItemActivity(this, 0, hobbyList, 16);
                break;
        }
    }

    @Override
    public void onRightIconClick(View v) {
//        开关 on/off
        boolean b = switch_on_off.isChecked();
        Log.e("YU", "onRightIconClick: " + b);

        // IdentityHashMap：每个新建的 "hobby[]" 字符串都作为独立的键保存
        Map<String, Object> map = new IdentityHashMap<>();
        // Height ranges are recorded by their listener and put into this map with the others.
        map.put("openFilter", b);
        map.put("minRole", 0);
        map.put("maxRole", progress_juese);
        map.put("minAge", leftProgress_age);
        map.put("maxAge", rightProgress_age);
        map.put("minWeight", leftProgress_weight);
        map.put("maxWeight", rightProgress_weight);
        map.put("minHeight", leftProgress_height);
        map.put("maxHeight", rightProgress_height);

        if (hobby_resultList != null && hobby_resultList.size() > 0) {
            for (int i = 0; i < hobby_resultList.size(); i++) {
                // A fresh String per entry gives each a distinct identity, whereas a literal would
                // be the same object every time and each put would replace the last; ids 3 and 7
                // yield two hobby[] entries.
                String str = new String("hobby[]");
                map.put(str, hobby_resultList.get(i));
            }
        } else {
            // With no hobbies chosen, one hobby[] key is still sent, with a null value.
            String str = new String("hobby[]");
            map.put(str, null);
        }

        Log.e("YU", "onRightIconClick: "+map.toString());
        mViewModel.postFilter(map);
        mViewModel.getmPostFilterData().observe(this, new Observer<FilterBean>() {
            @Override
            public void onChanged(FilterBean filterBean) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
//        爱好 选择回调
        if (requestCode == 100 && resultCode == 800) {
            ArrayList<SelectedItemBean> selectedItems = data.getParcelableArrayListExtra("result");
            hobby_resultList = new ArrayList<>();
            StringBuffer hobbyBfName = new StringBuffer();
            for (int i = 0; i < selectedItems.size(); i++) {
                // Unselected items are skipped; a separator follows every selected name except one
                // at the list's last index.
                if (selectedItems.get(i).isSelected()) {
                    hobby_resultList.add(selectedItems.get(i).getItemId());

                    if (i != selectedItems.size() - 1) {
                        /*拼接string，用于显示*/
                        hobbyBfName.append(selectedItems.get(i).getName() + "、");
                    } else {
                        hobbyBfName.append(selectedItems.get(i).getName());
                    }
                }
            }
            // The joined names are shown in tv_circle.
            tv_circle.setText(hobbyBfName.toString());
        }
    }
}
