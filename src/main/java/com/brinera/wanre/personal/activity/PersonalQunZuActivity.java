/*
 * Shows a titled list of either the user's groups or likes, chosen by the "type" string extra from
 * the launching intent. findView captures the type and the views, and initView picks the title and
 * attaches an adapter over an empty list, passing it the same type. bindData, only for "qunzu",
 * observes the view model's group data and starts the fetch. The observer then puts the fetched
 * list into the adapter and redraws it.
 */
package com.brinera.wanre.personal.activity;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.personal.adapter.GeRen_qunzuAdapter;
import com.brinera.wanre.personal.bean.PersonalQuZuBean;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.widget.TitleBar;

import java.util.ArrayList;

public class PersonalQunZuActivity extends BaseActivity<PersonalViewModel> {


    private TitleBar mTitleBar;
    private RecyclerView mRecyView;
    private GeRen_qunzuAdapter adapter;
    private String type;

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        // Kept in a field because initView and bindData both branch on it; any value other than
        // "qunzu" gets the likes title.
        type = getIntent().getStringExtra("type");
        mTitleBar = findViewById(R.id.titleBar);
        mRecyView = findViewById(R.id.recy_view);
    }

    @Override
    protected void initView() {
        // Both branches build the same vertical list and adapter and differ only in the title; the
        // adapter is handed the type as well.
        if (type.equals("qunzu")) {
            mTitleBar.setTitle("我的群组");
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRecyView.setLayoutManager(linearLayoutManager);
            ArrayList<PersonalQuZuBean.ListBean> list = new ArrayList<>();
            adapter = new GeRen_qunzuAdapter(this, list, type);
            mRecyView.setAdapter(adapter);
        } else {
            mTitleBar.setTitle("我的点赞");
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRecyView.setLayoutManager(linearLayoutManager);
            ArrayList<PersonalQuZuBean.ListBean> list = new ArrayList<>();
            adapter = new GeRen_qunzuAdapter(this, list, type);
            mRecyView.setAdapter(adapter);
        }

    }

    @Override
    protected void bindData() {
        // Only the group mode loads data; "dianzan" takes no action, so that list stays empty.
        if (type.equals("qunzu")) {
            mViewModel.getPersonalQunZuData().observe(this, new Observer<PersonalQuZuBean>() {
                @Override
                public void onChanged(PersonalQuZuBean data) {
                    // Each emission gives the adapter the whole new list, then
                    // notifyDataSetChanged redraws every row.
                    adapter.setData(data.getList());
                    adapter.notifyDataSetChanged();
                }
            });
            // Starts the request whose result arrives through the LiveData observed just above.
            mViewModel.getPersonal_Qunzu();
        } else if (type.equals("dianzan")) {
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_qun_zu;
    }
}
