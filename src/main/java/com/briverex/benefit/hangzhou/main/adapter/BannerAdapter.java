/*
 * Supplies the pages of a looping banner carousel. Each page is a full-size image view filled from
 * one banner's image path. Tapping a page opens that banner's link in the in-app web page. The
 * banner is kept in the view's tag, so one shared click listener can tell which banner was tapped.
 */
package com.briverex.benefit.hangzhou.main.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.entity.MainConBanner;
import com.briverex.benefit.hangzhou.utils.ImageLoader;
import com.briverex.benefit.hangzhou.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends LoopPagerAdapter {

    private List<MainConBanner> banners;

    public BannerAdapter(RollPagerView viewPager, List<MainConBanner> banners) {
        super(viewPager);
        // A null list is replaced by an empty one, so getView and getRealCount never touch a null
        // reference.
        this.banners = banners == null ? new ArrayList<MainConBanner>() : banners;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new AppCompatImageView(container.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(Color.parseColor("#F0F1F3"));

        ImageLoader.loadImage(view, banners.get(position).getPath());

        // The tag is how onBannerClick finds the banner, since one listener object is attached to
        // every page.
        view.setTag(R.id.tag_data, banners.get(position));
        view.setOnClickListener(clickListener);

        return view;
    }

    @Override
    public int getRealCount() {
        return banners.size();
    }

    private View.OnClickListener clickListener = view -> onBannerClick(view);

    private static void onBannerClick(View view) {
        MainConBanner banner = (MainConBanner) view.getTag(R.id.tag_data);
        // A tap does nothing if the view has no banner tag or the banner's link is null or empty.
        if (banner != null && !TextUtils.isEmpty(banner.getHref())) {
            WebViewActivity.start(view.getContext(), banner.getHref(), "");
        }
    }
}
