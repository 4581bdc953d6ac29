/*
 * Lists news and notice items as rows showing a type-tagged title, the author and the publish
 * time, and opens the tapped item in WebViewActivity. setBusWayData replaces the list and
 * refreshes the view; a null list shows no rows. The adapter is also its own item-click listener,
 * so the owning ListView must register it for taps to do anything.
 */
package com.hikvision.mobilebus.adapter.advisory;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.activity.WebViewActivity;
import com.hikvision.mobilebus.adapter.ViewHolder;
import com.hikvision.mobilebus.network.rsp.AdvisoryRsp;

import java.util.List;

public class AdvisoryListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private List<AdvisoryRsp.Advisory> mPathList;
    private Context mContext;


    public AdvisoryListAdapter(Context c) {
        mContext = c;
    }

    /**
     * @return
     * @describe 获取数据
     */
    public List<AdvisoryRsp.Advisory> getData() {
        return mPathList;
    }

    /**
     * @param list
     * @describe 设置资讯列表数据
     */
    public void setBusWayData(List<AdvisoryRsp.Advisory> list) {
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
            // New rows are inflated only when no recycled view is offered; reused rows keep their
            // cached children through ViewHolder.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_advisory, null);
        }
        TextView titleTv = ViewHolder.get(convertView, R.id.tv_news_title);
        TextView authorTv = ViewHolder.get(convertView, R.id.tv_author);
        TextView timeTv = ViewHolder.get(convertView, R.id.tv_issue_time);

        AdvisoryRsp.Advisory bean = mPathList.get(position);
        // For example, type "Notice" and title "Closure" give "[Notice] Closure".
        titleTv.setText("[" + bean.getType() + "] " + bean.getTitle());
        authorTv.setText("作者： " + bean.getAuthor());
        timeTv.setText("发布时间： " + bean.getPublishTime());
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AdvisoryRsp.Advisory bean = mPathList.get(position);
        Intent intent = new Intent(mContext, WebViewActivity.class);
        // Only the id is passed, with no "data" extra. WebViewActivity therefore fetches the item
        // from the server and decides there whether to show a page or text.
        intent.putExtra("id", bean.getNewsAndNoticeId());
        mContext.startActivity(intent);
    }


}
