/*
 * Adapts a list of strings for a dropdown, giving each row a name and a delete icon. Taps on
 * either are forwarded to a listener along with the row position. Rows reuse views through a
 * ViewHolder kept in the view tag. Both listeners come from setters and must be set before any row
 * is tapped, because the click handlers call them without a check.
 */
package com.belnedor.sdk.window;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnedor.sdk.center.MResource;

import java.util.List;

public class LoginSpinnerAdapter extends BaseAdapter {

    private MyItemClickListener mItemClickListener, mDeleteListener;
    private Context mContext;
    /**
     * The list passed in is kept rather than copied, so the caller's changes show up on the next
     * refresh.
     */
    private List<String> mData;

    public LoginSpinnerAdapter(Context context, List<String> data){
        mContext = context;
        this.mData = data;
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
        // The item id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered, and its holder is stored in
        // the view's tag.
        if(convertView==null){

            holder = new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(MResource.getIdByLayout(mContext, "game_sdk_item_spinner_list"),
                    parent,false);
            holder.tvName = (TextView) convertView.findViewById(MResource.getIdById(mContext, "tv_name"));
            holder.ivDelete = (ImageView) convertView.findViewById(MResource.getIdById(mContext, "iv_delete"));
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // the last entry is shown centered, without a delete icon
        if (position == mData.size()-1){
            holder.tvName.setGravity(Gravity.CENTER);
            holder.tvName.setTextSize(16);
            holder.ivDelete.setVisibility(View.GONE);
        }else{
            // Both branches set gravity, text size and icon visibility because a recycled view may
            // still carry the last row's styling. With a single item, that item is the last one
            // and shows no delete icon.
            holder.tvName.setGravity(Gravity.CENTER_VERTICAL);
            holder.tvName.setTextSize(18);
            holder.ivDelete.setVisibility(View.VISIBLE);
        }

        holder.tvName.setText(mData.get(position));

        // New listeners are attached on every bind, so the captured position matches the row now
        // shown rather than the one the view was first made for.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onClick(v, position);
            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteListener.onClick(v, position);
            }
        });

        return convertView;
    }

    public void setItemClickListener(MyItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setDeleteListener(MyItemClickListener deleteClickListener) {
        this.mDeleteListener = deleteClickListener;
    }

    private class ViewHolder{
        TextView tvName;
        ImageView ivDelete;
    }

    public interface MyItemClickListener {
        public void onClick(View v, int position);
    }

}
