/*
 * Shows the screen that follows publishing a requirement, with a button that opens the progress
 * list and closes this screen. If the intent's "desc" extra equals the apply_success string, that
 * text is shown instead and the button is hidden.
 */
package com.briverex.benefit.hangzhou.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.base.BaseActivity;

public class PublishRequirementSuccessActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    topBarContainer.setVisibility(View.VISIBLE);
    // A missing extra gives null, so equals is false and the default layout text and button stay.
    if (getString(R.string.apply_success).equals(getIntent().getStringExtra("desc"))) {
      ((TextView) findViewById(R.id.tv_desc)).setText(R.string.apply_success);
      findViewById(R.id.btn_apply).setVisibility(View.GONE);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_publish_requirement_success;
  }

  @Override
  protected int getTitleRes() {
    return 0;
  }

  @Override
  protected void initView() {
    findViewById(R.id.btn_apply).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.btn_apply:
        // finish removes this screen, so pressing back from the progress list does not return
        // here.
        startActivity(new Intent(getHostContext(), ProgressListActivity.class));
        finish();
        break;
    }
  }
}
