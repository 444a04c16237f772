/*
 * Shows news items in a list, each in one of two row layouts chosen by the item's type. The
 * constructor maps each type to its layout, and convert hands every row to bindItem. bindItem
 * fills in the title, a type label coloured by getTypeColor, the view count and the date, and
 * loads an image only into rows that use the picture layout.
 */
package com.briverex.benefit.hangzhou.news.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.entity.NewsInfoItem;
import com.briverex.benefit.hangzhou.utils.ImageLoader;

import java.util.List;

public class NewsAdapter extends BaseMultiItemQuickAdapter<NewsInfoItem, BaseViewHolder> {

    /**
     * The data list is handed to the base adapter, and each item's type selects which of these two
     * layouts its row is inflated from.
     */
    public NewsAdapter(List<NewsInfoItem> data) {
        super(data);
        addItemType(NewsInfoItem.PIC_NONE, R.layout.item_list_news_pic_none);
        addItemType(NewsInfoItem.PIC_ONE, R.layout.item_list_news_pic_one);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewsInfoItem item) {
        bindItem(holder, item);
    }

    protected void bindItem(BaseViewHolder holder, NewsInfoItem item) {
        holder.setText(R.id.tv_title, item.getNewsTitle())
                .setText(R.id.tv_type, item.getNewsTypeText())
                .setTextColor(R.id.tv_type, getTypeColor(item.getNewsTypeCode()))
                .setText(R.id.tv_view_count, item.getNewsPV() + "浏览")
                .setText(R.id.tv_time, item.getNewsDateStr());

        // Item type 1 carries a picture
        if (holder.getItemViewType() == NewsInfoItem.PIC_ONE) {
            ImageView imageView = holder.getView(R.id.iv_pic);
            // Gives the picture slot a fixed background colour, which shows behind the view until
            // an image is drawn over it.
            imageView.setBackgroundColor(Color.parseColor("#F0F1F3"));
            ImageLoader.loadImage(imageView, item.getNewsImg());
        }
    }

    /**
     * Starts from the default "#FF666B", and three known codes override it, with "50020003"
     * setting that same value. Any other code keeps the default. typeCode must not be null,
     * because switching on a null String throws NullPointerException.
     */
    private int getTypeColor(String typeCode) {
        int color = Color.parseColor("#FF666B");
        switch (typeCode) {
            case "50020001":
                color = Color.parseColor("#EF9740");
                break;
            case "50020002":
                color = Color.parseColor("#3586F9");
                break;
            case "50020003":
                color = Color.parseColor("#FF666B");
                break;
        }

        return color;
    }
}
