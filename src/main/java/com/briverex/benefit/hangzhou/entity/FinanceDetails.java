/*
 * Carries one financing product's full details: descriptive texts, the owning bank's code, name
 * and logo, an annual rate range as doubles, limit and term ranges as ints, and a guarantee type
 * code and text. Only getters are public, so values come in through the Parcel constructor or by
 * reflection. writeToParcel and the Parcel constructor share one sequence of eighteen fields: ten
 * strings, two doubles, four ints, then two strings.
 */
package com.briverex.benefit.hangzhou.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 产品详情信息
 */
public class FinanceDetails implements Parcelable {
    /**
     * 产品编码
     */
    private String productId;

    /**
     * 产品名
     */
    private String productName;
    /**
     * 产品介绍
     */
    private String productIntro;
    /**
     * 产品特点
     */
    private String productFeature;
    /**
     * 面向客户
     */
    private String productClient;
    /**
     * 申请条件
     */
    private String applyCondition;
    /**
     * 申请资料
     */
    private String applyData;
    /**
     * 所属银行编码
     */
    private String bankCode;
    /**
     * 所属银行名称
     */
    private String bankName;
    /**
     * 所属银行logo
     */
    private String bankLogo;
    /**
     * 年化利率开始
     */
    private double rateBegin;
    /**
     * 年化利率结束
     */
    private double rateEnd;
    /**
     * 额度范围起始
     */
    private int limitBegin;
    /**
     * 额度范围结束
     */
    private int limitEnd;
    /**
     * 期限开始
     */
    private int termBegin;
    /**
     * 期限结束
     */
    private int termEnd;
    /**
     * 担保类型编码
     */
    private String guaranteeTypeCode;
    /**
     * 担保类型
     */
    private String guaranteeTypeText;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductIntro() {
        return productIntro;
    }

    public String getProductFeature() {
        return productFeature;
    }

    public String getProductClient() {
        return productClient;
    }

    public String getApplyCondition() {
        return applyCondition;
    }

    public String getApplyData() {
        return applyData;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    /**
     * Rate bounds default to 0.0 when never set, so an unfilled product reports a range of 0.0 to
     * 0.0.
     */
    public double getRateBegin() {
        return rateBegin;
    }

    public double getRateEnd() {
        return rateEnd;
    }

    /**
     * Limits default to 0 when unset. Because they are ints, they hold whole numbers only.
     */
    public int getLimitBegin() {
        return limitBegin;
    }

    public int getLimitEnd() {
        return limitEnd;
    }

    public int getTermBegin() {
        return termBegin;
    }

    public int getTermEnd() {
        return termEnd;
    }

    public String getGuaranteeTypeCode() {
        return guaranteeTypeCode;
    }

    public String getGuaranteeTypeText() {
        return guaranteeTypeText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order is ten strings, then rateBegin and rateEnd, then the four ints, then the
        // guarantee code and text. Strings and primitives are laid out differently, so reading the
        // wrong kind at any position misreads everything after it.
        dest.writeString(this.productId);
        dest.writeString(this.productName);
        dest.writeString(this.productIntro);
        dest.writeString(this.productFeature);
        dest.writeString(this.productClient);
        dest.writeString(this.applyCondition);
        dest.writeString(this.applyData);
        dest.writeString(this.bankCode);
        dest.writeString(this.bankName);
        dest.writeString(this.bankLogo);
        // The doubles follow bankLogo. Moving them here requires the same move at the readDouble
        // calls in the constructor.
        dest.writeDouble(this.rateBegin);
        dest.writeDouble(this.rateEnd);
        dest.writeInt(this.limitBegin);
        dest.writeInt(this.limitEnd);
        dest.writeInt(this.termBegin);
        dest.writeInt(this.termEnd);
        // The guarantee pair is written last, after termEnd, and is read last as well.
        dest.writeString(this.guaranteeTypeCode);
        dest.writeString(this.guaranteeTypeText);
    }

    public FinanceDetails() {
    }

    /**
     * Mirrors writeToParcel one call per field. For example, the eleventh read is readDouble for
     * rateBegin because the eleventh write was writeDouble of rateBegin.
     */
    protected FinanceDetails(Parcel in) {
        this.productId = in.readString();
        this.productName = in.readString();
        this.productIntro = in.readString();
        this.productFeature = in.readString();
        this.productClient = in.readString();
        this.applyCondition = in.readString();
        this.applyData = in.readString();
        this.bankCode = in.readString();
        this.bankName = in.readString();
        this.bankLogo = in.readString();
        this.rateBegin = in.readDouble();
        this.rateEnd = in.readDouble();
        this.limitBegin = in.readInt();
        this.limitEnd = in.readInt();
        this.termBegin = in.readInt();
        this.termEnd = in.readInt();
        this.guaranteeTypeCode = in.readString();
        this.guaranteeTypeText = in.readString();
    }

    public static final Parcelable.Creator<FinanceDetails> CREATOR = new Parcelable.Creator<FinanceDetails>() {
        @Override
        public FinanceDetails createFromParcel(Parcel source) {
            return new FinanceDetails(source);
        }

        @Override
        public FinanceDetails[] newArray(int size) {
            return new FinanceDetails[size];
        }
    };
}
