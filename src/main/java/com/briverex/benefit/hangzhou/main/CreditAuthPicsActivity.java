/*
 * Shows picture URLs in a full-screen ViewPager with an "n/total" counter in the top bar and a
 * delete icon on the right. start() passes a list of Pic objects and a start page. Only the
 * non-empty URLs are shown. Each deletion removes the current URL and stores the remaining URLs as
 * the result. The pager then gets a new adapter, or the screen closes once no URLs remain. The
 * caller gets the list back in onActivityResult as a String list under EXTRA_PICS, not as Pic
 * objects.
 */
package com.briverex.benefit.hangzhou.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.base.BaseActivity;
import com.briverex.benefit.hangzhou.main.bean.Pic;
import com.briverex.benefit.hangzhou.utils.ColorUtils;
import com.briverex.benefit.hangzhou.utils.DensityUtils;
import com.briverex.benefit.hangzhou.utils.ImageLoader;
import com.briverex.benefit.hangzhou.utils.TextViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CreditAuthPicsActivity extends BaseActivity
{

    /**
     * The request code start() uses; callers match it in onActivityResult before reading the
     * returned list.
     */
    public static final int REQUEST_CODE = 0x666;

    /**
     * The same key carries different types: an ArrayList of Pic in the start intent and an
     * ArrayList of String in the result intent.
     */
    public static final String EXTRA_PICS = "pics";
    public static final String EXTRA_POSITION = "position";

    public static void start(@NonNull Activity aty, @NonNull ArrayList<Pic> pics, int position)
    {
        Bundle b = new Bundle();
        b.putParcelableArrayList(EXTRA_PICS, pics);
        b.putInt(EXTRA_POSITION, position);
        Intent i = new Intent(aty, CreditAuthPicsActivity.class);
        i.putExtras(b);
        aty.startActivityForResult(i, REQUEST_CODE);
    }


    /**
     * Holds only URLs that are neither null nor empty, in the order they arrived; the pager and
     * the counter both index into this list.
     */
    private List<String> picUrls;
    private ViewPager viewPager;

    public CreditAuthPicsActivity()
    {
        picUrls = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Widens the start container to 100dp so it can hold the counter text, styles that text,
        // and turns the end container into a delete button with an icon.
        topBarContainer.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = topBarStartContainer.getLayoutParams();
        params.width = DensityUtils.dp2px(getHostContext(), 100f);
        topBarStartContainer.setLayoutParams(params);
        topBarStartText.setTextColor(ColorUtils.getColor(R.color.black_333333));
        topBarStartText.setTextSize(18f);
        topBarEndContainer.setVisibility(View.VISIBLE);
        topBarEndText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_delete_pic, 0);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            List<Pic> pics = extras.getParcelableArrayList(EXTRA_PICS);
            if (pics != null)
            {
                for (int i = 0; i < pics.size(); i++)
                {
                    Pic pic = pics.get(i);
                    if (!TextViewUtils.isNullOrEmpty(pic.getUrl()))
                    {
                        picUrls.add(pic.getUrl());
                    }
                }
            }
            // getInt returns 0 when no position was passed, so the pager then opens on the first
            // picture.
            int p = extras.getInt(EXTRA_POSITION);

            viewPager = findViewById(R.id.view_pager);
            PicPagerAdapter adapter = new PicPagerAdapter(picUrls);
            viewPager.setAdapter(adapter);
            // The listener is added after setCurrentItem, so it does not fire for the initial
            // page; the explicit updateCounter call below sets the first label.
            viewPager.setCurrentItem(p);
            // The counter follows the page the user swipes to.
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
            {
                @Override
                public void onPageSelected(int position)
                {
                    updateCounter();
                }
            });

            updateCounter();
        }
    }

    private void updateCounter()
    {
        // The counter is 1-based: current item 0 with 3 URLs shows "1/3".
        topBarStartText.setText(String.format(Locale.getDefault(), "%1$d/%2$d", viewPager.getCurrentItem() + 1, picUrls.size()));
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v.getId() == R.id.top_bar_end_container)
        {
            String url = picUrls.get(viewPager.getCurrentItem());
            // URLs starting with "http", https included, ask for confirmation first; any other
            // string is removed without a dialog.
            if (url.startsWith("http"))
            {
                new AlertDialog.Builder(getHostContext())
                        .setMessage("确定删除图片吗？")
                        .setPositiveButton(R.string.sure, (d, w) -> onDeleteConfirmed(d, w))
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                        .show();
            } else
            {
                deleteCurrentPic();
            }
        }
    }

    /**
     * The dialog and button arguments are not used; this method only lets the positive button's
     * lambda run the delete.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which)
    {
        deleteCurrentPic();
    }

    private void deleteCurrentPic()
    {
        // The result is set after every deletion, so the caller always gets the latest list,
        // however the screen is closed later.
        int pos = viewPager.getCurrentItem();
        picUrls.remove(pos);
        Intent data = new Intent();
        // The result gets its own copy of the list, so later removals from picUrls do not change
        // the list already placed in the intent.
        data.putStringArrayListExtra(EXTRA_PICS, new ArrayList<>(picUrls));
        setResult(Activity.RESULT_OK, data);
        if (picUrls.size() == 0)
        {
            finish();
        } else
        {
            int p = pos;
            // Clamps the page after removal: with 3 URLs, deleting index 2 leaves 2, so p becomes
            // 1; deleting index 0 keeps p at 0, which now shows the former second picture.
            if (pos >= picUrls.size())
            {
                p = picUrls.size() - 1;
            }
            // A new adapter is needed because each adapter holds its own copy of the list and
            // would not see the removal through notifyDataSetChanged.
            PicPagerAdapter adapter = new PicPagerAdapter(picUrls);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(p);
            updateCounter();
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_credit_auth_pics;
    }

    @Override
    protected void initView()
    {
    }

    @Override
    protected int getTitleRes()
    {
        return 0;
    }

    /**
     * Builds one ImageView per page on demand and removes it when the pager drops the page; the
     * view itself serves as the page key.
     */
    private class PicPagerAdapter extends PagerAdapter
    {
        /**
         * A copy of picUrls, so a removal cannot change the count of a pager still on screen.
         */
        private List<String> pics;

        PicPagerAdapter(List<String> pics)
        {
            // The list is copied here, so this adapter's count stays fixed even after picUrls
            // changes.
            this.pics = new ArrayList<>(pics);
        }

        @Override
        public int getCount()
        {
            return pics != null ? pics.size() : 0;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {
            ImageView imageView = new AppCompatImageView(container.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.loadTransformedImage(imageView, pics.get(position));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object)
        {
            // POSITION_NONE makes ViewPager treat every page as changed on a data change, so it
            // destroys each page and creates it again instead of reusing it.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
        {
            // Matches because instantiateItem returns the ImageView it added as the page's key
            // object.
            return view == object;
        }
    }
}
