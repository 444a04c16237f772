package com.briverex.benefit.hangzhou.api;

import com.briverex.benefit.hangzhou.entity.AccountInfo;
import com.briverex.benefit.hangzhou.entity.AuthInfo;
import com.briverex.benefit.hangzhou.entity.BankItem;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.entity.DictContent;
import com.briverex.benefit.hangzhou.entity.FinanceDetails;
import com.briverex.benefit.hangzhou.entity.FinanceItem;
import com.briverex.benefit.hangzhou.entity.FinanceProgress;
import com.briverex.benefit.hangzhou.entity.FinanceProgressDetails;
import com.briverex.benefit.hangzhou.entity.FinanceRequirement;
import com.briverex.benefit.hangzhou.entity.LoginInfo;
import com.briverex.benefit.hangzhou.entity.MainContent;
import com.briverex.benefit.hangzhou.entity.NewsInfoItem;
import com.briverex.benefit.hangzhou.entity.PageInfo;

import java.util.ArrayList;

import io.reactivex.Observable;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Field;
import retrofit2.http.Query;

public interface FinanceApi {


    // HOME
    @GET("v1/home")
    Observable<CommonResponse<MainContent>> getMainContent(
            @Query("token") String token
    );

    // APPEND - 账号管理
    @FormUrlEncoded
    @POST("v1/user/info")
    Observable<CommonResponse<AccountInfo>> getAccountInfo(
            @Field("token") String token
    );

    // APPEND - 账号管理 - 修改登录密码
    @FormUrlEncoded
    @POST("v1/user/updPassword")
    Observable<CommonResponse<Object>> changePassword(
            @Field("passwordOld") String passwordOld,
            @Field("passwordNew") String passwordNew
    );

    // APPEND 忘记密码
    @FormUrlEncoded
    @POST("v1/password/sendSms")
    Observable<CommonResponse<Object>> getVerifyCode(
            @Field("phone") String telephone
    );

    // APPEND 忘记密码
    @FormUrlEncoded
    @POST("v1/password/verifySms")
    Observable<CommonResponse<Object>> checkVerifyCode(
            @Field("phone") String telephone, @Field("smsCode") String smsCode
    );

    // APPEND 忘记密码
    @FormUrlEncoded
    @POST("v1/password/update")
    Observable<CommonResponse<Object>> updatePassword(
            @Field("accessToken") String accessToken, @Field("password") String password, @Field("phone") String telephone
    );

    // APPEND - 账号管理 - 已授权列表
    @FormUrlEncoded
    @POST("v1/authorized/list")
    Observable<CommonResponse<AuthInfo>> getAuthInfo(
            @Field("token") String token
    );

    // LOGIN
    @FormUrlEncoded
    @POST("v1/login/verify")
    Observable<CommonResponse<LoginInfo>> login(
            @Field("username") String username,
            @Field("password") String password
    );

    // REGISTER
    @FormUrlEncoded
    @POST("v1/reg/sendSms")
    Observable<CommonResponse<Object>> getVerifyCode(
            @Field("username") String accountName, @Field("phone") String telephone
    );

    // REGISTER
    @FormUrlEncoded
    @POST("v1/reg/submit")
    Observable<CommonResponse<Object>> register(
            @Field("username") String username,
            @Field("password") String password,
            @Field("phone") String phone, @Field("smsCode") String smsCode
    );

    // COMMON LOGOUT
    @FormUrlEncoded
    @POST("v1/login/out")
    Observable<CommonResponse<Object>> logout(
            @Field("token") String token
    );

    // AUTH - 1.1 企业身份认证
    @FormUrlEncoded
    @POST("v1/identify/enterprise/submit")
    Observable<CommonResponse<Object>> companyAuth(
            @Field("creditCode") String creditCode,
            @Field("enterpriseName") String enterpriseName,
            @Field("legalPersonCid") String legalPersonCid,
            @Field("legalPersonName") String legalPersonName);

    // AUTH - 1.2 法人身份认证 - 验证码
    @FormUrlEncoded
    @POST("v1/identify/legalPerson/sendSms")
    Observable<CommonResponse<Object>> sendSmsCode(
            @Field("phone") String phone
    );

    // AUTH - 1.2 法人身份认证 - 提交
    @FormUrlEncoded
    @POST("v1/identify/legalPerson/submit")
    Observable<CommonResponse<Object>> realNameAuth(
            @Field("bankCard") String bankCard,
            @Field("legalPersonCid") String legalPersonCid,
            @Field("legalPersonName") String legalPersonName,
            @Field("phone") String phone,
            @Field("smsCode") String smsCode);

    // DICTIONARY
    @GET("v1/dict/findItems")
    Observable<CommonResponse<DictContent>> fetchDict(
            @Query("token") String token
    );

    // APPEND 新闻资讯列表
    @FormUrlEncoded
    @POST("v1/news/list")
    Observable<CommonResponse<PageInfo<NewsInfoItem>>> requestPage(
            @Field("newsType") String newsType, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("token") String token
    );

    /**
     * The body type is Object, so only the CommonResponse wrapper is typed. Callers must read the
     * outcome from the wrapper rather than from data.
     */
    @FormUrlEncoded
    @POST("v1/financing/checkExistDemand")
    Observable<CommonResponse<Object>> checkFinancingStatus(
            @Field("token") String token
    );

    /**
     * Unlike checkFinancingStatus, this call maps data to FinanceRequirement, so the response must fit
     * that class's fields.
     */
    @FormUrlEncoded
    @POST("v1/financing/getTempDemand")
    Observable<CommonResponse<FinanceRequirement>> fetchRequirement(
            @Field("token") String token
    );

    // APPEND - 融资进展
    @FormUrlEncoded
    @POST("v1/financing/info")
    Observable<CommonResponse<ArrayList<FinanceProgressDetails>>> queryProgress(
            @Field("applyId") String applyId
    );

    // APPEND - 融资回撤
    @FormUrlEncoded
    @POST("v1/financing/recallDemand")
    Observable<CommonResponse<Object>> cancelProgress(
            @Field("applyId") String applyId
    );

    // APPEND - 融资列表
    @FormUrlEncoded
    @POST("v1/financing/list")
    Observable<CommonResponse<PageInfo<FinanceProgress>>> getProgressList(
            @Field("pageNum") int pageNum,
            @Field("pageSize") int pageSize
    );

    // APPEND - 融资列表 - 提交融资申请
    @FormUrlEncoded
    @POST("v1/financing/postPublicDemand")
    Observable<CommonResponse<Object>> publishRequirement(
            @Field("token") String token
    );

    /**
     * The product id is sent under the key "pid" here and in getBankList, but under "productId"
     * in getProductDetails. Keep each key as written when touching these calls.
     */
    @FormUrlEncoded
    @POST("v1/financing/submitApply")
    Observable<CommonResponse<Object>> applyProduct(
            @Field("insCode") String insCode,
            @Field("pid") String productId
    );

    /**
     * The form keys are the annotation strings, not the parameter names. Renaming a parameter
     * changes nothing on the wire, but editing a key string such as "finactingUse" changes what
     * the server receives. Amount and term go out as text, so the caller decides their format.
     * Neither this call nor the 8-argument submitRequirement declares a token field.
     */
    @FormUrlEncoded
    @POST("v1/financing/submitDemand")
    Observable<CommonResponse<Object>> submitRequirement(
            @Field("finactingUse") String finactingUse, @Field("financingAmount") String financingAmount, @Field("financingTerm") String financingTerm, @Field("guaranteeType") String guaranteeType, @Field("projectDesc") String projectDesc, @Field("remark") String remark
    );

    /**
     * Same fields as the 6-argument submitRequirement plus insCode and pid, so one call both records the demand and
     * applies to a product. Fields left null are omitted from the form body by Retrofit, not sent
     * as empty values.
     */
    @FormUrlEncoded
    @POST("v1/financing/submitDemandApply")
    Observable<CommonResponse<Object>> submitRequirement(
            @Field("finactingUse") String finactingUse, @Field("financingAmount") String financingAmount, @Field("financingTerm") String financingTerm, @Field("guaranteeType") String guaranteeType, @Field("insCode") String insCode, @Field("pid") String productId, @Field("projectDesc") String projectDesc, @Field("remark") String remark
    );

    // APPEND - 融资服务 - 搜索
    @GET("v1/search")
    Observable<CommonResponse<PageInfo<FinanceItem>>> searchProducts(
            @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("searchStr") String content
    );

    // 融资服务
    @FormUrlEncoded
    @POST("v1/finance/list")
    Observable<CommonResponse<PageInfo<FinanceItem>>> productPage(
            @Field("guaranteeMode") String guaranteeMode, @Field("loanExpire") String loanExpire, @Field("loanRate") String loanRate, @Field("loanQuota") String loanQuota, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("search") String search
    );

    // APPEND - 融资匹配列表
    @FormUrlEncoded
    @POST("v1/finance/matchList")
    Observable<CommonResponse<PageInfo<FinanceItem>>> getMatchedProducts(
            @Field("pageNum") int pageNum, @Field("pageSize") int pageSize
    );

    // APPEND - 融资详情
    @FormUrlEncoded
    @POST("v1/finance/info")
    Observable<CommonResponse<FinanceDetails>> getProductDetails(
            @Field("productId") String productId, @Field("token") String token
    );

    // APPEND - 融资详情 - 融资方案 - 银行列表
    @FormUrlEncoded
    @POST("v1/finance/findBankList")
    Observable<CommonResponse<ArrayList<BankItem>>> getBankList(
            @Field("pid") String productId, @Field("token") String token
    );
}
