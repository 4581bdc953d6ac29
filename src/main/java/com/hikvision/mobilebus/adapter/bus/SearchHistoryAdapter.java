/*
 * Shows saved line searches (MapSearch records) as one-line rows of their key, and on a tap
 * reopens that line's station screen. The caller hands the records over through setData, which
 * replaces the held list and redraws. getCount, getView and onItemClick all index that same list
 * by row position. For taps to reach onItemClick, this adapter must also be set as the list's item
 * click listener.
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
import com.hikvision.mobilebus.activity.BusStationInfoActivity;
import com.hikvision.mobilebus.adapter.ViewHolder;
import com.hikvision.mobilebus.greendao.MapSearch;

import java.util.List;

/**
 * 搜索历史: the lines recorded by SearchBusAdapter. Tapping one opens it again.
 */
public class SearchHistoryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context mContext;

    private List<MapSearch> mData;

    public SearchHistoryAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // There are no rows until setData has run, so the list can be attached before any history
        // is loaded.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hik_view_search_info, null);
        }

        TextView tvLine = ViewHolder.get(convertView, R.id.tv_bus_line_name);

        // The row shows the saved key, which is the line name that was searched.
        tvLine.setText(mData.get(position).getKey());
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MapSearch data = mData.get(position);

        // Same extras as SearchBusAdapter sends for the line when it was searched.
        Intent intent = new Intent();
        intent.putExtra("lineId", data.getLineId());
        // A symmetry of 0 marks a one-direction line, which is opened with direction 3; any other
        // value opens direction 1. For example, symmetry 0 gives 3 and symmetry 1 gives 1.
        intent.putExtra("direction", data.getSymmetry() == 0 ? 3 : 1);
        intent.setClass(mContext, BusStationInfoActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * The given list is held as it is, not copied, and it replaces any earlier list.
     */
    public void setData(List<MapSearch> result) {
        mData = result;
        notifyDataSetChanged();
    }
}
