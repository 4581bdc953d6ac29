/*
 * Shows bus lines matching a search, collapsed to the first three results until setShowMore
 * expands it to all of them. Tapping a row records the line in the MapSearch history table and
 * then opens the station page for that line. setData and setShowMore each refresh the list after
 * changing their state.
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

import com.hikvision.mobilebus.MobileBusApplication;
import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.activity.BusStationInfoActivity;
import com.hikvision.mobilebus.adapter.ViewHolder;
import com.hikvision.mobilebus.greendao.MapSearch;
import com.hikvision.mobilebus.greendao.MapSearchDao;
import com.hikvision.mobilebus.network.rsp.SearchBus;

import java.util.List;

public class SearchBusAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

    private boolean isShowMore;

    private Context mContext;

    private List<SearchBus> mData;

    public SearchBusAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        }
        if (!isShowMore) {
            // Collapsed, at most three rows show, e.g. 5 results show 3 until expanded, then 5; 2
            // results show 2 either way.
            return mData.size() > 3 ? 3 : mData.size();
        } else {
            return mData.size();
        }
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

        tvLine.setText(mData.get(position).getLineName());
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index mData directly; in collapsed mode they stay below three, within the
        // list.
        SearchBus data = mData.get(position);
        insertDao(data);

        Intent intent = new Intent();
        intent.putExtra("lineId", data.getLineId());
        // A symmetry of 0 sends direction 3 and any other value sends 1.
        intent.putExtra("direction", data.getSymmetry() == 0 ? 3 : 1);
        intent.setClass(mContext, BusStationInfoActivity.class);
        mContext.startActivity(intent);
    }

    private void insertDao(SearchBus data) {
        // Looks up an existing history row with the same line name and type 1, so repeated taps
        // refresh one row instead of adding copies.
        MapSearch result = MobileBusApplication.getContext().getMapSearchDao().queryBuilder()
                .where(MapSearchDao.Properties.Key.eq(data.getLineName()),
                        MapSearchDao.Properties.Type.eq(1)).unique();

        if (result == null) {
            result = new MapSearch();
        }
        // Every field is rewritten, so an existing row gets a fresh timestamp and the current
        // city.
        result.setTimestamp(System.currentTimeMillis());
        result.setKey(data.getLineName());
        result.setLineId(data.getLineId());
        result.setSymmetry(data.getSymmetry());
        result.setCityName(MobileBusApplication.getContext().getCurrentCityName());
        result.setType(1);

        // A row without an id has never been stored and is inserted; one found by the query
        // already has an id and is updated.
        if (result.getId() == null) {
            MobileBusApplication.getContext().getMapSearchDao().insert(result);
        } else {
            MobileBusApplication.getContext().getMapSearchDao().update(result);
        }
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
        notifyDataSetChanged();
    }

    public void setData(List<SearchBus> result) {
        mData = result;
        notifyDataSetChanged();
    }
}
