/*
 * Lists all skill groups in a vertical RecyclerView, with each group drawn by AllSkillAdapter.
 * bindData asks the view model once for all skills. Each LiveData update appends the groups it
 * carries to the adapter's data and redraws.
 */
package com.brinera.wanre.game;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.AllSkillBean;
import com.brinera.wanre.bean.ItemSkillBean;
import com.brinera.wanre.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class AllSkillActivity extends BaseActivity<GameViewModel> {
    private TitleBar mTitleBar;
    private RecyclerView mRvSkill;
    private AllSkillAdapter mAdapter;

    @Override
    protected void findView() {
        mTitleBar = findViewById(R.id.title_bar);
        mRvSkill = findViewById(R.id.rv_all_skill);
    }

    @Override
    protected void initView() {
        mRvSkill.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AllSkillAdapter(this, new ArrayList<>());
        mRvSkill.setAdapter(mAdapter);
        mViewModel.getAllSkillLiveData().observe(this, new Observer<AllSkillBean>() {
            @Override
            public void onChanged(AllSkillBean allSkillBean) {
                List<ItemSkillBean> datas = mAdapter.getDatas();
                // A null group list leaves the screen unchanged. Updates append rather than
                // replace, so a second delivery of the same data would show each group twice.
                if (allSkillBean.getList() != null) {
                    datas.addAll(allSkillBean.getList());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void bindData() {
        // Sends a single request; the result arrives through the LiveData observed in initView.
        mViewModel.getAllSkill();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_all_skill;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }
}
