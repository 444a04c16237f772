/*
 * Lets a user pick one image for each of four credit-authorization sections, shows each image in a
 * horizontal list, and sends the images to the server. Each section pairs a RecyclerView adapter
 * with a form key by array index, and a placeholder item stands in whenever a section is empty.
 * Tapping a placeholder asks for storage permission, opens the Matisse picker, compresses the
 * picked image with Luban off the main thread and puts it in the list. Tapping a picture opens
 * CreditAuthPicsActivity, and the list it returns replaces the section. The shared field
 * currentIndex records which section a pending result belongs to, so it is set before any picker
 * or viewer is launched. In update mode the existing images are loaded from the server and each
 * new pick is uploaded on its own; otherwise the submit button sends all four at once, and
 * compressed temporary files are removed on destroy.
 */
package com.briverex.benefit.hangzhou.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.api.interceptor.LoggingInterceptor;
import com.briverex.benefit.hangzhou.base.BaseActivity;
import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.entity.AuthInfo;
import com.briverex.benefit.hangzhou.entity.AuthInfoItem;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.common2.FlagHolder;
import com.briverex.benefit.hangzhou.main.adapter.UploadPicsAdapter;
import com.briverex.benefit.hangzhou.main.bean.Pic;
import com.briverex.benefit.hangzhou.main.bean.PicSelector;
import com.briverex.benefit.hangzhou.utils.JsonUtils;
import com.briverex.benefit.hangzhou.utils.DensityUtils;
import com.briverex.benefit.hangzhou.utils.matisse.GlideEngine;
import com.briverex.benefit.hangzhou.utils.matisse.ImageSizeLimit;
import com.briverex.benefit.hangzhou.utils.FileUtils;
import com.briverex.benefit.hangzhou.widget.WordSpaceButton;
import com.briverex.benefit.hangzhou.widget.decoration.DividerItemDecoration;
import com.briverex.benefit.hangzhou.widget.spacing.SpacingDecoration;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Flowable;

public class CreditAuthActivity extends BaseActivity {

    /**
     * The base for the picker's maximum selection count: with only the placeholder shown (size 1),
     * 1 - (1 - 1) = 1 image may be picked.
     */
    private static final int MAX_PICS_PER_SECTION = 0x01;
    /**
     * Request code that routes picker results in onActivityResult, kept apart from
     * CreditAuthPicsActivity.REQUEST_CODE.
     */
    private static final int REQUEST_CODE_MATISSE = 0x999;

    /**
     * Content type given to every image part in both multipart uploads.
     */
    private static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");

    @BindView(R.id.tv_title_company)
    AppCompatTextView tvTitleCompany;
    @BindView(R.id.rv_pic_company)
    RecyclerView rvPicCompany;
    @BindView(R.id.tv_title_legal_person)
    AppCompatTextView tvTitleLegalPerson;
    @BindView(R.id.rv_pic_legal_person)
    RecyclerView rvPicLegalPerson;
    @BindView(R.id.tv_title_legal_person_pos)
    AppCompatTextView tvTitleLegalPersonPos;
    @BindView(R.id.rv_pic_legal_person_pos)
    RecyclerView rvPicLegalPersonPos;
    @BindView(R.id.tv_title_legal_person_neg)
    AppCompatTextView tvTitleLegalPersonNeg;
    @BindView(R.id.rv_pic_legal_person_neg)
    RecyclerView rvPicLegalPersonNeg;
    @BindView(R.id.btn_submit)
    WordSpaceButton btnSubmit;

    /**
     * Named references to the same four adapters held in adapters; the click handlers use these,
     * while the result, submit and upload code goes through the array.
     */
    private UploadPicsAdapter companyAdapter;
    private UploadPicsAdapter legalPersonAdapter;
    private UploadPicsAdapter legalPersonPosAdapter;
    private UploadPicsAdapter legalPersonNegAdapter;

    /**
     * Section order is fixed: 0 company, 1 legal person, 2 the rvPicLegalPersonPos list, 3 the
     * rvPicLegalPersonNeg list. submitPics pairs adapters[i] with formKeys[i], so the two arrays
     * must stay aligned.
     */
    private UploadPicsAdapter[] adapters = new UploadPicsAdapter[4];
    /**
     * Multipart field names by section index; uploadSingleFile also sends one as the fileType
     * value, so a pick in section 3 is sent with fileType legalPersonID.
     */
    private String[] formKeys = {"creditCert", "legalPersonCreditCert", "controlCreditCert", "legalPersonID"};

    /**
     * Every compressed file produced by the picker flow, kept so onDestroy can remove the ones
     * FileUtils.shouldDelete accepts.
     */
    private List<File> tempFiles = new ArrayList<>();

    /**
     * Section that the next picker or viewer result belongs to, used directly as an index into
     * adapters; it stays -1 until a click handler or the server fill sets it.
     */
    private int currentIndex = -1;

    /**
     * True when the screen edits an existing authorization: submit is hidden, and each new pick is
     * uploaded at once.
     */
    private boolean isUpdate;

    /**
     * Built in onCreate and used for both multipart uploads, with a logging interceptor attached.
     */
    private OkHttpClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads btnSubmit, so the views must already be bound by initView before this point.
        isUpdate = getIntent().getBooleanExtra("mIsUpdate", false);
        btnSubmit.setVisibility(isUpdate ? View.GONE : View.VISIBLE);

        // In update mode the server's current images replace the placeholders once they load.
        if (isUpdate) {
            loadAuthInfo();
        }

        client = new OkHttpClient()
                .newBuilder()
                .addInterceptor(new LoggingInterceptor("LoggerInterceptor", true))
                .build();
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);

        // Only the first two titles get the tip text, so styleTipText finds the tip only there;
        // the other two titles still get their asterisk colored.
        tvTitleCompany.append(getString(R.string.three_pics_tip));
        tvTitleLegalPerson.append(getString(R.string.three_pics_tip));

        styleTipText(tvTitleCompany);
        styleTipText(tvTitleLegalPerson);
        styleTipText(tvTitleLegalPersonPos);
        styleTipText(tvTitleLegalPersonNeg);

        // Each section is set up the same way: a horizontal list, its own decoration, an adapter
        // stored at a fixed index of adapters, and a placeholder as the only item.
        rvPicCompany.setLayoutManager(new LinearLayoutManager(getHostContext(), LinearLayoutManager.HORIZONTAL, false));
        rvPicCompany.addItemDecoration(createPicDecoration());
        adapters[0] = companyAdapter = new UploadPicsAdapter(R.layout.item_list_pic);
        rvPicCompany.setAdapter(companyAdapter);
        companyAdapter.addData(new PicSelector(R.drawable.ic_select_pic));

        // Child clicks carry the item in the tag_data tag, which the handler checks to tell the
        // placeholder from a picture.
        companyAdapter.setOnItemChildClickListener(this::onCompanyPicClick);

        rvPicLegalPerson.setLayoutManager(new LinearLayoutManager(getHostContext(), LinearLayoutManager.HORIZONTAL, false));
        rvPicLegalPerson.addItemDecoration(createPicDecoration());
        adapters[1] = legalPersonAdapter = new UploadPicsAdapter(R.layout.item_list_pic);
        rvPicLegalPerson.setAdapter(legalPersonAdapter);
        legalPersonAdapter.addData(new PicSelector(R.drawable.ic_select_pic));

        legalPersonAdapter.setOnItemChildClickListener(this::onLegalPersonPicClick);

        rvPicLegalPersonPos.setLayoutManager(new LinearLayoutManager(getHostContext(), LinearLayoutManager.HORIZONTAL, false));
        rvPicLegalPersonPos.addItemDecoration(createPicDecoration());
        adapters[2] = legalPersonPosAdapter = new UploadPicsAdapter(R.layout.item_list_pic);
        rvPicLegalPersonPos.setAdapter(legalPersonPosAdapter);
        legalPersonPosAdapter.addData(new PicSelector(R.drawable.ic_id_card_pos));

        legalPersonPosAdapter.setOnItemChildClickListener(this::onLegalPersonPosPicClick);

        rvPicLegalPersonNeg.setLayoutManager(new LinearLayoutManager(getHostContext(), LinearLayoutManager.HORIZONTAL, false));
        rvPicLegalPersonNeg.addItemDecoration(createPicDecoration());
        adapters[3] = legalPersonNegAdapter = new UploadPicsAdapter(R.layout.item_list_pic);
        rvPicLegalPersonNeg.setAdapter(legalPersonNegAdapter);
        legalPersonNegAdapter.addData(new PicSelector(R.drawable.ic_id_card_neg));

        legalPersonNegAdapter.setOnItemChildClickListener(this::onLegalPersonNegPicClick);

    }

    /**
     * Handler for section 0; the other three differ only in index and adapter. fillPics and
     * addSelectorIfEmpty add the placeholder only to an empty list, so size is 1 here and the
     * picker allows one image. currentIndex is set first because onActivityResult reads it when
     * the result arrives.
     */
    private void onCompanyPicClick(BaseQuickAdapter adapter, View view, int position) {
        currentIndex = 0;
        if (view.getTag(R.id.tag_data) instanceof PicSelector) {
            requestStoragePermission(MAX_PICS_PER_SECTION - ((companyAdapter.getData().size()) - 1));
        } else {
            // Hands the viewer a copy of the list together with the tapped position; the list it
            // returns replaces this section's data in onActivityResult.
            CreditAuthPicsActivity.start(getActivityInstance(), new ArrayList<>(companyAdapter.getData()), position);
        }
    }

    private void onLegalPersonPicClick(BaseQuickAdapter adapter, View view, int position) {
        currentIndex = 1;
        if (view.getTag(R.id.tag_data) instanceof PicSelector) {
            requestStoragePermission(MAX_PICS_PER_SECTION - ((legalPersonAdapter.getData().size()) - 1));
        } else {
            CreditAuthPicsActivity.start(getActivityInstance(), new ArrayList<>(legalPersonAdapter.getData()), position);
        }
    }

    private void onLegalPersonPosPicClick(BaseQuickAdapter adapter, View view, int position) {
        currentIndex = 2;
        if (view.getTag(R.id.tag_data) instanceof PicSelector) {
            requestStoragePermission(MAX_PICS_PER_SECTION - ((legalPersonPosAdapter.getData().size()) - 1));
        } else {
            CreditAuthPicsActivity.start(getActivityInstance(), new ArrayList<>(legalPersonPosAdapter.getData()), position);
        }
    }

    private void onLegalPersonNegPicClick(BaseQuickAdapter adapter, View view, int position) {
        currentIndex = 3;
        if (view.getTag(R.id.tag_data) instanceof PicSelector) {
            requestStoragePermission(MAX_PICS_PER_SECTION - ((legalPersonNegAdapter.getData().size()) - 1));
        } else {
            CreditAuthPicsActivity.start(getActivityInstance(), new ArrayList<>(legalPersonNegAdapter.getData()), position);
        }
    }

    /**
     * Rebuilds the title as a SpannableString: the first asterisk is colored, and the tip string
     * is grayed and set to 12sp. For a title "Licence*" followed by the tip, star is 7 and the tip
     * span starts at 8 and covers the tip's length. Spans already on the text are dropped because
     * only its plain string is reused.
     */
    private void styleTipText(TextView tv) {
        String text = tv.getText().toString();
        SpannableString textSpan = new SpannableString(text);
        int star = text.indexOf("*");
        if (star != -1) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FC9A9D"));
            textSpan.setSpan(colorSpan, star, star + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String tip = getString(R.string.three_pics_tip);
        int index = text.indexOf(tip);
        if (index != -1) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
            textSpan.setSpan(colorSpan, index, index + tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.sp2px(getHostContext(), 12.0F));
            textSpan.setSpan(sizeSpan, index, index + tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(textSpan);
    }

    /**
     * Returns a new decoration for each list. VERTICAL is passed to the constructor and then
     * replaced by HORIZONTAL to match the list direction. The 10dp left and right spacing and the
     * 10dp padding are converted to pixels for the display.
     */
    private DividerItemDecoration createPicDecoration() {
        DividerItemDecoration decoration = new DividerItemDecoration(getHostContext(), DividerItemDecoration.VERTICAL);
        decoration.setOrientation(DividerItemDecoration.HORIZONTAL);
        SpacingDecoration spacing = new SpacingDecoration(0);
        spacing.setLeft(DensityUtils.dp2px(getHostContext(), 10.0F));
        spacing.setRight(DensityUtils.dp2px(getHostContext(), 10.0F));
        decoration.setSpacing(spacing);
        decoration.setPadding(DensityUtils.dp2px(getHostContext(), 10.0F));
        return decoration;
    }

    /**
     * requestEachCombined emits one Permission covering both storage permissions, granted only
     * when both are; the subscription is registered through addDisposable.
     */
    private void requestStoragePermission(int maxCount) {
        addDisposable((new RxPermissions(getActivityInstance()))
                .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> openMatisse(maxCount, permission)));
    }

    /**
     * Opens the picker only when permission is granted. Capture is enabled and saves through the
     * app's file provider under the "credit" directory. maxCount caps the selection, and the
     * result comes back to onActivityResult under REQUEST_CODE_MATISSE.
     */
    private void openMatisse(int maxCount, Permission permission) {
        if (permission.granted) {
            Matisse.from(this)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)
                    .theme(R.style.Matisse_Dracula)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.briverex.benefit.hangzhou.fileprovider", "credit"))
                    .showSingleMediaType(true)
                    .maxSelectable(maxCount)
                    .addFilter(new ImageSizeLimit(320, 320, 5 * 1024 * 1024))
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(1)
                    .thumbnailScale(0.85f)
                    .originalEnable(false)
                    .imageEngine(new GlideEngine())
                    .forResult(REQUEST_CODE_MATISSE);
        } else {
            // Both branches show the same message, whether or not the system would still show a
            // rationale.
            if (permission.shouldShowRequestPermissionRationale) {
                showToastRes(R.string.permission_request_denied);
            } else {
                showToastRes(R.string.permission_request_denied);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: the target adapter is captured now, but addSelectorIfEmpty and
        // uploadSingleFile read currentIndex later, when compression finishes on the main thread.
        if (requestCode == REQUEST_CODE_MATISSE && resultCode == Activity.RESULT_OK && null != data) {
            List paths = Matisse.obtainPathResult(data);
            UploadPicsAdapter adapter = adapters[currentIndex];
            // Compression blocks, so it runs on the io scheduler; the list is filled back on the
            // main thread.
            addDisposable(Flowable.just(paths)
                    .observeOn(Schedulers.io())
                    .map(this::compressFiles)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(files -> fillPics(adapter, files)));
        } else if (requestCode == CreditAuthPicsActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK && null != data) {
            // Viewer result: the returned paths replace the section's list, and an empty result
            // restores the placeholder.
            ArrayList<String> images = data.getStringArrayListExtra("pics");
            UploadPicsAdapter adapter = adapters[currentIndex];
            adapter.getData().clear();
            for (int i = 0; i < images.size(); i++) {
                adapter.addData(new Pic(images.get(i)));
            }
            addSelectorIfEmpty();
        }
    }

    /**
     * Luban's get() compresses synchronously and returns the output files. The IOException it can
     * throw ends the stream with an error.
     */
    private List compressFiles(List list) throws IOException {
        return Luban.with(getHostContext()).load(list).get();
    }

    /**
     * Replaces the section's items with the compressed files, each inserted at position 0, so
     * files [a, b] are shown as [b, a]. The files are tracked in tempFiles for later deletion, and
     * in update mode the first shown item is uploaded at once.
     */
    private void fillPics(UploadPicsAdapter adapter, List files) {
        tempFiles.addAll(files);
        adapter.getData().clear();
        for (Object object : files) {
            File file = (File) object;
            adapter.addData(0, new Pic(file.getPath()));
        }
        addSelectorIfEmpty();
        if (isUpdate) {
            uploadSingleFile();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the compressed files made on this screen, but only those FileUtils.shouldDelete
        // accepts.
        for (File file : tempFiles) {
            if (FileUtils.shouldDelete(file)) {
                file.delete();
            }
        }
    }


    // Puts the selector placeholder back when the current list is empty
    private void addSelectorIfEmpty() {
        // Reads currentIndex, so callers must first set it to the section they just changed.
        // Sections 0 and 1 share one placeholder icon; sections 2 and 3 each have their own.
        UploadPicsAdapter adapter = adapters[currentIndex];
        if (adapter.getData().size() < 1) {
            if (currentIndex == 0 || currentIndex == 1) {
                adapter.addData(new PicSelector(R.drawable.ic_select_pic));
            } else if (currentIndex == 2) {
                adapter.addData(new PicSelector(R.drawable.ic_id_card_pos));
            } else if (currentIndex == 3) {
                adapter.addData(new PicSelector(R.drawable.ic_id_card_neg));
            }
        }
    }

    /**
     * ButterKnife binds this method to the submit button, which is hidden in update mode.
     */
    @OnClick({R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                checkPicsAndSubmit();
                break;
        }
    }

    /**
     * A section that holds only the placeholder has no picture, so the alert is shown at the first
     * such section and nothing is sent.
     */
    private void checkPicsAndSubmit() {
        for (UploadPicsAdapter adapter : adapters) {
            if (adapter.getData().size() == 1 && adapter.getData().get(0) instanceof PicSelector) {
                showAlert("请添加必须上传的图片");
                return;
            }
        }
        submitPics();
    }

    /**
     * Builds one multipart form with the first image of each section under its formKeys name, plus
     * a millisecond timestamp, and posts it with the user's token.
     */
    private void submitPics() {
        showLoading("正在提交数据");
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < adapters.length; i++) {
            // Item 0 is a picked image because checkPicsAndSubmit rejected any section that holds only
            // the placeholder.
            File file = new File(adapters[i].getData().get(0).getUrl());
            requestBodyBuilder.addFormDataPart(formKeys[i], file.getName(), RequestBody.create(MEDIA_TYPE_IMAGE, file));
        }
        requestBodyBuilder.addFormDataPart("timestamp", "" + System.currentTimeMillis());

        Request request = new Request.Builder()
                .header("token", BaseApplication.getInstance().getToken())
                .url(ApiClient.baseUrl + "v1/authorized/upload")
                .post(requestBodyBuilder.build())
                .build();

        // enqueue runs the call asynchronously; the loading indicator is hidden on both failure
        // and response.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                hideLoading();
                showAlert("数据提交失败");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                hideLoading();
                // With no body, nothing happens beyond hiding the indicator. A respCode other than
                // 200 shows the server's respMsg.
                if (response.body() != null) {
                    String json = response.body().string();

                    int respCode = JsonUtils.getInt(json, "respCode");
                    String respMsg = JsonUtils.getString(json, "respMsg");
                    if (respCode == 200) {
                        // On success a FlagHolder(true) event is posted, the success screen is
                        // opened and this screen closes.
                        EventBus.getDefault().post(new FlagHolder(true));
                        Intent intent = new Intent(getHostContext(), CreditAuthPreviewSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        showAlert(respMsg);
                    }
                }
            }
        });
    }

    /**
     * Called only in update mode; the request runs on io, and results are handled on the main
     * thread.
     */
    private void loadAuthInfo() {
        showLoading("正在获取数据");
        addDisposable(ApiClient.getHttpClient().getAuthInfo(BaseApplication.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAuthInfoLoaded, this::onLoadError));
    }

    /**
     * On respCode 200, each server list fills the section at the same index as its formKeys entry;
     * otherwise the server's message is shown.
     */
    private void onAuthInfoLoaded(CommonResponse<AuthInfo> response) {
        hideLoading();
        if (response.getRespCode() == 200) {
            fillPics(response.getRespContent().getInsAuthList(), adapters[0], 0);
            fillPics(response.getRespContent().getLegalPersonAuthList(), adapters[1], 1);
            fillPics(response.getRespContent().getControlPersonAuthList(), adapters[2], 2);
            fillPics(response.getRespContent().getLegalPersonCidAuthList(), adapters[3], 3);
        } else {
            showAlert(response.getRespMsg());
        }
    }

    /**
     * Logs, hides the loading indicator and tells the user.
     */
    private void onLoadError(Throwable t) {
        t.printStackTrace();
        hideLoading();
        showAlert("获取授权信息失败");
    }

    /**
     * Sets currentIndex as a side effect, because addSelectorIfEmpty reads it to pick the right
     * placeholder.
     */
    private void fillPics(List<AuthInfoItem> authList, UploadPicsAdapter adapter, int index) {
        this.currentIndex = index;
        adapter.getData().clear();
        // An empty server list leaves the section empty until addSelectorIfEmpty puts the
        // placeholder back.
        for (int i = 0; i < authList.size(); i++) {
            adapter.addData(new Pic(authList.get(i).getFilePath()));
        }
        addSelectorIfEmpty();
    }

    /**
     * Uploads item 0 of the current section, which fillPics has just made the newest compressed
     * file, as the "file" part, with the section's form key as fileType.
     */
    private void uploadSingleFile() {
        showLoading("正在更新图片");

        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(adapters[currentIndex].getData().get(0).getUrl());
        requestBodyBuilder.addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_IMAGE, file));
        requestBodyBuilder.addFormDataPart("fileType", formKeys[currentIndex]);
        requestBodyBuilder.addFormDataPart("timestamp", "" + System.currentTimeMillis());

        Request request = new Request.Builder()
                .header("token", BaseApplication.getInstance().getToken())
                .url(ApiClient.baseUrl + "v1/authorized/uploadSingleFile")
                .post(requestBodyBuilder.build())
                .build();

        // Unlike submitPics, success only shows a confirmation, and the screen stays open.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                hideLoading();
                showAlert("图片更新失败");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                hideLoading();
                if (response.body() != null) {
                    String json = response.body().string();

                    int respCode = JsonUtils.getInt(json, "respCode");
                    String respMsg = JsonUtils.getString(json, "respMsg");
                    if (respCode == 200) {
                        showAlert("图片更新成功");
                    } else {
                        showAlert(respMsg);
                    }
                }
            }
        });
    }

    /**
     * Layout holding the four title and list pairs and the submit button bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_auth;
    }

    @Override
    protected int getTitleRes() {
        return R.string.credit_auth;
    }
}
