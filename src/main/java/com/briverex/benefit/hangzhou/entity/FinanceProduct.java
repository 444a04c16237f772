/*
 * Plain data holder for one entry in a financing product list: an id, a name, a logo URL, two rate
 * bounds, two time bounds and an amount, each with a getter and a setter. Fields start at 0 or
 * null, and no setter checks its value, so nothing keeps a begin value at or below its end value.
 */
package com.briverex.benefit.hangzhou.entity;

/**
 * 融资产品列表项（由 FinanceItem 转换而来）
 */
public class FinanceProduct {

    private int id;
    private String name;
    private String logoUrl;
    private double rateBegin;
    private double rateEnd;
    private int timeBegin;
    private int timeEnd;
    private int money;

    /**
     * Leaves every field at its default; values arrive only through the setters.
     */
    public FinanceProduct() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public double getRateBegin() {
        return rateBegin;
    }

    public void setRateBegin(double rateBegin) {
        this.rateBegin = rateBegin;
    }

    public double getRateEnd() {
        return rateEnd;
    }

    public void setRateEnd(double rateEnd) {
        this.rateEnd = rateEnd;
    }

    public int getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(int timeBegin) {
        this.timeBegin = timeBegin;
    }

    public int getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(int timeEnd) {
        this.timeEnd = timeEnd;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
