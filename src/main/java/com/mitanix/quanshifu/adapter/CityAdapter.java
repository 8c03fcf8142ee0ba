/*
 * Shows city entries as list rows by reusing ContactListAdapter's construction and supplying only
 * the per-row binding; the second constructor passes its section and header arrays straight
 * through to the parent.
 */
package com.mitanix.quanshifu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.util.ContactItemInterface;

import java.util.List;

public class CityAdapter extends ContactListAdapter {

    public CityAdapter(Context context, int layoutResource,
                        List<ContactItemInterface> list) {
        super(context, layoutResource, list);
    }

    public CityAdapter(Context context, int layoutResource,
                        List<ContactItemInterface> list, String[] sections, String[] sectionHeaderList) {
        super(context, layoutResource, list, sections, sectionHeaderList);
    }

    /**
     * Finds the cityName text view inside the row's infoRowContainer and shows the item's display
     * info, so the row layout must contain both ids.
     */
    @Override
    public void populateDataForRow(View parentView, ContactItemInterface item, int position) {
        ((TextView) parentView.findViewById(R.id.infoRowContainer).findViewById(R.id.cityName))
                .setText(item.getDisplayInfo());
    }

}
