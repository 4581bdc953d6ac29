/*
 * Lists bus lines, each row showing the line name above a nested ScrollListView of that line's
 * directions and stations. Tapping the line name opens BusStationInfoActivity. Rows are recycled,
 * so getView rebinds the name, a fresh nested adapter and the click listener on every call.
 */
package com.hikvision.mobilebus.adapter.advisory;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.activity.BusStationInfoActivity;
import com.hikvision.mobilebus.adapter.ViewHolder;
import com.hikvision.mobilebus.network.rsp.LineStationRsp;
import com.hikvision.mobilebus.view.ScrollListView;

import java.util.List;

public class LineStationListAdapter extends BaseAdapter {

    private List<LineStationRsp.LineStation> mPathList;
    private Context mContext;

    public LineStationListAdapter(Context c) {
        mContext = c;
    }

    public List<LineStationRsp.LineStation> getData() {
        return mPathList;
    }

    public void setData(List<LineStationRsp.LineStation> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_line_station, null);
        }
        TextView busNumTv = ViewHolder.get(convertView, R.id.tv_bus_line);

        busNumTv.setText(mPathList.get(position).getLineName());

        // Captured as final for the click listener below. Because the listener is replaced on each
        // bind, a reused row view always opens the line it currently shows.
        final LineStationRsp.LineStation data=mPathList.get(position);

        // Each row lists its own directions, so every row gets its own station adapter.
        ScrollListView stationLv = ViewHolder.get(convertView, R.id.lv_line_station_info);
        LineStationInfoListAdapter adapter = new LineStationInfoListAdapter(mContext);
        adapter.setData(data.getStations());
        stationLv.setAdapter(adapter);

        busNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                // The line id goes to the station screen together with a direction flag, chosen by
                // how many direction entries the line has.
                intent.putExtra("lineId",data.getLineId());
                // 只有一个方向的线路传 3，否则传 1
                intent.putExtra("direction", data.getStations().size()==1?3:1);
                intent.setClass(mContext,BusStationInfoActivity.class);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }


}
