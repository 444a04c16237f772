/*
 * Switches a screen between its content view and a shared result panel that shows an icon and a
 * message for no content, request failure or no internet. The panel lives in a ViewStub under
 * rootView and is inflated only the first time a non-content state is set. Showing content before
 * that just makes the content visible. setState records the state before it updates the views, and
 * clicks on the panel read that stored state to decide whether to call the retry listener.
 */
package com.briverex.benefit.hangzhou.widget;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.briverex.benefit.hangzhou.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 结果视图管理
 */

public class ResultStateHelper {
    @IntDef({STATE_CONTENT, STATE_NO_CONTENT, STATE_REQUEST_FAILURE, STATE_NO_INTERNET})
    @Retention(RetentionPolicy.SOURCE)
    @interface ResultState {
    }

    public static final int STATE_CONTENT = 0;
    public static final int STATE_NO_CONTENT = 1;
    public static final int STATE_REQUEST_FAILURE = 2;
    public static final int STATE_NO_INTERNET = 3;

    private View rootView;
    private View contentView;
    private ViewStub viewStub;
    private View resultView;
    /**
     * These are public but stay null until a non-content state first inflates the panel.
     */
    public ImageView iconView;
    public TextView messageView;
    private View.OnClickListener retryListener;

    @ResultState
    private int state;

    public ResultStateHelper(View rootView, View contentView) {
        this.rootView = rootView;
        this.contentView = contentView;
        // The root layout must contain default_view_stub. The stub is looked up here but is not
        // inflated until a result state is first needed.
        viewStub = this.rootView.findViewById(R.id.default_view_stub);
    }

    public void setOnRetryListener(View.OnClickListener onRetryListener) {
        retryListener = onRetryListener;
    }

    public void setState(@ResultState final int state) {
        this.state = state;
        // A value outside the four constants is stored but changes no view.
        switch (state) {
            case STATE_CONTENT:
                showContent();
                break;

            case STATE_NO_CONTENT:
                showNoContent();
                break;

            case STATE_REQUEST_FAILURE:
                showRequestFailure();
                break;

            case STATE_NO_INTERNET:
                showNoInternet();
                break;
        }
    }

    private void showContent() {
        contentView.setVisibility(View.VISIBLE);
        if (resultView != null) {
            resultView.setVisibility(View.GONE);
        }
    }

    /**
     * The resultView null check keeps inflate from running twice; a ViewStub removes itself from
     * its parent when inflated and cannot be inflated again. The icon and message views are looked
     * up from rootView after inflation, so they must be reachable from it.
     */
    private void ensureResultViews() {
        if (resultView == null) {
            viewStub.inflate();
            resultView = rootView.findViewById(R.id.layout_request_result);
            resultView.setOnClickListener(resultClickListener);
        }

        if (iconView == null) {
            iconView = rootView.findViewById(R.id.result_icon_view);
        }

        if (messageView == null) {
            messageView = rootView.findViewById(R.id.result_message_view);
        }
    }

    private void showNoContent() {
        contentView.setVisibility(View.GONE);
        ensureResultViews();
        iconView.setImageResource(R.drawable.ic_result_no_content);
        messageView.setText(R.string.result_no_content);
        resultView.setVisibility(View.VISIBLE);
    }

    private void showRequestFailure() {
        contentView.setVisibility(View.GONE);
        ensureResultViews();
        iconView.setImageResource(R.drawable.ic_result_request_failure);
        messageView.setText(R.string.result_request_failure);
        resultView.setVisibility(View.VISIBLE);
    }

    private void showNoInternet() {
        contentView.setVisibility(View.GONE);
        ensureResultViews();
        iconView.setImageResource(R.drawable.ic_result_no_internet);
        messageView.setText(R.string.result_no_internet);
        resultView.setVisibility(View.VISIBLE);
    }

    private View.OnClickListener resultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps in the no-content state are swallowed. Only the two error states forward the
            // tap, with the panel view, to the retry listener.
            if (state == STATE_REQUEST_FAILURE || state == STATE_NO_INTERNET) {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        }
    };
}
