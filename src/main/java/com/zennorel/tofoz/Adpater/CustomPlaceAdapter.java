/*
 * Feeds a list of place entries to an AdapterView-style widget, with each row showing one entry's
 * place name. getView inflates a row only when no recycled view is passed in. It caches the row's
 * TextView in a holder stored as the view's tag, so later binds only look the holder up and set
 * its text. The caller's list is kept by reference, not copied.
 */
package com.zennorel.tofoz.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennorel.tofoz.Model.CustomPlaceModelList;
import com.zennorel.tofoz.R;

import java.util.ArrayList;

public class CustomPlaceAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater = null;
    ArrayList<CustomPlaceModelList> customPlaceModelLists;

    public CustomPlaceAdapter(Context mContext, ArrayList<CustomPlaceModelList> customPlaceModelLists) {
        this.mContext = mContext;
        this.customPlaceModelLists = customPlaceModelLists;
        // The inflater is fetched once here and reused for every row that getView inflates.
        inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return customPlaceModelLists.size();
    }

    @Override
    public Object getItem(int position) {
        return customPlaceModelLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerItemHolder drawerHolder;
        View view = convertView;
        // Only a null convertView leads to inflation, because a recycled row already carries its
        // holder in its tag.
        if (null == view) {
            view = inflater.inflate(R.layout.custom_user_selection, parent, false);
            drawerHolder = new DrawerItemHolder();
            drawerHolder.tv_title = view.findViewById(R.id.drawer_itemName);
            view.setTag(drawerHolder);
        } else {
            drawerHolder = (DrawerItemHolder) view.getTag();
        }
        // position must lie within 0..size()-1, matching getCount, or get throws
        // IndexOutOfBoundsException.
        CustomPlaceModelList dItem = customPlaceModelLists.get(position);
        drawerHolder.tv_title.setText(dItem.getPlacename());
        return view;
    }

    /**
     * Static holder, so it keeps no reference to the adapter and only caches the row's title view.
     */
    private static class DrawerItemHolder {
        TextView tv_title;
    }
}
