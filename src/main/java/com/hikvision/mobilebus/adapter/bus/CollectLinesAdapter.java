/*
 * Shows the saved bus lines, each row giving the line name, end station and start and end times,
 * and opens the line's station page when a row is tapped. The adapter keeps its own list, refilled
 * by setData, and each bound row carries its CollectionEntity as the item view's tag, which the
 * click listener set once in the holder reads back.
 */
package com.hikvision.mobilebus.adapter.bus;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.activity.BusStationInfoActivity;
import com.hikvision.mobilebus.greendao.CollectionEntity;

import java.util.ArrayList;
import java.util.List;

public class CollectLinesAdapter extends RecyclerView.Adapter<CollectLinesAdapter.CollectItemHolder> {

    private List<CollectionEntity> datas;
    private Context mContext;

    public CollectLinesAdapter(Context context) {
        // The list starts empty and is only cleared and refilled, never null, so getItemCount
        // works before setData.
        datas = new ArrayList<>();
        mContext = context;
    }

    public void setData(List<CollectionEntity> data) {
        // Entries are copied into the adapter's own list; null or an empty list leaves it empty.
        datas.clear();
        if (data != null && data.size() != 0 ) {
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public CollectItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_collect_bus_line, parent, false);
        return new CollectItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CollectItemHolder holder, int position) {
        CollectionEntity data = datas.get(position);
        holder.titleTv.setText(data.getLineName());
        holder.endStation.setText(data.getEndStation());
        holder.startTime.setText(data.getStartTime());
        holder.endTime.setText(data.getEndTime());
        // The tag is rewritten on every bind, so a reused row's click opens the line it currently
        // shows.
        holder.itemView.setTag(data);
    }


    class CollectItemHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private TextView endStation;
        private TextView startTime;
        private TextView endTime;

        public CollectItemHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.item_collect_title_text);
            endStation = itemView.findViewById(R.id.item_collect_end_station);
            startTime = itemView.findViewById(R.id.item_line_start_time);
            endTime = itemView.findViewById(R.id.item_line_end_time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras name the line and direction the station page opens for, taken
                    // from the saved entry.
                    CollectionEntity temp = (CollectionEntity) v.getTag();
                    Intent intent = new Intent();
                    intent.putExtra("lineId", temp.getLineId());
                    intent.putExtra("direction", temp.getDirection());
                    intent.setClass(mContext, BusStationInfoActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
