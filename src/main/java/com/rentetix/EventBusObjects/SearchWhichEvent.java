/*
 * Immutable EventBus message naming which search category a pager tab represents, posted by
 * fragments when their visibility hint changes.
 */
package com.rentetix.EventBusObjects;

public class SearchWhichEvent {
    private boolean isHeadlinesSearch,isTrendingSearch,isVideoSearch,isBookSearch,isProductSearch,isRoboSearch,isMagezineSearch,isCommunitySearch;

    /**
     * Parameter order is headlines, video, trending, book, magazine, product, robo, community,
     * which differs from the field order, so positional calls must follow this list; for example
     * (false,false,false,true,false,false,false,false) sets only isBookSearch, and a leading true
     * sets only isHeadlinesSearch.
     */
    public SearchWhichEvent(boolean isHeadlinesSearch, boolean isVideoSearch, boolean isTrendingSearch, boolean isBookSearch, boolean isMagezineSearch, boolean isProductSearch, boolean isRoboSearch, boolean isCommunitySearch) {
        this.isVideoSearch = isVideoSearch;
        this.isHeadlinesSearch = isHeadlinesSearch;
        this.isTrendingSearch = isTrendingSearch;
        this.isBookSearch = isBookSearch;
        this.isMagezineSearch = isMagezineSearch;
        this.isRoboSearch = isRoboSearch;
        this.isProductSearch = isProductSearch;
        this.isCommunitySearch = isCommunitySearch;
    }

    public boolean isBookSearch() {
        return isBookSearch;
    }

    public boolean isCommunitySearch() {
        return isCommunitySearch;
    }

    public boolean isHeadlinesSearch() {
        return isHeadlinesSearch;
    }

    public boolean isMagezineSearch() {
        return isMagezineSearch;
    }

    public boolean isProductSearch() {
        return isProductSearch;
    }

    public boolean isRoboSearch() {
        return isRoboSearch;
    }

    public boolean isTrendingSearch() {
        return isTrendingSearch;
    }

    public boolean isVideoSearch() {
        return isVideoSearch;
    }
}
