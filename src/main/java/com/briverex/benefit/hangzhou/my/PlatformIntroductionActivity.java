/*
 * Shows a static screen about the platform: two paragraphs of description, a website line that
 * opens a browser when tapped, and a phone number line. ButterKnife fills the view fields in
 * initView, and onCreate then sets their text. indentFirstLine hides each paragraph's leading
 * marker so that it reads as an indent.
 */
package com.briverex.benefit.hangzhou.my;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.base.BaseActivity;

/**
 * <pre>
 *     desc   : 平台介绍页面
 * </pre>
 */
public class PlatformIntroductionActivity extends BaseActivity {

    /**
     * Filled by PlatformIntroductionActivity_ViewBinding by resource id, and set back to null by
     * its unbind.
     */
    @BindView(R.id.tv_platform_introduction)
    TextView tvPlatformIntroduction;
    @BindView(R.id.tv_company_website)
    TextView tvCompanyWebsite;
    @BindView(R.id.tv_contact_us)
    TextView tvContactUs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_platform_introduction;
    }

    @Override
    protected int getTitleRes() {
        return R.string.platform_introduction;
    }

    @Override
    protected void initView() {
        // ButterKnife.bind creates PlatformIntroductionActivity_ViewBinding for this activity,
        // which fills the three fields; the returned Unbinder is kept in the inherited unbinder
        // field.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three views are only used after super.onCreate returns, so binding has to have
        // happened by then.
        super.onCreate(savedInstanceState);
        // Each paragraph starts with the two-character marker, which indentFirstLine makes
        // transparent. The hidden glyphs keep their width, so they act as a first-line indent.
        tvPlatformIntroduction.setText(indentFirstLine("饕餮“杭州e融”金融综合服务平台是杭州市大力扶持中小微企业，推广实施“融资通畅工程”的重要举措，由示例主办单位牵头主办，杭州市政府直属国企示例运营单位建设和运营。杭州金融综合服务平台立足从供给侧引导金融资源支持实体经济发展， " +
                "健全优化金融机构与在杭中小微企业融资信息对接机制。"));
        // This paragraph begins with a newline, so the marker is found at index 1 and the
        // transparent span covers 1 to 3; for the first paragraph it covers 0 to 2.
        tvPlatformIntroduction.append(indentFirstLine("\n饕餮平台为杭州市中小微企业提供融资需求发布渠道，并与银行端各类型金融产品智能撮合匹配，综合运用政府部门、公共事业单位、金融机构、人行征信等数据，配套提供企业社会信用查询、信用评级、贷后监控、投融资政策支撑等一站式服务，力求化解中小微企业融资难融资贵、金融供求双方信息不对称等问题。"));
        tvCompanyWebsite.setText("https://www.platform.example");
        // The activity itself is the listener, and onClick reacts only to this view's id.
        tvCompanyWebsite.setOnClickListener(this);
        tvContactUs.setText("000-0000-0000");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if( v.getId() == R.id.tv_company_website ){
            Uri uri = Uri.parse("https://www.platform.example");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    // 段首两个占位字符设为透明，用作首行缩进
    private SpannableString indentFirstLine(@NonNull String content){
        SpannableString string = new SpannableString(content);
        // Content without the marker gives -1 here, and setSpan then throws on the negative range;
        // both callers include the marker.
        int startIndex = content.indexOf("饕餮");
        int endIndex = startIndex + 2;
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span from becoming
        // transparent as well.
        string.setSpan(colorSpan,startIndex,endIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

}
