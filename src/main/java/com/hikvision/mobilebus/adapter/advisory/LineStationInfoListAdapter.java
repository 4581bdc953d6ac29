/*
 * Shows one row per direction of a bus line: the direction label, and the names of its stations
 * joined into a single line. LineStationListAdapter builds one of these adapters per line row and
 * feeds it that line's stations. setData replaces the list and refreshes it, and a null list gives
 * zero rows.
 */
package com.hikvision.mobilebus.adapter.advisory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.adapter.ViewHolder;
import com.hikvision.mobilebus.network.rsp.LineStationRsp;

import java.util.List;

public class LineStationInfoListAdapter extends BaseAdapter {

    private List<LineStationRsp.LineStation.Station> mPathList;
    private Context mContext;


    public LineStationInfoListAdapter(Context c) {
        mContext = c;
    }

    public List<LineStationRsp.LineStation.Station> getData() {
        return mPathList;
    }

    public void setData(List<LineStationRsp.LineStation.Station> list) {
        mPathList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mPathList == null) {
            return 0;
        }
        return mPathList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_line_station_info, null);
        }

        TextView busDirectTv = ViewHolder.get(convertView, R.id.tv_bus_direction);
        TextView lineInfoTv = ViewHolder.get(convertView, R.id.tv_line_station_info);

        busDirectTv.setText(mPathList.get(position).getDirection());
        lineInfoTv.setText(getLineInfo(mPathList.get(position)));

        return convertView;
    }

    /**
     * Each name is followed by a comma, including the last, so ["A", "B"] becomes "A,B,"; an empty
     * name list gives an empty string.
     */
    private String getLineInfo(LineStationRsp.LineStation.Station station) {
        StringBuffer sb = new StringBuffer();
        for (String name : station.getStationNames()) {
            sb.append(name + ",");
        }
        return sb.toString();
    }


}
