/*
 * Shows the favorite items as a grid tab, and tapping one opens FavoriteItemFullView for it.
 * getInstance keeps one shared fragment and overwrites the static context and tab index on each
 * call. onCreate, update and the click handler all read those fields, so getInstance must run
 * before the fragment is created. onCreate builds the static adapter and then calls update, which
 * passes the adapter, the tab and its title to UserThread.notify.
 */
package kr.co.garberex.arathi.customer.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import kr.co.garberex.arathi.common.UserApplication;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.common.UserThread;
import kr.co.garberex.arathi.customer.ItemViewingLogger;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.customer.view.adapter.MainViewAdapter;
import kr.co.garberex.arathi.view.adapter.FavoriteItemDBAdapter;

public class FavoriteItemFrag extends Fragment implements AdapterView.OnItemClickListener{
    private static int tabIndex;
    private static Context context;

    private static FavoriteItemFrag instance = null;

    public static FavoriteItemFrag getInstance(Context _context, int _tabIndex) {
        if (instance == null) {
            instance = new FavoriteItemFrag();
        }

        context = _context;
        tabIndex = _tabIndex;

        return instance;
    }

    private int thisView = R.layout.activity_grid;

    public static FavoriteItemDBAdapter adapter;

    private GridView gridView;
    private int THIS_REQUEST = 2245;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("DEBUG_JS", String.format("==%s==", getClass().getSimpleName().trim()));
        super.onCreate(savedInstanceState);

        adapter = new FavoriteItemDBAdapter(context);

        // Sets the first tab label through update, so creation and later refreshes go through the
        // same call.
        update();
    }

    /**
     * Does nothing while the adapter is null, i.e. before onCreate has run.
     */
    public static void update() {
        if (adapter != null) {
            UserThread.notify(context, adapter, MainView.actionBar.getTabAt(tabIndex), MainViewAdapter.MyTab.values()[tabIndex].getTitle());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup view = (ViewGroup) inflater.inflate(thisView, container, false);

        gridView = (GridView) view.findViewById(R.id.GridView_gridView);
        UserApplication.initializeGridView(context, gridView, 2, 5);
        gridView.setOnItemClickListener(this);

        gridView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, FavoriteItemFullView.class);
        // The full view looks the record up by database id, so the grid position is turned into
        // one here.
        intent.putExtra("key_itemDB_id", adapter.getDBid(position));
        startActivityForResult(intent, THIS_REQUEST);

        // Records that the viewing that follows started from the favorites tab.
        ItemViewingLogger.getInstance(context).from = UserGlobal.ClickedFrom.Favorite;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 431241 from this fragment's request calls update; any other code or request
        // is left alone.
        if (requestCode == THIS_REQUEST) {
            switch (resultCode) {
                case 431241:
                    update();
                    break;
                default:
                    break;
            }
        }
    }
}
