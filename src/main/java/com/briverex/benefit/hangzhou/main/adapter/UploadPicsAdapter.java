/*
 * Shows a list of pictures as rounded thumbnails and registers the image view as a child-click
 * target so the host screen can handle taps. A PicSelector is drawn from its drawable resource and
 * any other Pic from its URL. The Pic is stored in the image view's tag so a click handler can get
 * the item back.
 */
package com.briverex.benefit.hangzhou.main.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.main.bean.Pic;
import com.briverex.benefit.hangzhou.main.bean.PicSelector;
import com.briverex.benefit.hangzhou.utils.DensityUtils;
import com.briverex.benefit.hangzhou.utils.GlideApp;
import com.briverex.benefit.hangzhou.utils.ImageLoader;

public class UploadPicsAdapter extends BaseQuickAdapter<Pic, BaseViewHolder> {

    public UploadPicsAdapter(int layoutResId) {
        super(layoutResId);
        addChildClickViewIds(R.id.iv_pic);
    }

    @Override
    protected void convert(BaseViewHolder helper, Pic pic) {
        // The tag is set on every bind because item views are recycled, so it must always point at
        // the item now shown.
        helper.getView(R.id.iv_pic).setTag(R.id.tag_data, pic);

        ImageView imageView = helper.getView(R.id.iv_pic);
        if (pic instanceof PicSelector) { // 加载图片
            // The corner radius is 5 dp converted to pixels for the current screen, and the image
            // is center-cropped before the corners are rounded.
            GlideApp.with(imageView.getContext())
                    .load(((PicSelector) pic).getResId())
                    .transforms(new CenterCrop(),
                            new RoundedCorners(DensityUtils.dp2px(imageView.getContext(), 5.0F)))
                    .into(imageView);
        } else {
            // Ordinary pictures are loaded from their URL with the same radius value of 5.
            ImageLoader.loadRoundedImage(imageView, pic.getUrl(), 5);
        }
    }
}
