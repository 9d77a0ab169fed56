/*
 * Zoom screen for a favorite item. It overrides setItemDB and getImage from BaseItemZoomView so
 * that both use FavoriteItemDB, and getImage decodes the stored image of the record for dbId. On
 * create it flags the shared viewing logger as zoomed. Resume and pause start and stop
 * LogOnWatcher.
 */
package kr.co.garberex.arathi.customer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import kr.co.garberex.arathi.common.UserGraphics;
import kr.co.garberex.arathi.customer.ItemViewingLogger;
import kr.co.garberex.arathi.customer.LogOnWatcher;
import kr.co.garberex.arathi.database.FavoriteItemDB;
import kr.co.garberex.arathi.view.BaseItemZoomView;

public class FavoriteItemZoomView extends BaseItemZoomView{
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ItemViewingLogger.getInstance(context).zoomed = true;
    }

    @Override
    public void setItemDB() {
        itemDB = FavoriteItemDB.getInstance(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogOnWatcher.getInstance(context).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogOnWatcher.getInstance(context).stop();
    }

    @Override
    public Bitmap getImage() {
        // itemDB is cast back to FavoriteItemDB, the type setItemDB stores in it, to reach
        // getRecord.
        return UserGraphics.toBitmap(((FavoriteItemDB)itemDB).getRecord(dbId).image);
    }
}
