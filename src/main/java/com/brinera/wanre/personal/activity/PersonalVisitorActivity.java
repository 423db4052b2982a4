/*
 * Lists UserBean entries from the view model's visitor data, and clicking a row routes to the
 * personal main home screen with that user's id. initView sets up the vertical list, the adapter,
 * the LiveData observer and the click listener, and bindData only starts the fetch. The observer
 * rewrites the adapter's own list, and onItemClick reads from that same list.
 */
package com.brinera.wanre.personal.activity;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.personal.adapter.VisitorAdapter;
import com.brinera.wanre.personal.bean.VisitorBean;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.util.RouteUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonalVisitorActivity extends BaseActivity<PersonalViewModel> implements MultiItemTypeAdapter.OnItemClickListener {


    private RecyclerView mRecyclerView;
    private VisitorAdapter mAdapter;

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mRecyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new VisitorAdapter(this, new ArrayList<UserBean>());
        mRecyclerView.setAdapter(mAdapter);
        mViewModel.getPersonalVisitorData().observe(this, new Observer<VisitorBean>() {
            @Override
            public void onChanged(VisitorBean data) {
                // Replaces the contents of the adapter's own list in place rather than handing it
                // a new one, so the rows and onItemClick index the same data; for example, 3 old
                // visitors and 5 new ones leave exactly the 5 new ones.
                List<UserBean> datas = mAdapter.getDatas();
                datas.clear();
                datas.addAll(data.getList());
                mAdapter.notifyDataSetChanged();
            }
        });
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void bindData() {
        // Only starts the request; the rows arrive through the observer registered in initView.
        mViewModel.getPersonal_Visitor();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_visitor;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // position indexes the list filled by the observer, so the clicked row's user id is the
        // one passed to the route.
        RouteUtils.routePersonal_main_homeActivity(this,mAdapter.getDatas().get(position).getUserId() );
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }
}
