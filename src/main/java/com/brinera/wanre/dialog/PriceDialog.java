/*
 * Lets the user pick a price from a caller-supplied list and a discount from six fixed steps,
 * shows the resulting coin total, and reports both choices to a listener. The constructor seeds
 * currPrice and currDiscount from the user's skill info. initView uses the views assigned in
 * findView, so findView must run first. It then marks the matching items selected and binds two
 * three-column grids. Each grid's click handler clears all flags, marks the tapped item, updates
 * its current value and recomputes the total. Prices that need more completed orders than the user
 * has are greyed out with an unlock hint and ignore taps.
 */
package com.brinera.wanre.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;
import com.brinera.wanre.bean.DiscountBean;
import com.brinera.wanre.bean.SkillBean;
import com.brinera.wanre.bean.UserSkillBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PriceDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener {

    private ImageView mIvClose;

    private RecyclerView mRvPrice;

    private RecyclerView mRvDiscount;

    private TextView mTvGold;

    private Button mBtnSubmit;


    /**
     * Discount steps in tenths, from 10 (shown as full price) down to 5. The list is static, so
     * its selected flags are shared by every PriceDialog instance; initView resets them from
     * currDiscount each time.
     */
    private static List<DiscountBean> mDiscountList = new ArrayList<>();

    static {
        mDiscountList.add(new DiscountBean(10));
        mDiscountList.add(new DiscountBean(9));
        mDiscountList.add(new DiscountBean(8));
        mDiscountList.add(new DiscountBean(7));
        mDiscountList.add(new DiscountBean(6));
        mDiscountList.add(new DiscountBean(5));
    }

    private PriceDialogListener mListener;

    private List<SkillBean.PriceListBean> mPriceList;

    private UserSkillBean mSkillUserInfo;

    /**
     * Price in the same units as PriceListBean.getPrice; the grid shows it divided by 100, so 1500
     * reads as 15.0.
     */
    private int currPrice;

    /**
     * Discount in tenths, compared directly against DiscountBean values.
     */
    private int currDiscount;

    public PriceDialog(List<SkillBean.PriceListBean> priceList, UserSkillBean skillUserInfo, PriceDialogListener listener) {
        mListener = listener;
        mPriceList = priceList;
        mSkillUserInfo = skillUserInfo;
        // mSkillUserInfo must be non-null here; its stored price and discount become the initial
        // selections.
        currPrice = mSkillUserInfo.getPrice();
        currDiscount = mSkillUserInfo.getDiscount();
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_price;
    }

    @Override
    protected void findView() {
        mIvClose = (ImageView) mRootView.findViewById(R.id.iv_close);
        mRvPrice = (RecyclerView) mRootView.findViewById(R.id.rv_price);
        mRvDiscount = (RecyclerView) mRootView.findViewById(R.id.rv_discount);
        mTvGold = (TextView) mRootView.findViewById(R.id.tv_gold);
        mBtnSubmit = (Button) mRootView.findViewById(R.id.btn_submit);
    }

    @Override
    protected void initView() {
        mBtnSubmit.setOnClickListener(this);
        mIvClose.setOnClickListener(this);

        mRvPrice.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRvDiscount.setLayoutManager(new GridLayoutManager(getContext(), 3));

        // Total coins = price × discount / 1000. For price 1500 and discount 8: 12000 / 1000.0 =
        // 12.0. The integer product is formed before the float division.
        mTvGold.setText(currPrice * currDiscount / 1000.0f + "币");

        // 设置默认选中状态
        for (SkillBean.PriceListBean bean : mPriceList) {
            // Only a price equal to currPrice is selected. If none matches, no price shows as
            // selected, but currPrice keeps the stored value and submit still sends it.
            if (bean.getPrice() == currPrice) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
        }

        CommonAdapter<SkillBean.PriceListBean> adapter = new CommonAdapter<SkillBean.PriceListBean>(getContext(), R.layout.item_price, mPriceList) {
            @Override
            protected void convert(ViewHolder holder, SkillBean.PriceListBean bean, int position) {
                holder.setText(R.id.tv_title, bean.getPrice() / 100.0f + "玩惹币");
                holder.setBackgroundRes(R.id.fl_bg, bean.isSelected() ? R.drawable.bg_f9f9f9_border_3_ff3000_12 : R.drawable.bg_f9f9f9_12);

                // Locked when the user's order count is below the item's threshold. For example, 3
                // orders against a threshold of 10 greys the title and shows the hint with 10.
                if (mSkillUserInfo.getOrderNum() < bean.getOrderNum()) {
                    holder.setTextColorRes(R.id.tv_title, R.color.color_C3C3C3);
                    holder.getView(R.id.tv_hint).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_hint, "接满单" + bean.getOrderNum() + "可解锁");
                } else {
                    // INVISIBLE rather than GONE keeps the hint's space, so locked and unlocked
                    // cells keep the same layout.
                    holder.getView(R.id.tv_hint).setVisibility(View.INVISIBLE);
                    holder.setTextColorRes(R.id.tv_title, R.color.color_111111);
                }
            }
        };

        mRvPrice.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Locked prices return here, leaving the selection, currPrice and the total
                // unchanged.
                SkillBean.PriceListBean bean = mPriceList.get(position);
                // 限制价格
                if (mSkillUserInfo.getOrderNum() < bean.getOrderNum()) return;

                // Clearing every flag first keeps exactly one price selected; notifyDataSetChanged
                // then redraws every border.
                for (SkillBean.PriceListBean temp : mPriceList) {
                    temp.setSelected(false);
                }
                bean.setSelected(true);
                currPrice = bean.getPrice();
                mTvGold.setText(currPrice * currDiscount / 1000.0f + "币");
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // 设置默认选中状态
        for (DiscountBean bean : mDiscountList) {
            if (bean.getDiscount() == currDiscount) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
        }

        CommonAdapter<DiscountBean> discountAdapter = new CommonAdapter<DiscountBean>(getContext(), R.layout.item_discount, mDiscountList) {
            @Override
            protected void convert(ViewHolder holder, DiscountBean bean, int position) {
                // 10 is labelled as full price; other values are shown as tenths, e.g. 8 as 8折.
                holder.setText(R.id.tv_title, bean.getDiscount() == 10 ? "原价" : bean.getDiscount() + "折");
                holder.setBackgroundRes(R.id.fl_bg, bean.isSelected() ? R.drawable.bg_f9f9f9_border_3_ff3000_12 : R.drawable.bg_f9f9f9);
            }
        };
        mRvDiscount.setAdapter(discountAdapter);
        discountAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                DiscountBean bean = mDiscountList.get(position);
                for (DiscountBean temp : mDiscountList) {
                    temp.setSelected(false);
                }
                bean.setSelected(true);
                currDiscount = bean.getDiscount();
                mTvGold.setText(currPrice * currDiscount / 1000.0f + "币");
                discountAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void bindData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            if (mListener != null) {
                // Sends the current selections without dismissing the dialog, so closing is left
                // to the listener.
                mListener.onSubmitClick(this, currPrice, currDiscount);
            }
        } else if (id == R.id.iv_close) {
            if (mListener != null) {
                mListener.onCancelClick(this);
            }
        }
    }

    /**
     * Receives the chosen price and discount on submit, or a cancel from the close icon. Both
     * callbacks get the dialog so the caller can dismiss it.
     */
    public interface PriceDialogListener {

        void onSubmitClick(PriceDialog dialog, int price, int currDiscount);

        void onCancelClick(PriceDialog dialog);
    }
}
