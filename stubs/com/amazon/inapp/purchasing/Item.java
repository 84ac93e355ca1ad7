// Stand-in for an Amazon Appstore catalogue item: the stand-in store knows only each item's SKU,
// which it gives as the title, and no description or price.
package com.amazon.inapp.purchasing;

public class Item {
    private final String mTitle;

    Item(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return null;
    }

    public String getPrice() {
        return null;
    }
}
