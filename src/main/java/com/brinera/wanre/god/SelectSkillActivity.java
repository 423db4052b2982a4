/*
 * Shows the full skill list from GameViewModel and closes once a skill choice is reported. The
 * observer registered in initView receives the result of the load that bindData starts. A
 * "skillCheck" event on LiveEventBus finishes the screen.
 */
package com.brinera.wanre.god;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.AllSkillBean;
import com.brinera.wanre.game.GameViewModel;
import com.brinera.wanre.widget.TitleBar;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectSkillActivity extends BaseActivity<GameViewModel> {

    private TitleBar mTitleBar;
    private RecyclerView mRvSkill;
    private AllSelectSkillAdapter mAdapter;

    @Override
    protected void findView() {
        mTitleBar = findViewById(R.id.title_bar);
        mRvSkill = findViewById(R.id.rv_all_skill);
    }

    @Override
    protected void initView() {
        mRvSkill.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AllSelectSkillAdapter(this, new ArrayList<>());
        mRvSkill.setAdapter(mAdapter);
        //全技能
        mViewModel.getAllSkillLiveData().observe(this, new Observer<AllSkillBean>() {
            @Override
            public void onChanged(AllSkillBean allSkillBean) {
                // Appends to the rows the adapter already holds instead of replacing them, so each
                // emission adds its list to the previous ones. A null list changes nothing.
                List datas = mAdapter.getDatas();
                if(allSkillBean.getList()!=null){
                    datas.addAll(allSkillBean.getList());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        LiveEventBus.get("skillCheck").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // Any post on "skillCheck" closes this screen, whatever the payload.
                finish();
            }
        });
    }

    @Override
    protected void bindData() {
        mViewModel.getAllSkill();
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_all_skill;
    }
}
