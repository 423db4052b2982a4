/*
 * Supplies a fragment whose only content is the fragment_expect layout. It does no view lookups,
 * setup or data binding, and newInstance builds it with no arguments, so nothing has to be set
 * before it is shown.
 */
package com.brinera.wanre;

import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.base.BaseViewModel;

/**
 * "Coming soon" placeholder of a tab that has no content yet.
 */
public class ExpectFragment extends BaseFragment<BaseViewModel> {

    public static ExpectFragment newInstance() {
        return new ExpectFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_expect;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
    }

    @Override
    protected void initView() {
    }

    @Override
    public void bindData() {
    }
}
