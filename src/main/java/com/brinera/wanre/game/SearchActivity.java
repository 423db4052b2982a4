/*
 * Runs the search screen. A search from the text box, or a tap on a history chip, puts the keyword
 * at the front of a history of at most five entries, saves it through UserModel and posts the
 * keyword on the "search" event bus. The history panel is then hidden and the results area with
 * two tabs is shown. Each tab switches between a community fragment and a user fragment that are
 * added once into the same container and then shown or hidden. currentFragment and currentIndex
 * track the visible one so its tab can be restyled.
 */
package com.brinera.wanre.game;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.config.UserModel;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity<GameViewModel> implements View.OnClickListener, TextView.OnEditorActionListener, MultiItemTypeAdapter.OnItemClickListener, TabLayout.OnTabSelectedListener {
    private EditText mEtSearch;
    private TextView mTvCancel;
    private FrameLayout mFlContent;
    private ImageView mIvDelete;
    private RecyclerView mRvHistory;
    private ConstraintLayout mClHistory;
    private TabLayout mTlTab;
    private CommunityFragment communityFragment;
    private SearchUserFragment searchUserFragment;
    /**
     * Position of the tab styled as selected; starts at 0 to match the first tab, which is added
     * styled as selected.
     */
    private int currentIndex;
    private Fragment currentFragment;
    private LinearLayout mLlSearch;
    private CommonAdapter<String> adapter;

    @Override
    protected void findView() {
        mEtSearch = findViewById(R.id.et_search);
        mTvCancel = findViewById(R.id.tv_cancel);
        mFlContent = findViewById(R.id.fl_content);
        mIvDelete = findViewById(R.id.iv_delete);
        mRvHistory = findViewById(R.id.rv_history);
        mClHistory = findViewById(R.id.cl_history);
        mTlTab = findViewById(R.id.tl_tab);
        mLlSearch = findViewById(R.id.ll_search);
    }

    @Override
    protected void initView() {
        mTvCancel.setOnClickListener(this);
        mEtSearch.setOnEditorActionListener(this);
        mIvDelete.setOnClickListener(this);
        // Chips flow left to right and wrap; vertical scrolling is turned off, so the history list
        // does not scroll on its own.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvHistory.setLayoutManager(flexboxLayoutManager);
        adapter = new CommonAdapter<String>(this, R.layout.item_search, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.tv_title, s);
            }
        };
        adapter.setOnItemClickListener(this);
        mRvHistory.setAdapter(adapter);
        mTlTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Only the first tab is styled as selected, matching the community fragment shown below
        // and currentIndex starting at 0.
        mTlTab.addTab(changeTabText(createTab("社区"), true));
        mTlTab.addTab(changeTabText(createTab("用户"), false));
        // The listener is added after both tabs, so adding them does not run onTabSelected before
        // the fragments exist.
        mTlTab.addOnTabSelectedListener(this);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        communityFragment = CommunityFragment.newInstance();
        searchUserFragment = SearchUserFragment.newInstance();
        transaction.add(R.id.fl_content, communityFragment);
        transaction.add(R.id.fl_content, searchUserFragment);
        // Both fragments stay in the container; switching tabs only toggles which one is visible,
        // so neither is recreated.
        transaction.hide(searchUserFragment).show(communityFragment);
        // commitAllowingStateLoss does not throw if the activity's state was already saved.
        transaction.commitAllowingStateLoss();
        currentFragment = communityFragment;
    }

    @Override
    protected void bindData() {
        // Needs the adapter created in initView; the saved history is appended to its initially
        // empty list.
        List<String> searchHistory = UserModel.getInstance().getHistory();
        adapter.getDatas().addAll(searchHistory);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_delete) {
            // The stored history and the chips are cleared together, so they stay in step.
            UserModel.getInstance().cleanHistory();
            adapter.getDatas().clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = v.getText().toString();
            // An empty query is consumed without searching, so the keyboard action does nothing.
            if (TextUtils.isEmpty(key)) {
                return true;
            }
            List<String> history = adapter.getDatas();
            // Example: with [a, b, c, d, e], searching "f" gives [f, a, b, c, d] after trimming,
            // and searching "c" moves it forward to give [c, a, b, d, e].
            if (!history.contains(key)) {
                history.add(0, key);
            } else {
                history.remove(key);
                history.add(0, key);
            }
            // Keeps at most five entries by dropping the oldest from the end.
            while (history.size() > 5) {
                history.remove(history.size() - 1);
            }
            adapter.notifyDataSetChanged();
            // The adapter's own list is saved, so the stored history matches the chips.
            UserModel.getInstance().setHistory(history);
            mClHistory.setVisibility(View.GONE);
            mLlSearch.setVisibility(View.VISIBLE);
            // Listeners on "search", such as SearcPartyFragment, start their query from this
            // keyword.
            LiveEventBus.get("search", String.class).post(key);
            return true;
        }
        // Other editor actions are left to the default handling.
        return false;
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        List<String> history = adapter.getDatas();
        String key = history.get(position);
        history.remove(position);
        // The tapped chip moves to the front; the count does not change, so no trimming is needed.
        history.add(0, key);
        adapter.notifyDataSetChanged();
        UserModel.getInstance().setHistory(history);
        mClHistory.setVisibility(View.GONE);
        mLlSearch.setVisibility(View.VISIBLE);
        // Setting the text does not fire onEditorAction, so the keyword is posted directly below.
        mEtSearch.setText(key);
        LiveEventBus.get("search", String.class).post(key);
    }

    private Tab createTab(String text) {
        Tab tab = mTlTab.newTab();
        // Each tab uses the tab_search layout, so changeTabText can find and restyle its tv_title.
        tab.setCustomView(R.layout.tab_search);
        TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_title);
        tvTitle.setText(text);
        return tab;
    }

    private Tab changeTabText(Tab tab, boolean isSelect) {
        View customView = tab.getCustomView();
        TextView tvTitle = customView.findViewById(R.id.tv_title);
        if (isSelect) {
            tvTitle.setTextColor(Color.parseColor("#111111"));
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tvTitle.setTextColor(Color.parseColor("#c3c3c3"));
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return tab;
    }

    @Override
    public void onTabSelected(Tab tab) {
        int position = tab.getPosition();
        BaseFragment fragment;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.hide(currentFragment);
        // The previous tab is restyled through currentIndex, because onTabUnselected does nothing.
        changeTabText(mTlTab.getTabAt(currentIndex), false);
        // Position 1 shows the user fragment; any other position shows the community fragment.
        if (position == 1) {
            fragment = searchUserFragment;
        } else {
            fragment = communityFragment;
        }
        transaction.show(fragment).commitAllowingStateLoss();
        changeTabText(tab, true);
        currentFragment = fragment;
        currentIndex = position;
    }

    @Override
    public void onTabUnselected(Tab tab) {
    }

    @Override
    public void onTabReselected(Tab tab) {
    }
}
