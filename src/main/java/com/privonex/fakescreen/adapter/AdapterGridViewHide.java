/*
 * Binds each ItemApp in a list to a grid cell that shows its icon and name, plus a check mark
 * whose visibility follows the item's chosen flag. Recycled cells are reused through a view holder
 * stored in the cell's tag.
 */
package com.privonex.fakescreen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonex.fakescreen.R;
import com.privonex.fakescreen.item.ItemApp;

import java.util.ArrayList;

/**
 * Grid adapter for ItemApp items; a check mark shows when isChoose() is true.
 */
public class AdapterGridViewHide extends ArrayAdapter<ItemApp> {
    private Context mContext;

    public AdapterGridViewHide(Context context, int resource, ArrayList<ItemApp> objects) {
        super(context, resource, objects);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        ItemApp hideApp = getItem(position);
        // A new cell is inflated and its three child views are looked up once, then cached in the
        // tag. A recycled cell is assumed to carry the ViewHolder tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_hide, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imChoose = convertView.findViewById(R.id.im_choose);
            viewHolder.imIcon = convertView.findViewById(R.id.im_item_icon);
            viewHolder.tvName = convertView.findViewById(R.id.tv_item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set visibility because a recycled cell may still show the previous item's
        // state. GONE also removes the check mark from the layout.
        if (hideApp.isChoose()) {
            viewHolder.imChoose.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imChoose.setVisibility(View.GONE);
        }
        viewHolder.imIcon.setImageDrawable(hideApp.getIcon());
        viewHolder.tvName.setText(hideApp.getName());
        return convertView;
    }

    class ViewHolder {
        ImageView imIcon, imChoose;
        TextView tvName;
    }
}
