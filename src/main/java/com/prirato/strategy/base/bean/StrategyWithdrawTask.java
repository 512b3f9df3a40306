package com.prirato.strategy.base.bean;

/**
 * One withdraw task of a strategy. Subclasses fill the fields from the server's answer.
 */
public class StrategyWithdrawTask {
    protected String mId;
    protected String mName;
    protected double mRewardAmount;
    protected int mFrequencyType;
    protected boolean isExtreme;

    /**
     * The id that withdraw and extremeWithdraw take as their task id.
     */
    public String getId() {
        return mId;
    }
}
