/*
 * Shows the change-record section: each row gives the date, change type, and before and after
 * text, with the unchanged parts greyed. The base class supplies the title and list; onCreateView
 * configures a non-scrolling list and an adapter whose bind step either draws a diff or greys
 * empty sides. setChangeSpans computes the diff once per entry with DiffMatcher and caches the
 * resulting spans on the Alt, so later rebinds of the same entry skip the diff. onViewCreated adds
 * the entries and writes the title with their count.
 */
package com.briverex.benefit.hangzhou.my.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.my.bean.Alt;
import com.briverex.benefit.hangzhou.my.bean.CreditReport;
import com.briverex.benefit.hangzhou.utils.ColorUtils;
import com.briverex.benefit.hangzhou.utils.DensityUtils;
import com.briverex.benefit.hangzhou.utils.DiffMatcher;
import com.briverex.benefit.hangzhou.utils.TextViewUtils;
import com.briverex.benefit.hangzhou.widget.BorderTextView;
import com.briverex.benefit.hangzhou.widget.decoration.DividerItemDecoration;

import java.util.LinkedList;

/**
 * 变更记录
 */
public class ChangeRecordFragment extends CreditReportFragment {

    public static final String TAG = ChangeRecordFragment.class.getSimpleName();

    private BaseQuickAdapter<Alt, BaseViewHolder> adapter;
    /**
     * Resolved once when the fragment object is built. It is used both for equal diff segments and
     * for empty before or after text.
     */
    private final int grayColor = ColorUtils.getColor(R.color.gray_999999);
    public static ChangeRecordFragment newInstance(CreditReport creditReport) {
        Bundle args = new Bundle();
        args.putParcelable("data", creditReport);
        ChangeRecordFragment fragment = new ChangeRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must come first because recyclerView, rootView and titleView are assigned by the base
        // class here.
        super.onCreateView(inflater, container, savedInstanceState);
        recyclerView.setFocusable(false);
        // The list does not scroll itself, so it lays out at full height inside its parent.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDividerInset(DensityUtils.dp2px(rootView.getContext(), 15));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new BaseQuickAdapter<Alt, BaseViewHolder>(R.layout.item_list_change_record) {
            @Override
            protected void convert(BaseViewHolder helper, Alt item) {
                fillItem(helper, item);
            }

            protected void fillItem(BaseViewHolder helper, Alt item) {
                // Plain texts are set first. When both sides are non-empty, setChangeSpans then
                // replaces them with the highlighted spans.
                helper.setText(R.id.tv_time, item.getTime())
                        .setText(R.id.tv_type, item.getType())
                        .setText(R.id.tv_change_before, item.getBeforeText())
                        .setText(R.id.tv_change_after, item.getAfterText());
                // The type label gets onlyBorder true, while the two title labels get false. The
                // after-title is coloured from a literal colour, not a resource.
                BorderTextView typeView = helper.getView(R.id.tv_type);
                typeView.setOnlyBorder(true);
                typeView.setBorderColor(ColorUtils.getColor(R.color.blue_3586f9));
                typeView.setRadius(DensityUtils.dp2px(rootView.getContext(), 3));
                BorderTextView titleBefore = helper.getView(R.id.title_change_before);
                titleBefore.setOnlyBorder(false);
                titleBefore.setBorderColor(ColorUtils.getColor(R.color.blue_3586f9));
                titleBefore.setRadius(DensityUtils.dp2px(rootView.getContext(), 3));
                BorderTextView titleAfter = helper.getView(R.id.title_change_after);
                titleAfter.setOnlyBorder(false);
                titleAfter.setBorderColor(Color.parseColor("#F0AE5E"));
                titleAfter.setRadius(DensityUtils.dp2px(rootView.getContext(), 3));
                // A diff is drawn only when both sides have text; otherwise each empty side is
                // just greyed. A recycled row first gets the layout's text colour back.
                helper.setTextColor(R.id.tv_change_before, ColorUtils.getColor(R.color.black_333333))
                        .setTextColor(R.id.tv_change_after, ColorUtils.getColor(R.color.black_333333));
                if (!TextViewUtils.isNullOrEmpty(item.getBeforeText())
                        && !TextViewUtils.isNullOrEmpty(item.getAfterText())) {
                    setChangeSpans(helper.getView(R.id.tv_change_before), helper.getView(R.id.tv_change_after), item);
                }
                else {
                    // When only one side is empty, only that side is greyed. The other keeps the
                    // black colour just restored and plain text with no diff.
                    if (TextViewUtils.isNullOrEmpty(item.getBeforeText())) {
                        helper.setTextColor(R.id.tv_change_before, grayColor);
                    }
                    if (TextViewUtils.isNullOrEmpty(item.getAfterText())) {
                        helper.setTextColor(R.id.tv_change_after, grayColor);
                    }
                }
            };

        };
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CreditReport creditReport = args.getParcelable("data");

        // The first entry has both texts, so it takes the diff path. The two empty Alt entries
        // have null texts, so both of their sides take the grey path.
        Alt changeItem = new Alt();
        changeItem.setTime("2018-12-12");
        changeItem.setType("公司名称");
        changeItem.setBeforeText("四维新图科技有限公司");
        changeItem.setAfterText("易世代新图科技有限公司");
        adapter.addData(changeItem);
        adapter.addData(new Alt());
        adapter.addData(new Alt());
        // Formatted with the adapter's data size, 3 after the three addData calls.
        titleView.setText(getString(R.string.format_change_record, adapter.getData().size()));
    }

    /**
     * 变更前后相同的部分显示为灰色，结果缓存在条目中
     */
    private void setChangeSpans(TextView beforeView, TextView afterView, Alt item) {
        // Cache hit: once both spans are stored on the item, rebinding the same entry reuses them
        // instead of diffing again. An Alt restored from a Parcel has null spans and is
        // recomputed.
        if (item.getBeforeSpan()!= null && item.getAfterSpan()!= null) {
            beforeView.setText(item.getBeforeSpan());
            afterView.setText(item.getAfterSpan());
        }
        else {
            // A new DiffMatcher is made for each computation. cleanup runs on the same list before
            // any span is placed, so the loop below walks the list as cleanup leaves it.
            DiffMatcher diffMatcher = new DiffMatcher();
            LinkedList<DiffMatcher.DiffItem> diffItems = diffMatcher.computeDiff(item.getBeforeText(), item.getAfterText());
            diffMatcher.cleanup(diffItems);
            System.out.println(diffItems);
            // Both texts are non-empty here, since the caller only reaches this method when
            // neither side is null or empty.
            SpannableString beforeSpan = new SpannableString(item.getBeforeText());
            SpannableString afterSpan = new SpannableString(item.getAfterText());
            // Each EQUAL segment is greyed in both texts, while inserted and deleted parts keep
            // the view's default color. If 新图科技有限公司 comes back as EQUAL, it is greyed from index 2
            // in 四维新图科技有限公司 and from index 3 in 易世代新图科技有限公司.
            // Positions advance segment by segment: EQUAL and DELETE text stands in the before
            // text, EQUAL and INSERT text in the after text.
            int beforeIndex = 0, afterIndex = 0;
            for (int i = 0; i < diffItems.size(); i++) {
                DiffMatcher.DiffItem segment = diffItems.get(i);
                if (segment.operation == DiffMatcher.DiffOperation.EQUAL) {
                    beforeSpan.setSpan(new ForegroundColorSpan(grayColor), beforeIndex, beforeIndex + segment.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    afterSpan.setSpan(new ForegroundColorSpan(grayColor), afterIndex, afterIndex + segment.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (segment.operation != DiffMatcher.DiffOperation.INSERT) beforeIndex += segment.text.length();
                if (segment.operation != DiffMatcher.DiffOperation.DELETE) afterIndex += segment.text.length();
            }
            beforeView.setText(beforeSpan);
            afterView.setText(afterSpan);
            // Storing the spans on the item is what makes the check at the top of this method hit
            // on the next bind.
            item.setBeforeSpan(beforeSpan);
            item.setAfterSpan(afterSpan);
        }
    }
}
