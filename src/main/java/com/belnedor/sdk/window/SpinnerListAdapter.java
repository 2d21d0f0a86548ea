/*
 * Lists strings for a drop-down, showing each entry as one row with a single text view from the
 * spinner item layout. Recycled rows keep their text view in a tag holder, so the lookup only
 * happens when a row is first inflated.
 */
package com.belnedor.sdk.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnedor.sdk.center.MResource;

import java.util.List;

/**
 * 下拉列表显示的Adapter
 */
public class SpinnerListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is stored as given, so getCount and getView read its current contents.
     */
    private List<String> mData;

    public SpinnerListAdapter (Context context, List<String> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is just its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated with the parent, so its layout params fit the parent, but it is
            // not attached, because the list view adds it.
            convertView = LayoutInflater.from(mContext).inflate(MResource.getIdByLayout(mContext,
                    "game_sdk_item_spinner_list"), parent, false);
            viewHolder.tvName = (TextView) convertView.findViewById(MResource.getIdById(mContext, "tv_name"));
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder from the inflate branch.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(mData.get(position));

        return convertView;
    }

    private class ViewHolder {
        TextView tvName;
    }
}
