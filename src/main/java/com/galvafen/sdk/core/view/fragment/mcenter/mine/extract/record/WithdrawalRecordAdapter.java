/*
 * Feeds withdrawal records to a ListView, reusing row views and their RecordViewHolder through the
 * view tag and drawing each row's description, time, amount and state label.
 */
package com.galvafen.sdk.core.view.fragment.mcenter.mine.extract.record;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qld.aldzz.R;
import com.galvafen.sdk.common.utils.DataFormatUtils;
import com.galvafen.sdk.core.view.inject.ResourceIds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WithdrawalRecordAdapter extends BaseAdapter {

    private List<WithdrawalRecordEntity.Record> records = new ArrayList<>();

    /**
     * The context is held weakly, so the adapter does not keep it alive; inflation uses whatever
     * get returns at that moment.
     */
    private WeakReference<Context> contextRef;

    public WithdrawalRecordAdapter(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * Records are only ever appended, so pages gather in the order they arrive and the list is
     * never cleared.
     */
    public void addRecords(Collection<WithdrawalRecordEntity.Record> recs) {
        this.records.addAll(recs);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        RecordViewHolder holder;
        View view;
        // A new row is inflated only when no recycled view is offered; otherwise the holder is
        // taken back from that view's tag.
        if (convertView == null) {
            view = LayoutInflater.from(contextRef.get()).inflate(
                    ResourceIds.resolve(R.id.git_gift), viewGroup,
                    false);
            holder = new RecordViewHolder(this, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RecordViewHolder) convertView.getTag();
        }
        WithdrawalRecordEntity.Record record = records.get(i);
        holder.withdrawDescText.setText(record.getWithdrawDescribe());
        // createTime is in seconds and multiplied by 1000L, which makes the product a long, to get
        // milliseconds; 1,700,000,000 becomes 1,700,000,000,000.
        holder.timeText.setText(DataFormatUtils.formatTimeStamp(
                record.getCreateTime() * 1000L, "yyyy-MM-dd HH:mm"));
        // Amounts are shown with a minus sign since every row is money withdrawn.
        holder.amountText.setText("-" + record.getAmount());

        // States 0 to 4 map to pending review, approved, rejected, transfer succeeded and transfer
        // failed; any other value leaves the label unchanged, so a recycled row keeps the previous
        // row's text and color.
        if (record.getState() == 0) {
            holder.statusText.setText("提交待审核");
            holder.statusText.setTextColor(Color.parseColor("#CCCCCC"));
        } else if (record.getState() == 1) {
            holder.statusText.setText("审核通过");
            holder.statusText.setTextColor(Color.parseColor("#FF7B39"));
        } else if (record.getState() == 2) {
            holder.statusText.setText("审核拒绝");
            holder.statusText.setTextColor(Color.parseColor("#E02020"));
        } else if (record.getState() == 3) {
            holder.statusText.setText("转账成功");
            holder.statusText.setTextColor(Color.parseColor("#52C41A"));
        } else if (record.getState() == 4) {
            holder.statusText.setText("转账失败");
            holder.statusText.setTextColor(Color.parseColor("#E02020"));
        }
        return view;
    }
}
