/*
 * Lists an array of color ints as swatches, one row per entry, and shows a check mark on the row
 * whose color equals the skin color held in BaseApplication.mPreference. getItem returns the entry
 * as a boxed int. Rows are recycled through a ViewHolder kept as the row's tag, so each bind must
 * reset both the swatch color and the check mark.
 */
package com.mitanix.quanshifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.app.BaseApplication;
import com.mitanix.quanshifu.view.RoundedImageView;

public class ModifyColorAdapter extends BaseAdapter {
    private Context mContext;
    private int[] colorArr;

    public ModifyColorAdapter(Context mContext, int[] colorArr) {
        this.mContext = mContext;
        this.colorArr = colorArr;
    }

    @Override
    public int getCount() {
        return colorArr.length;
    }

    @Override
    public Object getItem(int position) {
        return colorArr[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.modify_color_list_item, null);
            holder.color = (RoundedImageView) convertView.findViewById(R.id.motive_item_color);
            holder.selected = (ImageView) convertView.findViewById(R.id.motive_item_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind because a recycled row still shows the color of its previous position.
        holder.color.setBackgroundColor(colorArr[position]);

        // Visibility is set in both branches because a recycled row keeps its last state; the
        // comparison is on the full int, so a color differing only in alpha does not match.
        if (colorArr[position] == BaseApplication.mPreference.getSkinColorValue()) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView selected;
        public RoundedImageView color;
    }
}
