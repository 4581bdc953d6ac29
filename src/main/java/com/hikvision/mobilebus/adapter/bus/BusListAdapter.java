/*
 * Backs a list of bus entries by inflating the same single-bus layout for every row; no row
 * content is bound from the data, and clicks are accepted but do nothing.
 */
package com.hikvision.mobilebus.adapter.bus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.hikvision.mobilebus.R;

import java.util.List;

public class BusListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

    private Context mContext;

    private List<String> mData;

    public BusListAdapter(Context context) {
        mContext = context;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public int getCount() {
        // Until setData supplies a list, the count falls back to six rows of the same layout; an
        // empty list gives none.
        return mData == null ? 6 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hik_view_single_bus_info, null);
        }

        return convertView;
    }

    public void setData(List<String> list) {
        mData = list;
        notifyDataSetChanged();
    }

}
