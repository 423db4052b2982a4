/*
 * Shows a coin ledger made of income and outcome totals plus a list of entries, with
 * pull-to-refresh and manual load-more. Every request goes through getMyDetail with a cursor and a
 * mode number: 0 for the first load, 1 for refresh and 2 for load-more. Every result reaches one
 * LiveData observer, which updates the totals, stores the next cursor and rewrites the list. The
 * stored cursor is what onLoadMore sends back, and an empty cursor turns load-more off. Amounts
 * arrive in hundredths and are shown with two decimals.
 */
package com.brinera.wanre.personal.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.personal.bean.CoinDetailBean;
import com.brinera.wanre.personal.bean.CoinListBean;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.util.DateFormatUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Personal_Coin_Detail extends BaseActivity<PersonalViewModel> implements OnLoadMoreListener, OnRefreshListener {


    private RecyclerView mcategory;
    private SmartRefreshLayout mSrlLayout;
    private CommonAdapter<CoinDetailBean> mAdapter;
    /**
     * Cursor from the latest response; it is null until the first result arrives and is sent back
     * unchanged by onLoadMore.
     */
    String mNextCursorId;
    private TextView income;
    private TextView outcome;


    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mcategory = findViewById(R.id.rv_category);
        mSrlLayout = findViewById(R.id.sr_smartrefresh);
        income = findViewById(R.id.income);
        outcome = findViewById(R.id.outcome);
    }

    @Override
    protected void initView() {

        // Load-more fires only on an explicit pull, not when scrolling reaches the end of the
        // list.
        mSrlLayout.setEnableAutoLoadMore(false);

        mcategory.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        mAdapter = new CommonAdapter<CoinDetailBean>(this, R.layout.item_coin_detail, new ArrayList<CoinDetailBean>()) {
            @Override
            protected void convert(ViewHolder holder, CoinDetailBean o, int position) {
                holder.setText(R.id.moneyTypeDesc, o.getMoneyTypeDesc());
                holder.setText(R.id.money, String.valueOf(o.getMoney() * 0.01));
                holder.setText(R.id.time, DateFormatUtil.formatCoinDate(o.getCreateTime()));

                // A detailType of 1 is drawn in red with a plus sign, and any other value in dark
                // grey with a minus sign; for example, money 1250 shows "+12.50" with type 1 and
                // "-12.50" with type 2.
                if (o.getDetailType() == 1) {
                    TextView money=holder.getView(R.id.money);
                    money.setTextColor(Color.parseColor("#FF3000"));
                    holder.setText(R.id.money, "+"+String.format("%.2f",o.getMoney() * 0.01));
                }else {
                    TextView money=holder.getView(R.id.money);
                    money.setTextColor(Color.parseColor("#111111"));
                    holder.setText(R.id.money, "-"+String.format("%.2f",o.getMoney() * 0.01));
                }
            }
        };

        mcategory.setAdapter(mAdapter);

        mSrlLayout.setOnLoadMoreListener(this);
        mSrlLayout.setOnRefreshListener(this);

        mViewModel.getDetailListLiveData().observe(this, new Observer<CoinListBean>() {

            @Override
            public void onChanged(CoinListBean data) {
                if (data != null) {
                    // Totals are divided by 100 and formatted to two places, so an income of 98765
                    // displays as "987.65".
                    double in=data.getIncome() * 0.01;
                    income.setText(String.format("%.2f",in));
                    double out=data.getOutCome() * 0.01;
                    outcome.setText(String.format("%.2f",out));
                    List<CoinDetailBean> categories = data.getList();
                    mNextCursorId = data.getNextCursorId();

                    // A null or empty cursor disables load-more, so the footer stops offering more
                    // once a response carries no cursor.
                    mSrlLayout.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));

                    // Clears and refills the adapter's own list, so the rows shown always equal
                    // this response's entries.
                    List<CoinDetailBean> dataSource = mAdapter.getDatas();
                    dataSource.clear();
                    dataSource.addAll(categories);
                    mAdapter.notifyDataSetChanged();
                }
            }



        });
    }

    @Override
    protected void bindData() {
        if (mViewModel != null) {
            // A null cursor with mode 0 asks for the first entries; the null check skips the
            // request when no view model is attached.
            mViewModel.getMyDetail(null, 0);
        }
    }



    @Override
    protected int getContentView() {
        return R.layout.activity_coin_detail;
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Sends the stored cursor with mode 2.
        mViewModel.getMyDetail(mNextCursorId, 2);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh drops the cursor and uses mode 1.
        mViewModel.getMyDetail(null, 1);
    }

    @Override
    public void finishRefresh(String message) {
        // Ends the pull-to-refresh animation; the message is not used.
        mSrlLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore(String message) {
        // Ends the load-more footer animation; the message is not used.
        mSrlLayout.finishLoadMore();
    }


}
