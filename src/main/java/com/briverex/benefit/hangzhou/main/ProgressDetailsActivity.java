/*
 * Shows the history of one financing application, which arrives as the "progress" intent extra:
 * its id, loan amount, a ProgressView of stages and a newest-first list of steps. initView binds
 * the views and builds the adapter, and onCreate requests the details on an IO thread, handling
 * the reply on the main thread. onProgressResponse keeps one entry per status, feeds the statuses
 * to the ProgressView, then fills the list. When the application's status is "提交", a top-bar
 * action asks for confirmation, calls cancelProgress, and on code 200 finishes with RESULT_OK.
 */
package com.briverex.benefit.hangzhou.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.base.BaseActivity;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.entity.FinanceProgress;
import com.briverex.benefit.hangzhou.entity.FinanceProgressDetails;
import com.briverex.benefit.hangzhou.utils.ColorUtils;
import com.briverex.benefit.hangzhou.widget.ProgressView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ProgressDetailsActivity extends BaseActivity {


    @BindView(R.id.tv_identity)
    TextView tvIdentity;
    @BindView(R.id.iv_icon)
    ProgressView ivIcon;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_count)
    TextView tvCount;

    /**
     * Built in initView; onProgressResponse calls setList on it.
     */
    private BaseQuickAdapter<FinanceProgressDetails, BaseViewHolder> adapter;
    /**
     * Keyed by status, so a later entry with the same status replaces the earlier one but keeps
     * its original position: for statuses "提交", "受理", "提交" the order becomes "提交" (second entry),
     * then "受理".
     */
    private LinkedHashMap<String, FinanceProgressDetails> detailsByStatus = new LinkedHashMap<>();

    /**
     * Parses the server's full timestamp; shortTimeFormat turns it into a two-line "MM-dd" over
     * "HH:mm" label for each row.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat shortTimeFormat = new SimpleDateFormat("MM-dd\nHH:mm", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "progress" extra is required; its apply id selects which application is queried.
        FinanceProgress progress = getIntent().getParcelableExtra("progress");
        showLoading("正在获取数据");
        addDisposable(ApiClient.getHttpClient().queryProgress(progress.getApplyId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onProgressResponse(response),
                        e -> onProgressError(e)));
    }

    private void onProgressResponse(CommonResponse<ArrayList<FinanceProgressDetails>> response) {
        hideLoading();
        // Only code 200 counts as success; any other code shows the server's message and leaves
        // the list empty.
        if (response.getRespCode() == 200) {
            List<FinanceProgressDetails> details = response.getRespContent();
            for (FinanceProgressDetails item : details) {
                detailsByStatus.put(item.getStatus(), item);
            }
            // The response list is reused as the output, refilled with one entry per status in map
            // order.
            details.clear();
            for (Map.Entry<String, FinanceProgressDetails> e : detailsByStatus.entrySet()) {
                details.add(e.getValue());
            }
            // The icons are set before the reverse, so updateStatusIcons sees the last status
            // added to the map as the last element, while the list then shows it first.
            updateStatusIcons(details);
            Collections.reverse(details);
            adapter.setList(details);
        } else {
            showAlert(response.getRespMsg());
        }
    }

    /**
     * A failed request only hides the loading indicator; no message is shown.
     */
    private void onProgressError(Throwable e) {
        e.printStackTrace();
        hideLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_progress_details;
    }

    @Override
    protected int getTitleRes() {
        return R.string.financing_progress;
    }

    @Override
    protected void initView() {
        FinanceProgress progress = getIntent().getParcelableExtra("progress");
        // Revert is offered only while the application's status is exactly "提交".
        if (progress.getStatus().equals("提交")) {
            topBarEndContainer.setVisibility(View.VISIBLE);
            topBarEndText.setText(R.string.revert);
            topBarEndText.setTextColor(ColorUtils.getColor(R.color.black_333333));
            topBarEndText.setTextSize(14);
        }


        // The bound fields stay null until this call, so every use of tvIdentity, tvCount or
        // recyclerView must come after it.
        unbinder = ButterKnife.bind(this);
        tvIdentity.setText(getString(R.string.format_project_id, progress.getApplyId()));

        // The loan amount is multiplied by 10000 before display, e.g. 5 becomes 50000.
        ProgressListActivity.setAmountText(tvCount, progress.getLoanAmount() * 10000);

        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new BaseQuickAdapter<FinanceProgressDetails, BaseViewHolder>(R.layout.item_list_progress_details) {
            @Override
            protected void convert(BaseViewHolder helper, FinanceProgressDetails item) {
                int pos = helper.getAdapterPosition();
                // The top line is gone only for row 0 of a list with more than one row. The bottom
                // line is gone only for the last row. A single row keeps the top line only.
                helper.setGone(R.id.line_top, pos == 0 && getData().size() != 1)
                        .setGone(R.id.line_bottom, pos == getData().size() - 1)
                        .setText(R.id.tv_time, formatTime(item.getCreateDate()))
                        .setText(R.id.tv_title, item.getStatus())
                        .setText(R.id.tv_desc, item.getRemarks());
                // Only "拒绝" and "撤回" get the failed icon; every other status shows the success
                // icon.
                if (item.getStatus().equals("拒绝") || item.getStatus().equals("撤回")) {
                    helper.setImageResource(R.id.iv_state, R.drawable.ic_progress_detail_failed);
                } else {
                    helper.setImageResource(R.id.iv_state, R.drawable.ic_progress_detail_success);
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }


    /**
     * Returns an empty string when the text does not match timeFormat, so the row shows no time
     * instead of failing.
     */
    private String formatTime(String time) {
        try {
            Date date = timeFormat.parse(time);
            return shortTimeFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings back an existing ProgressListActivity and removes
     * activities above it, rather than stacking a new copy; this screen then finishes.
     */
    @OnClick(R.id.btn_view_all)
    public void onViewClicked() {
        startActivity(new Intent(getHostContext(), ProgressListActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the top-bar end container is handled here; other clicks are left to the base class.
        if (v.getId() == R.id.top_bar_end_container) {
            new AlertDialog.Builder(getHostContext())
                    .setMessage("您确定撤销吗？")
                    .setPositiveButton(R.string.sure, (dialog, which) -> onCancelConfirmed(dialog, which))
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        }
    }

    private void onCancelConfirmed(DialogInterface dialog, int which) {
        requestCancel();
    }

    private void requestCancel() {
        showLoading("正在撤销");
        // The apply id is read again from the intent extra rather than stored in a field.
        FinanceProgress progress = getIntent().getParcelableExtra("progress");
        addDisposable(ApiClient.getHttpClient().cancelProgress(progress.getApplyId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onCancelResponse(response),
                        e -> onCancelError(e)));
    }

    private void onCancelResponse(CommonResponse<Object> response) {
        hideLoading();
        if (response.getRespCode() == 200) {
            // RESULT_OK tells the caller the cancellation succeeded, so it can refresh.
            setResult(RESULT_OK);
            finish();
        } else {
            showAlert(response.getRespMsg());
        }
    }

    private void onCancelError(Throwable e) {
        e.printStackTrace();
        hideLoading();
    }

    /**
     * When the last status is "拒绝" or "撤回", the ProgressView gets the statuses actually passed,
     * with the count equal to their number. Otherwise it gets the four fixed stage names with the
     * count set to the number of entries, e.g. two entries give the four names and 2.
     */
    private void updateStatusIcons(List<FinanceProgressDetails> details) {
        // 被拒绝或撤回时按实际经过的状态显示
        if (!details.isEmpty() && (details.get(details.size() - 1).getStatus().equals("拒绝") ||
                details.get(details.size() - 1).getStatus().equals("撤回"))) {
            String[] statuses = new String[details.size()];
            for (int i = 0; i < details.size(); i++) {
                statuses[i] = details.get(i).getStatus();
            }
            ivIcon.setProgress(statuses, statuses.length);
        } else {
            String[] statuses = new String[]{"提交", "受理", "授信", "放款"};
            ivIcon.setProgress(statuses, details.size());
        }
    }
}
