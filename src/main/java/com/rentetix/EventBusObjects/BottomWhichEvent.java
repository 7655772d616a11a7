/*
 * Immutable EventBus message telling subscribers which bottom section (news, stocks, community) is
 * active.
 */
package com.rentetix.EventBusObjects;

public class BottomWhichEvent {
    private boolean isStocks,isNews,isCommunity;

    /**
     * Argument order is news, stocks, community, unlike the field order, so (false,true,false)
     * sets only isStocks.
     */
    public BottomWhichEvent(boolean isNews,boolean isStocks,boolean isCommunity) {
        this.isStocks = isStocks;
        this.isNews = isNews;
        this.isCommunity = isCommunity;
    }

    public boolean isCommunity() {
        return isCommunity;
    }

    public boolean isNews() {
        return isNews;
    }

    public boolean isStocks() {
        return isStocks;
    }
}
