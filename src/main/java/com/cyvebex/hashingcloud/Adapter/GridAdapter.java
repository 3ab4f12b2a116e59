/*
 * Supplies grid cells for a list of GridItem entries. Each cell shows the item's label text and
 * icon resource, and a recycled cell view is reused when the grid passes one back.
 */
package com.cyvebex.hashingcloud.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvebex.hashingcloud.R;

import java.util.ArrayList;

public class GridAdapter extends ArrayAdapter {

    Context context;
    TextView labelView;
    ImageView iconView;
    ArrayList<GridItem> arrayList;
    GridItem item;


    /**
     * The same list goes to ArrayAdapter, which takes its item count from it, and is kept here for
     * lookups by position in getView.
     */
    public GridAdapter(Context context,  ArrayList<GridItem> arrayList) {
        super(context,R.layout.grid_item, arrayList);
        this.context=context;
        this.arrayList=arrayList;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View view=convertView;

        // A new cell is inflated only when there is no recycled view; otherwise the old view is
        // overwritten with this position's label and icon.
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.grid_item, null);

        labelView = view.findViewById(R.id.one);
        iconView = view.findViewById(R.id.two);

        item = arrayList.get(position);

        labelView.setText(item.getLabelName());
        iconView.setImageResource(item.getProfile());

        return view;
    }
}
