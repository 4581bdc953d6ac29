/*
 * Lists upcoming vehicle arrivals for a station, one row per arrival with an approximate time and
 * the remaining stops and distance. setData replaces the list and refreshes; until then, or for a
 * null list, no rows are shown, which also keeps getView from reading a null list.
 */
package com.hikvision.mobilebus.adapter.bus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.network.rsp.BusLineInfo;
import com.hikvision.mobilebus.utils.TimeUtils;

import java.util.List;

public class BusTimeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

    private Context mContext;
    private List<BusLineInfo.VehicleArriveInfo> mData;

    public BusTimeAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index rather than the arrival object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hik_view_bus_time, null);
        }
        // Views are looked up on every call since no holder is kept on the row.
        TextView tvTime = convertView.findViewById(R.id.tv_time);
        TextView tvDistance = convertView.findViewById(R.id.tv_distance);

        BusLineInfo.VehicleArriveInfo info = mData.get(position);
        tvTime.setText("约" + TimeUtils.calculateBusArriveTime(info.getTime()) + "分钟");
        // Distance is divided by 1000 and printed with one decimal in the default locale, e.g.
        // 3400 prints as 3.4 before the kilometre unit.
        tvDistance.setText(info.getNumber() + "站/" + String.format("%.1f",
                info.getDistance() / 1000f) + "公里");

        return convertView;
    }

    public void setData(List<BusLineInfo.VehicleArriveInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

}
