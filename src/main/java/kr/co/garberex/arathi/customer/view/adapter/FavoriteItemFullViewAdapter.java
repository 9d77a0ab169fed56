/*
 * A pager adapter for viewing favorite items, opened at the given database id. It fills in the
 * base class's hooks: the zoom screen class to launch, a flag set on the item-viewing logger when
 * zooming, and a refresh of FavoriteItemFrag.
 */
package kr.co.garberex.arathi.customer.view.adapter;

import android.content.Context;

import kr.co.garberex.arathi.customer.ItemViewingLogger;
import kr.co.garberex.arathi.customer.view.FavoriteItemFrag;
import kr.co.garberex.arathi.customer.view.FavoriteItemZoomView;
import kr.co.garberex.arathi.view.adapter.BaseFavoriteItemDBPagerAdapter;

public class FavoriteItemFullViewAdapter extends BaseFavoriteItemDBPagerAdapter {

    public FavoriteItemFullViewAdapter(Context context, int dbId) {
        super(context, dbId);
    }

    @Override
    public Class<?> getItemZoomView() {
        return FavoriteItemZoomView.class;
    }

    @Override
    public void setLoggerActionWhenZooming() {
        // Sets pauseEnabled to true when zooming; nothing in this adapter sets it back.
        ItemViewingLogger.getInstance(context).pauseEnabled = true;
    }

    @Override
    public void updateUI() {
        // A static call, so the refresh does not depend on any fragment instance held here.
        FavoriteItemFrag.update();
    }
}
