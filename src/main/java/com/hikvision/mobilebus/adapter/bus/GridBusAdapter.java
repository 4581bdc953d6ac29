/*
 * Shows a station's upcoming vehicles as grid cells, each numbered in arrival order with an
 * approximate time, stops remaining and distance. setData swaps in a new list and refreshes, and a
 * null list yields no cells.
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

public class GridBusAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

    private Context mContext;
    private List<BusLineInfo.VehicleArriveInfo> mData;

    public GridBusAdapter(Context context) {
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
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hik_view_busstation_info, null);
        }
        // Views are looked up on each call; the row keeps no holder.
        TextView tvClasses = convertView.findViewById(R.id.tv_bus_classes);
        TextView tvTime = convertView.findViewById(R.id.tv_time);
        TextView tvDistance = convertView.findViewById(R.id.tv_distance);

        BusLineInfo.VehicleArriveInfo info = mData.get(position);
        // Cells are numbered from one, so position 0 is labelled 1.
        tvClasses.setText("第" + (position + 1) + "班");
        // The minute count comes from TimeUtils.calculateBusArriveTime on the arrival's time
        // value.
        tvTime.setText("约" + TimeUtils.calculateBusArriveTime(info.getTime()) + "分钟");
        // Distance is divided by 1000 and printed with one decimal in the default locale, e.g.
        // 1500 becomes 1.5.
        tvDistance.setText(info.getNumber() + "站/" + String.format("%.1f",
                info.getDistance() / 1000f) + "公里");

        return convertView;
    }

    public void setData(List<BusLineInfo.VehicleArriveInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

}
