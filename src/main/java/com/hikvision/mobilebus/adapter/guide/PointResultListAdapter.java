/*
 * Shows geocoded address candidates, one row each, with the full address on top and city plus
 * district beneath. setBusWayData replaces the held list and redraws the rows. getData returns
 * that same list, whose order matches the rows, so a row position picks its address.
 */
package com.hikvision.mobilebus.adapter.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.adapter.ViewHolder;

import java.util.List;

/**
 * 地址搜索结果: one row per geocoded address, its full address over its city and district.
 */
public class PointResultListAdapter extends BaseAdapter {

    private Context mContext;

    private List<GeocodeAddress> mData;

    public PointResultListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // There are no rows until a result is set, or after null is set.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_point_result, null);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tv_point_name);
        TextView tvArea = ViewHolder.get(convertView, R.id.tv_point_area);

        GeocodeAddress address = mData.get(position);
        tvName.setText(address.getFormatAddress());
        // City and district are joined with no separator, so "杭州市" and "西湖区" show as "杭州市西湖区".
        tvArea.setText(address.getCity() + address.getDistrict());
        return convertView;
    }

    /**
     * The list is kept as given, so getData returns this very object until the next call.
     */
    public void setBusWayData(List<GeocodeAddress> result) {
        mData = result;
        notifyDataSetChanged();
    }

    /**
     * Returns the list given to setBusWayData, in row order; null before the first result.
     */
    public List<GeocodeAddress> getData() {
        return mData;
    }
}
