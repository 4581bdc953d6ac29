/*
 * Turns the paths of an AMap bus route search into rows. The chain of lines taken is shown on top,
 * with a summary of minutes, kilometres, walking metres and fare below it. setBusWayData takes the
 * whole route result and keeps only its path list, which getCount and getView then index by row.
 * getLineNames walks each path's steps to build the line chain, and falls back to a walking label
 * when no step rides a bus.
 */
package com.hikvision.mobilebus.adapter.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.adapter.ViewHolder;

import java.util.List;

/**
 * 公交换乘方案列表: one row per path of a bus route search, with its lines and its time,
 * distance, walk and fare.
 */
public class BusResultListAdapter extends BaseAdapter {

    private Context mContext;

    private List<BusPath> mData;

    public BusResultListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // There are zero rows before the first route result arrives.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bus_result, null);
        }
        TextView tvLines = ViewHolder.get(convertView, R.id.tv_bus_path_lines);
        TextView tvDetail = ViewHolder.get(convertView, R.id.tv_bus_path_detail);

        // Minutes use integer division and kilometres keep one decimal; walking is cut to whole
        // metres and the fare is rounded to whole yuan. For example, 1830 s, 12500 m, 640.4 m and
        // 2.0 show as "30分钟 | 12.5公里 | 步行640米 | 2元".
        BusPath path = mData.get(position);
        tvLines.setText(getLineNames(path));
        // Duration is in seconds, distances in metres, cost in yuan.
        tvDetail.setText(String.format("%d分钟 | %.1f公里 | 步行%d米 | %.0f元",
                path.getDuration() / 60, path.getDistance() / 1000,
                (int) path.getWalkDistance(), path.getCost()));
        return convertView;
    }

    /**
     * The lines taken, in order, e.g. "1路 > 12路". Walking steps have no line and are left out.
     */
    private String getLineNames(BusPath path) {
        StringBuilder builder = new StringBuilder();
        // Steps are visited in ride order, and a step with more than one line adds each of them in
        // turn.
        for (BusStep step : path.getSteps()) {
            if (step.getBusLines() == null) {
                continue;
            }
            for (RouteBusLineItem line : step.getBusLines()) {
                // The separator goes before every name but the first, so one line shows as "1路"
                // and two as "1路 > 12路".
                if (builder.length() > 0) {
                    builder.append(" > ");
                }
                builder.append(line.getBusLineName());
            }
        }
        // When no step has a bus line, as in a walk-only path, the row reads "步行" rather than
        // staying empty.
        return builder.length() > 0 ? builder.toString() : "步行";
    }

    /**
     * The result must not be null. Its paths are kept as given and replace those of any earlier
     * search.
     */
    public void setBusWayData(BusRouteResult result) {
        mData = result.getPaths();
        notifyDataSetChanged();
    }
}
