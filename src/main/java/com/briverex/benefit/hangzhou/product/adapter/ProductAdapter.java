/*
 * Shows each FinanceProduct as one row of the item_list_product2 layout. The row holds the product
 * name, a month range, a percent range and a maximum amount in 万. The icon gets a thin rounded
 * border before its logo is loaded into it. The library calls convert once per visible row, and
 * convert hands the work to convertProduct.
 */
package com.briverex.benefit.hangzhou.product.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.entity.FinanceProduct;
import com.briverex.benefit.hangzhou.utils.ColorUtils;
import com.briverex.benefit.hangzhou.utils.DensityUtils;
import com.briverex.benefit.hangzhou.utils.ImageLoader;
import com.briverex.benefit.hangzhou.widget.BorderImageView;

import java.util.List;

public class ProductAdapter extends BaseQuickAdapter<FinanceProduct, BaseViewHolder> {

    public ProductAdapter(@Nullable List data) {
        super(R.layout.item_list_product2, data);
    }

    protected void convertProduct(BaseViewHolder helper, FinanceProduct item) {
        // Both ranges are joined from their begin and end values. For example, a term of 3 to 12
        // gives "3个月~12个月", and a rate of 4.5 to 9 gives "4.5%~9%".
        String term = item.getTimeBegin() + "个月~" + item.getTimeEnd() + "个月";
        String rate = item.getRateBegin() + "%~" + item.getRateEnd() + "%";
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_term, term)
                .setText(R.id.tv_rate, rate)
                .setText(R.id.tv_money, "最高" + item.getMoney() + "万");
        BorderImageView iv = helper.getView(R.id.iv_icon);
        // The border is 1 wide in the divider color. The 3dp corner radius is converted to pixels
        // for the icon's screen density.
        iv.setBorderColor(ColorUtils.getColor(R.color.divider))
                .setBorderWidth(1)
                .setRadius(DensityUtils.dp2px(iv.getContext(), 3))
                .setShowBorder(true);
        ImageLoader.loadTransformedImage(iv, item.getLogoUrl());
    }

    @Override
    protected void convert(BaseViewHolder helper, FinanceProduct item) {
        convertProduct(helper, item);
    }
}
