/*
 * Renders the patient's check orders. Each row shows the doctor, the hospital, a relative time
 * from TimeUtils.getTimeState, an order line built from orderType and packType, and the check item
 * names joined by commas. BaseCustomAdapter creates holders through getViewHolder and fills each
 * position through fillValues. A holder also remembers tv_order's original text colours, so a row
 * recycled from an orderType 4 bind can get them back.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.entity.MyCheckItem;
import com.bellalia.dgrouppatient.entity.MyCheckList;
import com.bellalia.dgrouppatient.ui.me.MyCheckListActivity;
import com.bellalia.dgrouppatient.utils.TimeUtils;
import com.bellalia.im.adapter.BaseCustomAdapter;

import java.util.List;

public class MyCheckListAdapter extends BaseCustomAdapter<MyCheckList> {

	private String btnTxt;
	private MyCheckListActivity activity;
	
    public MyCheckListAdapter(MyCheckListActivity activity,Context context, int resId, MyCheckList[] objects) {
        super(context, resId, objects);
        this.activity=activity;
    }

    public MyCheckListAdapter(MyCheckListActivity activity,Context context, int resId, List<MyCheckList> objects) {
        super(context, resId, objects);
        this.activity=activity;
    }

    public MyCheckListAdapter(MyCheckListActivity activity,Context context, int resId) {
        super(context, resId);
        this.activity=activity;
    }

	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void fillValues(BaseViewHolder baseViewHolder, int position) {
		ViewHolder holder = (ViewHolder) baseViewHolder;
		final MyCheckList bean = getItem(position);
		holder.tv_doctor.setText(bean.getDoctorName());
		holder.tv_hospital.setText(bean.getHospitalName());
		holder.tv_time.setText(TimeUtils.getTimeState(bean.getCreateTime()));
		// Stays empty when no branch matches. For example, orderType 1 with packType 3 leaves it
		// as "".
		String taocan="";
		if(1==bean.getOrderType()){
			if(bean.getPackType()==1){
				taocan="图文咨询";
			}else if(bean.getPackType()==2){
				taocan="电话咨询";
			}
		}else if(2==bean.getOrderType()){
			taocan="患者报到";
		}else if(3==bean.getOrderType()){
			taocan="门诊";
		}else if (4 == bean.getOrderType()) {
            taocan = bean.getPatientName() + "患者的健康关怀建议检查";
        } else if(5==bean.getOrderType()){
        	taocan="随访计划";
        }else if(6==bean.getOrderType()){
        	if(bean.getPackType()==5){
				taocan="就医直通车";
			}else if(bean.getPackType()==6){
				taocan="专家直通车";
			}else if(bean.getPackType()==7){
				taocan="检查直通车";
			}
        }
		
		// Type 4 shows the bare label in gray_333333 with no price. Every other type goes through
		// the price format string below.
		if(4==bean.getOrderType()){
			// The colours are saved only once, before the first gray override, so later binds do
			// not save the gray itself.
			if(holder.defaultOrderColors==null){
				holder.defaultOrderColors=holder.tv_order.getTextColors();
			}
			holder.tv_order.setText(taocan);
			holder.tv_order.setTextColor(context.getResources().getColor(R.color.gray_333333));
		}else{
			// Restores the original colours only if this holder has been tinted before; a holder
			// that has never shown type 4 still has its layout colours.
			if(holder.defaultOrderColors!=null){
				holder.tv_order.setTextColor(holder.defaultOrderColors);
			}
			// The label and the price divided by 100 fill order_item_format1, and Html.fromHtml
			// renders any markup the format carries.
			String order=mContext.getString(R.string.order_item_format1, taocan, String.valueOf(bean.getPrice()/100));
			holder.tv_order.setText(Html.fromHtml(order));
		}
		
		// Each name is appended with a trailing comma and the last comma is then cut off; for
		// example, items A and B give "A,B,", which becomes "A,B". A null or empty list leaves
		// item as "".
		String item="";
		if(bean.getCheckItemList()!=null&&bean.getCheckItemList().size()>0){
			for(MyCheckItem myCheckItem:bean.getCheckItemList()){
				item+=myCheckItem.getItemName()+",";
			}
			item=item.substring(0,item.length()-1);
		}
		
		holder.tv_item.setText(item);
	}

	/**
	 * The fields are nullable because the binder looks up each view as optional, so a layout
	 * missing an id leaves that field null.
	 */
	public static class ViewHolder extends BaseViewHolder {
		@Nullable
		@Bind(R.id.tv_doctor)
		public TextView tv_doctor;
		
		@Nullable
		@Bind(R.id.tv_time)
		public TextView tv_time;
		
		@Nullable
		@Bind(R.id.tv_hospital)
		public TextView tv_hospital;
		
		@Nullable
		@Bind(R.id.tv_order)
		public TextView tv_order;
		
		@Nullable
		@Bind(R.id.tv_item)
		public TextView tv_item;
		
		/**
		 * Null until fillValues first handles an orderType 4 row in this holder.
		 */
		private ColorStateList defaultOrderColors;
		
	}
	


}
