package com.prirato.strategy.base.bean;

/**
 * Header of a strategy config. Subclasses fill the fields from the server's answer.
 */
public class StrategyConfig {
    protected String mId;
    protected String mVersion;
    protected int mStrategyType;
    protected String mName;
    protected String mBeginTime;
    protected String mEndTime;
    protected String mAppId;
    protected String mPayRemark;
    protected String mAbGroup;
    protected int mAbId;

    public String getVersion() {
        return mVersion;
    }

    /**
     * Null unless a subclass fills it; an empty group means no A/B segment.
     */
    public String getAbGroup() {
        return mAbGroup;
    }

    public int getAbId() {
        return mAbId;
    }
}
