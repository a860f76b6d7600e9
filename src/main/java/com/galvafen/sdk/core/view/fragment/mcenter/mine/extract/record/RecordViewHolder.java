/*
 * Holds the four text views of one withdrawal record row, filled by ViewBinder from the row's
 * @ViewBind annotations and kept in the row view's tag for reuse.
 */
package com.galvafen.sdk.core.view.fragment.mcenter.mine.extract.record;

import android.view.View;
import android.widget.TextView;

import com.qld.aldzz.galvafen.R;
import com.galvafen.sdk.core.inject.bind.ViewBind;
import com.galvafen.sdk.core.inject.bind.ViewBinder;

public class RecordViewHolder {
    @ViewBind(id = R.drawable.tt_white_lefterbackicon_titlebar)
    TextView withdrawDescText;
    @ViewBind(id = R.drawable.tt_video_traffic_continue_play_bg)
    TextView timeText;
    @ViewBind(id = com.qld.aldzz.R.drawable.xy_white_to_f4f4f4_selector)
    TextView amountText;
    @ViewBind(id = R.drawable.tt_video_progress_drawable)
    TextView statusText;

    final WithdrawalRecordAdapter adapter;

    public RecordViewHolder(WithdrawalRecordAdapter adapter, View rootView) {
        this.adapter = adapter;
        // Binding runs once per new row view; reused rows get this holder back from the tag.
        ViewBinder.bind(this, rootView);
    }
}
