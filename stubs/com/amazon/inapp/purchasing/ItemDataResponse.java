// Stand-in for the Amazon Appstore's answer to an item data request.
package com.amazon.inapp.purchasing;

import java.util.Map;

public class ItemDataResponse {
    /**
     * This stub has no SUCCESSFUL_WITH_UNAVAILABLE_SKUS status, unlike the Amazon API.
     */
    public enum ItemDataRequestStatus { SUCCESSFUL, FAILED }

    private final ItemDataRequestStatus mStatus;
    private final Map<String, Item> mItemData;

    ItemDataResponse(ItemDataRequestStatus status, Map<String, Item> itemData) {
        mStatus = status;
        mItemData = itemData;
    }

    public ItemDataRequestStatus getItemDataRequestStatus() {
        return mStatus;
    }

    public Map<String, Item> getItemData() {
        return mItemData;
    }
}
