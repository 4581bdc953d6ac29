/*
 * Lists station search results by name, and on a tap opens the screen of every line serving that
 * station. setData swaps in a new result list and redraws the rows. The count, the rows and the
 * tap all read that one list by position, so a tapped row always maps to the station shown on it.
 */
package com.hikvision.mobilebus.adapter.bus;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.activity.AllBusLineActivity;
import com.hikvision.mobilebus.adapter.ViewHolder;
import com.hikvision.mobilebus.network.rsp.BusStation;

import java.util.List;

/**
 * Station search results. Tapping one lists every line through that station.
 */
public class SearchStationAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context mContext;

    private List<BusStation> mData;

    public SearchStationAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // There are no rows until setData runs, and setting null also gives an empty list.
        return mData == null ? 0 : mData.size();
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
            // The same one-line row as the line results and the history.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hik_view_search_info, null);
        }

        // The shared layout's line-name text view holds the station name here, which keeps these
        // rows looking like the others.
        TextView tvStation = ViewHolder.get(convertView, R.id.tv_bus_line_name);

        tvStation.setText(mData.get(position).getStationName());
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // AllBusLineActivity queries its lines by the station name.
        Intent intent = new Intent();
        intent.setClass(mContext, AllBusLineActivity.class);
        // Only the name is passed, under the "busstation" key, so two stations with the same name
        // open the same list.
        intent.putExtra("busstation", mData.get(position).getStationName());
        mContext.startActivity(intent);
    }

    /**
     * The new list replaces the old one, and notifyDataSetChanged redraws the visible rows from
     * it.
     */
    public void setData(List<BusStation> result) {
        mData = result;
        notifyDataSetChanged();
    }
}
