/*
 * Shows the stations of one bus line in a RecyclerView, marks where vehicles are, tracks one
 * selected station and toggles arrival alarms per station. setData must come first: it stores the
 * line and its station list, which the count, view types and binding all read. Selection state
 * lives both on each LinePoint's isClick flag and in the views last bound or clicked as selected,
 * so clearing the old choice resets the data and the view together. A pick name set from outside
 * selects the matching row when it is next bound and notifies the listener.
 */
package com.hikvision.mobilebus.adapter.bus;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.listener.StationPickListener;
import com.hikvision.mobilebus.network.rsp.BusLineInfo;
import com.hikvision.mobilebus.utils.AlarmUtil;

import java.util.List;

public class BusStationInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BusLineInfo.LinePoint> mList;
    private Context mContext;
    private StationPickListener mCallBackListener;
    /**
     * Name view of the currently selected row; its tag holds that row's LinePoint, so clearing the
     * selection can reach the data.
     */
    private TextView mLastClick;
    /**
     * Marker view shown on the currently selected row, hidden again when another row is chosen.
     */
    private ImageView mLastClickRedPosition;

    private static final int ITEM_TYPE_NORMAL = 1; // 正常item类型
    private static final int ITEM_TYPE_BOTTOM = 2;
    private static final int BUS_ON_ROAD = 1;
    private static final int BUS_STOP = 2;

    /**
     * Name of a station waiting to be selected when its row is bound; cleared once applied.
     */
    private String onPickStation;

    private BusLineInfo mData;

    public BusStationInfoAdapter(Context context, StationPickListener callBackListener) {
        mContext = context;
        mCallBackListener = callBackListener;
    }

    public void setData(BusLineInfo data) {
        mData = data;
        // data must not be null here, since its station list is read directly.
        mList = mData.getLinePoints();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == ITEM_TYPE_NORMAL) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_bus_station, parent, false);
            holder = new NormalHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_placeholder, parent, false);
            holder = new EmptyHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Stations fill positions below the list size and the extra positions are bottom
        // placeholders, e.g. with 10 stations positions 10 and 11 are placeholders.
        if (position < mList.size()) {
            return ITEM_TYPE_NORMAL;
        } else {
            return ITEM_TYPE_BOTTOM;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == ITEM_TYPE_BOTTOM) {
            // handle empty view holder
            return;
        }
        final NormalHolder normalHolder = (NormalHolder) holder;
        // Shows the stop icon, the on-road icon or neither, by getBusLocation; at most one of the
        // two is visible.
        if (getBusLocation(position) == BUS_STOP) {
            normalHolder.mIvBusLocation.setVisibility(View.VISIBLE);
            normalHolder.mIvBusLocationOnRoad.setVisibility(View.INVISIBLE);
        } else if (getBusLocation(position) == BUS_ON_ROAD) {
            normalHolder.mIvBusLocation.setVisibility(View.INVISIBLE);
            normalHolder.mIvBusLocationOnRoad.setVisibility(View.VISIBLE);
        } else {
            normalHolder.mIvBusLocation.setVisibility(View.INVISIBLE);
            normalHolder.mIvBusLocationOnRoad.setVisibility(View.INVISIBLE);
        }

        // The first station gets the start icon and the last the end icon; with a single station
        // the start check wins.
        if (position == 0) {
            normalHolder.mViewStation.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_bus_station_start));
        } else if (position == mList.size() - 1) {
            normalHolder.mViewStation.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_bus_station_end));
        } else {
            normalHolder.mViewStation.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_bus_cicrle));
        }

        final BusLineInfo.LinePoint data = mList.get(position);
        // The alarm icon's selected state mirrors whether AlarmUtil holds this station's id, so
        // rebinding restores it.
        normalHolder.mIvAlarm.setSelected(AlarmUtil.getInstance().hasStation(data.getStationId()));
        normalHolder.mTvBusStationName.setTextSize(data.isClick ? 20 : 16);
        normalHolder.mTvBusStationName.setText(mList.get(position).getStationName());
        normalHolder.mIvStationSelect.setVisibility(data.isClick ? View.VISIBLE : View.GONE);
        // The selected station may come back in another recycled view; that view becomes the one
        // to clear.
        if (data.isClick) {
            normalHolder.mTvBusStationName.setTag(data);
            mLastClick = normalHolder.mTvBusStationName;
            mLastClickRedPosition = normalHolder.mIvStationSelect;
        }
        // Listeners are set on each bind because holders are reused; each closure captures the
        // LinePoint of the position being bound.
        normalHolder.mInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                 * 上一个选中item选中状态变成false
                 */
                if (mLastClick != null && mLastClickRedPosition != null) {
                    // Clearing the flag on the previous LinePoint keeps it from showing as
                    // selected when its row is bound again.
                    BusLineInfo.LinePoint lastClick = (BusLineInfo.LinePoint) mLastClick.getTag();
                    lastClick.isClick = false;
                    mLastClick.setTextSize(16);
                    mLastClickRedPosition.setVisibility(View.GONE);
                }

                data.isClick = true;
                normalHolder.mTvBusStationName.setTag(data);
                normalHolder.mIvStationSelect.setVisibility(View.VISIBLE);
                normalHolder.mTvBusStationName.setTextSize(20);

                /*
                 * 选中的item赋值为最后一个单击的item
                 */
                mLastClick = normalHolder.mTvBusStationName;
                mLastClickRedPosition = normalHolder.mIvStationSelect;

                if (mCallBackListener != null) {
                    // Recording the name means the next bind of a row with this name goes through
                    // the pick branch below.
                    onPickStation = data.getStationName();
                    mCallBackListener.onPickStationName(data.getStationName());
                }
            }
        });
        normalHolder.mIvAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state decides the toggle: removal is by station id, while
                // adding stores the whole LinePoint.
                if (normalHolder.mIvAlarm.isSelected()) {
                    normalHolder.mIvAlarm.setSelected(false);
                    AlarmUtil.getInstance().removeStation(data.getStationId());
                } else {
                    normalHolder.mIvAlarm.setSelected(true);
                    AlarmUtil.getInstance().addStation(data);
                }
            }
        });
        /*
         * 搜索站点然后跳转项选中
         */
        if (data.getStationName().equals(onPickStation)) {
            /*
             * 取消上一个选中
             */
            if (mLastClick != null) {
                BusLineInfo.LinePoint lastClick = (BusLineInfo.LinePoint) mLastClick.getTag();
                lastClick.isClick = false;
                mLastClick.setTextSize(16);
                mLastClickRedPosition.setVisibility(View.GONE);
            }

            // The matching row is selected with the same steps a click uses, and the listener is
            // told as if it had been tapped.
            data.isClick = true;
            normalHolder.mTvBusStationName.setTag(data);
            normalHolder.mIvStationSelect.setVisibility(View.VISIBLE);
            normalHolder.mTvBusStationName.setTextSize(20);

            /*
             * 选中的item赋值为最后一个单击的item
             */
            mLastClick = normalHolder.mTvBusStationName;
            mLastClickRedPosition = normalHolder.mIvStationSelect;

            if (mCallBackListener != null) {
                mCallBackListener.onPickStationName(data.getStationName());
            }
            // Clearing the pending name makes the pick apply once; later binds of the row leave
            // the selection alone.
            onPickStation = null;
        }
    }

    public void setOnPickStation(String station) {
        this.onPickStation = station;
    }

    /**
     * 判断车辆的位置
     */
    private int getBusLocation(int position) {
        // Item positions start at 0 while vehicle positions are station numbers from 1, so
        // position 2 is looked up as station 3.
        int currentStationNum = position + 1;
        // If data of vehicles has not received, then do not do the following.
        if (mData.getVehiclePositions() == null) {
            return 0;
        }

        // A station listed in the vehicle positions is classed by getBusCurrentInfo; any other
        // station returns 0, which shows neither icon.
        if (mData.getVehiclePositions().contains(currentStationNum)) {
            return getBusCurrentInfo(currentStationNum);
        }
        return 0;
    }

    private int getBusCurrentInfo(int currentStationNum) {
        // Among vehicles whose last station number equals this station, one whose current station
        // code is nonzero and equal to its last station code counts as stopped, e.g. codes 5 and 5
        // give BUS_STOP.
        for (BusLineInfo.BusVehicleGps gps : mData.getVehicleGpsList()) {
            if (gps.getLastStationNum() == currentStationNum) {
                int stopStationNum = gps.getCurrentStationIndexCode();
                if (stopStationNum != 0 &&
                        gps.getLastStationIndexCode() == gps.getCurrentStationIndexCode()) {
                    return BUS_STOP;
                }
            }
        }
        // With no stopped vehicle, including when no GPS entry matches at all, a station listed in
        // the vehicle positions is treated as having a bus on the road.
        return BUS_ON_ROAD;
    }

    @Override
    public int getItemCount() {
        // Two placeholder rows follow the stations, so 10 stations report 12 items; a null or
        // empty station list reports none, which keeps getItemViewType from reading a null list.
        return (mList == null || mList.size() == 0) ? 0 : mList.size() + 2;
    }

    /**
     * 正常item视图
     */
    private class NormalHolder extends RecyclerView.ViewHolder {
        ImageView mIvBusLocation;
        ImageView mIvBusLocationOnRoad;
        TextView mTvBusStationName;
        ImageView mIvAlarm;
        ImageView mIvStationSelect;
        View mInfoContainer;
        ImageView mViewStation;

        NormalHolder(@NonNull View itemView) {
            super(itemView);
            mIvBusLocation = itemView.findViewById(R.id.iv_bus_location_stop);
            mIvBusLocationOnRoad = itemView.findViewById(R.id.iv_bus_location_on_road);
            mTvBusStationName = itemView.findViewById(R.id.tv_bus_station_name);
            mIvAlarm = itemView.findViewById(R.id.iv_alarm);
            mIvStationSelect = itemView.findViewById(R.id.iv_bus_station_select);
            mInfoContainer = itemView.findViewById(R.id.content_station_info);
            mViewStation = itemView.findViewById(R.id.view_circle);
        }

        void autoClick() {
            mTvBusStationName.performClick();
        }
    }

    /**
     * 底部空白view
     */
    private class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
