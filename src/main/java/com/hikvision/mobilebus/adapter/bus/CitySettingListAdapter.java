/*
 * Fills a city-picker list with one row per CityRsp showing its city name; setData swaps the list
 * and refreshes the view, and getData hands back that same list.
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
import com.hikvision.mobilebus.network.rsp.CityRsp;

import java.util.List;

public class CitySettingListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

    private List<CityRsp> mData;
    private Context mContext;

    public CitySettingListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getView never indexes a null list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Only the row index comes back; the CityRsp at that index is reachable through getData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hik_view_city_setting, null);
        }
        TextView tvCity = convertView.findViewById(R.id.tv_city);
        // A recycled row keeps its inflated layout and only has its text rewritten.
        tvCity.setText(mData.get(position).getCityName());
        return convertView;
    }

    public void setData(List<CityRsp> list) {
        mData = list;
        notifyDataSetChanged();
    }

    public List<CityRsp> getData() {
        return mData;
    }

}
