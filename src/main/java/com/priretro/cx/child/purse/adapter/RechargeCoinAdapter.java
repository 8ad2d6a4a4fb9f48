/*
 * Supplies the recharge options of a radio group: each PriceModel becomes one inflated row showing
 * its coin amount and formatted price. Every created row is kept by its position, so check and
 * uncheck calls from the group can switch that row's selected state.
 */
package com.priretro.cx.child.purse.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priretro.cx.child.R;
import com.priretro.cx.child.purse.model.PriceModel;
import com.priretro.cx.child.purse.widget.RadioGroupAdapter;
import com.priretro.cx.common.util.PriceFormatter;

import java.util.List;

/**
 * 充值金额选项：每项显示 K 币数量与价格，选中项高亮。
 */
public class RechargeCoinAdapter implements RadioGroupAdapter {

    private Context context;
    private List<PriceModel> priceList;
    /**
     * Rows are kept by position only when createItemView runs, so check and uncheck calls for
     * positions without a row are ignored.
     */
    private SparseArray<View> itemViews = new SparseArray<>();

    public RechargeCoinAdapter(Context context, List<PriceModel> priceList) {
        this.context = context;
        this.priceList = priceList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are created.
        return priceList == null ? 0 : priceList.size();
    }

    @Override
    public View createItemView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_item_recharge_coin, parent, false);
        PriceModel price = priceList.get(position);
        TextView coinTv = view.findViewById(R.id.recharge_coin_tv);
        TextView priceTv = view.findViewById(R.id.recharge_price_tv);
        coinTv.setText(context.getString(R.string.pay_recharge_coin, price.getTotal()));
        // The price comes from getTotal_fee and is passed through PriceFormatter before it goes
        // into the string resource.
        priceTv.setText(context.getString(R.string.pay_recharge_price, PriceFormatter.format(price.getTotal_fee())));
        itemViews.put(position, view);
        return view;
    }

    @Override
    public void onItemChecked(int position) {
        View view = itemViews.get(position);
        if (view != null) {
            // Selection is shown through the view's selected state, which the row layout's
            // selectors can style.
            view.setSelected(true);
        }
    }

    @Override
    public void onItemUnchecked(int position) {
        View view = itemViews.get(position);
        if (view != null) {
            view.setSelected(false);
        }
    }
}
