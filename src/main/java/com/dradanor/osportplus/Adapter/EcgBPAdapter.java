/*
 * Fills rows of a list of offline ECG records, with the row layout given by the caller. convert
 * writes each record's time and a slash-separated pressure pair into the row.
 */
package com.dradanor.osportplus.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradanor.osportplus.R;

import data.greendao.bean.ZHECGOffLineEcg;

import java.util.List;

public class EcgBPAdapter  extends BaseQuickAdapter<ZHECGOffLineEcg, BaseViewHolder> {

    public EcgBPAdapter(int layoutResId, List<ZHECGOffLineEcg> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZHECGOffLineEcg item) {

        helper.setText(R.id.tv_bp_time, item.getTime());
        // getEcgDBP comes first, then getEcgSBP, so values 80 and 120 show as "80/120".
        helper.setText(R.id.tv_bp_data,item.getEcgDBP()+"/"+item.getEcgSBP());

    }

}
