/*
 * Backs a cuisine autocomplete field. The adapter displays a working copy of the cuisines, and its
 * filter matches typed text against the full list held in list. performFiltering gathers the
 * matches, publishResults swaps them into the displayed copy, and convertResultToString puts the
 * chosen cuisine's name into the text box.
 */
package com.zennorel.tofoz.Adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.zennorel.tofoz.Model.CuisinesnewListModelRes;
import com.zennorel.tofoz.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAutoCompletCusineAdapter extends ArrayAdapter<CuisinesnewListModelRes> {
    private Context mContext;
    /**
     * Full cuisine list that every filter pass searches; filtering never changes it.
     */
    private ArrayList<CuisinesnewListModelRes> list;
    private LayoutInflater inflater = null;

    public SearchAutoCompletCusineAdapter(Context context, ArrayList<CuisinesnewListModelRes> list) {
        // The adapter shows a copy, so clearing it for a match leaves the full list to filter.
        super(context, 0, new ArrayList<>(list));
        this.mContext = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Filter getFilter() {
        return cuisineFilter;
    }

    @Override
    public CuisinesnewListModelRes getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getPosition(CuisinesnewListModelRes item) {
        return super.getPosition(item);
    }

    @SuppressLint("WrongViewCast")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and a new custom_list_row_text row is inflated only when none
        // is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_list_row_text, parent, false);
        }
        TextView rowTextView = convertView.findViewById(R.id.tv_rowTextView);

        CuisinesnewListModelRes cuisine =  getItem(position);
        // A null item leaves the recycled row showing its previous text.
        if (cuisine != null)
            rowTextView.setText(cuisine.getName());
        return convertView;

    }

    /**
     * Android runs performFiltering on a worker thread and then publishResults on the UI thread.
     */
    private Filter cuisineFilter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults oReturn = new FilterResults();
            List<CuisinesnewListModelRes> results = new ArrayList<CuisinesnewListModelRes>();

            // An empty or null constraint returns every cuisine.
            if (constraint == null || constraint.length() == 0)
                results.addAll(list);
            else {
                // The match is a case-insensitive substring test: the input is lowercased and
                // trimmed and names are lowercased, so " ind" matches "Indian" and "South Indian".
                String filterString = constraint.toString().toLowerCase().trim();

                for (CuisinesnewListModelRes cuisine : list) {
                    if (cuisine.getName().toLowerCase().contains(filterString))
                        results.add(cuisine);
                }
            }
            oReturn.values = results;
            oReturn.count = results.size();
            return oReturn;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Replaces the displayed copy with the matches before the refresh.
            clear();
            addAll((List<CuisinesnewListModelRes>) results.values);
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((CuisinesnewListModelRes) resultValue).getName();
        }
    };

}
