/*
 * Binds a list of Ghnr plan items into rows grouped under date headers, and opens a follow-up
 * screen when a row is tapped, chosen by the item's type and status codes. getView reuses row
 * views through a ViewHolder kept in the view's tag. It shows a header only where the day title
 * changes from the previous item, then sets the icon, action label, enabled state and info strip
 * from type and status. Each click listener reads the item back from the row's tag and starts an
 * activity on the PlanOderActivity passed to the constructor. getPositionForSection scans day
 * titles by first character, while the other SectionIndexer methods return fixed values.
 */
package com.bellalia.dgrouppatient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.Ghnr;
import com.bellalia.dgrouppatient.ui.health.PlanExam1Activity;
import com.bellalia.dgrouppatient.ui.health.PlanExamActivity;
import com.bellalia.dgrouppatient.ui.health.PlanFeedbackActivity;
import com.bellalia.dgrouppatient.ui.health.PlanOderActivity;
import com.bellalia.dgrouppatient.ui.me.MyCheckListDetailActivity;
import com.bellalia.mediecinelibraryrealize.activity.AdviceActivity;

public class PlanOrderAdapter extends BaseAdapter<Ghnr> implements SectionIndexer {
	/**
	 * Activity used both as the Context for every Intent and as the launcher, so results from
	 * startActivityForResult calls come back to it with request code 0.
	 */
	private PlanOderActivity planOderActivity;

	public PlanOrderAdapter(Context mContext, PlanOderActivity planOderActivity) {
		super(mContext);
		this.planOderActivity = planOderActivity;
	}
	private String sessionStatus;
	/**
	 * Shared across getView calls; each call reassigns it, either to a new holder or to the one in
	 * the recycled view's tag, before any field is touched.
	 */
	private ViewHolder holder;

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the inflater does not apply the root's XML layout
			// parameters; the lint warning for this is suppressed on the method.
			convertView = mInflater.inflate(R.layout.health_plan_edit_item_layout, null);
			holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.tv_endtime = (TextView) convertView.findViewById(R.id.tv_endtime);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_statu = (TextView) convertView.findViewById(R.id.tv_statu);
			holder.tv_error = (TextView) convertView.findViewById(R.id.tv_error);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
			holder.layout_planitem = (LinearLayout) convertView.findViewById(R.id.layout_planitem);
			holder.layout_item_head = (LinearLayout) convertView.findViewById(R.id.layout_item_head);
			holder.layout_item_info = (LinearLayout) convertView.findViewById(R.id.layout_item_info);
			// The info strip starts hidden; only status 2 and 3 rows, and expired type 10 rows,
			// make it visible further down.
			holder.layout_item_info.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Ghnr data = dataSet.get(position);
		// The item is stored on the row so the listener can read it back from the clicked view; a
		// new listener is set on every bind, so the tag and the captured data are the same object.
		holder.layout_item.setTag(data);
		holder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type decides the screen and status decides the mode; the type checks are
				// separate ifs, but an item has one type, so at most one branch runs. Type 60 has
				// no branch, so tapping it does nothing. Status 0 or 4 on types 10, 30 and 40
				// matches no inner check, so no screen opens.
				Ghnr dataitem = (Ghnr) v.getTag();
				if (dataitem.getType() == 10) {
					// Status 1 opens the entry screen and status 2 or 3 opens the feedback screen,
					// both passing title and careItemId. Only type 10 asks for a result in the
					// status 1 case.
					if(data.getStatus()==1){
						Intent intent =new Intent(planOderActivity,PlanExam1Activity.class);
						intent.putExtra("title", dataitem.getTitle());
						intent.putExtra("careItemId", dataitem.getId());
						planOderActivity.startActivityForResult(intent, 0);
	                }
					if(data.getStatus()==2||data.getStatus()==3){
						Intent intent1 =new Intent(planOderActivity,PlanFeedbackActivity.class);
						intent1.putExtra("title", dataitem.getTitle());
						intent1.putExtra("careItemId", dataitem.getId());
						planOderActivity.startActivityForResult(intent1, 0);
					}
				}
				if (dataitem.getType() == 30) {
					if(data.getStatus()==1){
						// Unlike type 10, status 1 here uses startActivity, so PlanOderActivity
						// gets no result back.
						Intent intent = new Intent(planOderActivity,PlanExam1Activity.class);
						intent.putExtra("title", dataitem.getTitle());
						intent.putExtra("careItemId", dataitem.getId());
						planOderActivity.startActivity(intent);
					}
					if(data.getStatus()==2||data.getStatus()==3){
						Intent intent1 =new Intent(planOderActivity,PlanFeedbackActivity.class);
						intent1.putExtra("title", dataitem.getTitle());
						intent1.putExtra("careItemId", dataitem.getId());
						planOderActivity.startActivityForResult(intent1, 0);
					}
				}
				if (dataitem.getType() == 40) {
					if(data.getStatus()==1){
						Intent intent =new Intent(planOderActivity,PlanExamActivity.class);
						intent.putExtra("title", dataitem.getTitle());
						intent.putExtra("careItemId", dataitem.getId());
						planOderActivity.startActivity(intent);
					}
					if(data.getStatus()==2||data.getStatus()==3){
						Intent intent1 =new Intent(planOderActivity,PlanFeedbackActivity.class);
						intent1.putExtra("title", dataitem.getTitle());
						intent1.putExtra("careItemId", dataitem.getId());
						planOderActivity.startActivityForResult(intent1, 0);
					}
				}
				if (dataitem.getType() == 20) {
					//用药
					if(data.getStatus()!=0&&dataitem.getMedicalCare()!=null){
					Intent intent = new Intent();
					intent.setClass(planOderActivity, AdviceActivity.class);
                    intent.putExtra("recipe_id",dataitem.getMedicalCare().getRecipeId());
					intent.putExtra("name","");
					intent.putExtra("from","PlanOderActivity");
					planOderActivity.startActivity(intent);
					}
				}
				if (dataitem.getType() == 50) {
					//复查
					Intent check = new Intent(planOderActivity,MyCheckListDetailActivity.class);
					check.putExtra("careItemId", dataitem.getId());
					check.putExtra("orderType", 4);
					planOderActivity.startActivity(check);
				}
			}
		});

		// Header text colour is set on every bind, so recycled rows always show the same colour.
		holder.catalog.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));

		// Headers need the list sorted so that equal day titles sit next to each other. For
		// example, titles [A, A, B] show headers at positions 0 and 2 only, while [A, B, A] would
		// show A's header twice.
		if (position == 0) {

			holder.layout_item_head.setVisibility(View.VISIBLE);
			// The header text comes from the full date string, while the grouping compares
			// getDaytitle values; the two are separate fields on the item.
			holder.catalog.setText(data.getFullDateStr());
		} else {
			String lastCatalog = dataSet.get(position - 1).getDaytitle();

			if (data.getDaytitle().equals(lastCatalog)) {
				holder.layout_item_head.setVisibility(View.GONE);
			} else {
				holder.layout_item_head.setVisibility(View.VISIBLE);
				holder.catalog.setText(data.getFullDateStr());
			}
		}
		// Reset before the type checks because type 50 switches to single-line with ellipsis; a
		// recycled type 50 row would otherwise truncate the next item's title.
		holder.tv_item_title.setSingleLine(false);
		if (data.getType() == 10) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_illness_following);
		}
		if (data.getType() == 20) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_pills);
			holder.layout_item_info.setVisibility(View.GONE);
		}
		if (data.getType() == 30) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_liangbiao);
		}
		if (data.getType() == 40) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_investigation);
		}
		if (data.getType() == 50) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_check);
			holder.tv_item_title.setSingleLine(true);
			// valueOf("END") resolves to TruncateAt.END, cutting long titles at their tail.
			holder.tv_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			holder.layout_item_info.setVisibility(View.GONE);
		}
		if (data.getType() == 60) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_notice);
			holder.layout_item_info.setVisibility(View.GONE);
		}

		// This hides the info strip again after the type checks, so from here only the status
		// blocks below decide whether it shows.
		holder.layout_item_info.setVisibility(View.GONE);
		
		//未生成
		if (data.getStatus() == 0) {
				// With status 0, types 10, 30, 40 and 20 are disabled, and a disabled row does not
				// fire its click listener. Type 50 stays enabled and shows a view label.
				if(data.getType()==10||data.getType()==30||data.getType()==40){
					holder.tv_endtime.setText("未生成");
					holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
					holder.layout_item.setEnabled(false);
				}
				if(data.getType()==20){
					holder.tv_endtime.setText("");
					holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
					holder.layout_item.setEnabled(false);
				}
				if(data.getType()==50){
					holder.tv_endtime.setText("查看>");
					holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
					holder.layout_item.setEnabled(true);
				}
				if(data.getType()==60){
					holder.tv_endtime.setText("");
				}
     }
		
		//需患者输入
		if (data.getStatus() == 1) {
			
			// With status 1, every type except 60 is enabled with an action label in the accent
			// colour.
			if(data.getType()==10||data.getType()==30||data.getType()==40){
				holder.tv_endtime.setText("马上填写>");
				holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
				holder.layout_item.setEnabled(true);
			}
			if(data.getType()==20){
				holder.tv_endtime.setText("查看>");
				holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
				holder.layout_item.setEnabled(true);
			}
			if(data.getType()==50){
				holder.tv_endtime.setText("马上上传>");
				holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
				holder.layout_item.setEnabled(true);
			}
			if(data.getType()==60){
				holder.tv_endtime.setText("");
			}
		}
		//已回答
		if (data.getStatus() == 2) {
			if(data.getType()==10){	
				holder.tv_endtime.setText("");	
				holder.layout_item.setEnabled(true);
				holder.layout_item_info.setVisibility(View.VISIBLE);
			    holder.tv_statu.setText("已回答");
			    // Each answered item must carry an illness track object here, since its level and
			    // message count are read without a check. Level 2 shows one orange label, level 3
			    // a deeper orange one, and any other level hides the label with INVISIBLE, which
			    // keeps its space.
			    if(data.getIllnessTrack().getLevel()==2){
				holder.tv_error.setVisibility(View.VISIBLE);
				holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_ffab48));
				holder.tv_error.setText("异常");
			} else if(data.getIllnessTrack().getLevel()==3){
				holder.tv_error.setVisibility(View.VISIBLE);
				holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_fe6a43));
				holder.tv_error.setText("危险");
			}else{
				holder.tv_error.setVisibility(View.INVISIBLE);
			}
			    holder.tv_num.setVisibility(View.VISIBLE);
			    // String.valueOf keeps the count from being passed to setText(int), which would
			    // look it up as a string resource id.
			    holder.tv_num.setText(String.valueOf(data.getIllnessTrack().getMessageCount()));
		  }
		    if(data.getType()==30){
		    	holder.tv_endtime.setText("");	
				holder.layout_item.setEnabled(true);
				holder.layout_item_info.setVisibility(View.VISIBLE);
			    holder.tv_statu.setText("已回答");
			    // Same level mapping as type 10, read from the life scale item, which must be
			    // non-null for type 30 rows in this status.
			    if(data.getLifeScaleItem().getLevel()==2){
				holder.tv_error.setVisibility(View.VISIBLE);
				holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_ffab48));
				holder.tv_error.setText("异常");
			} else if(data.getLifeScaleItem().getLevel()==3){
				holder.tv_error.setVisibility(View.VISIBLE);
				holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_fe6a43));
				holder.tv_error.setText("危险");
			}else{
				holder.tv_error.setVisibility(View.INVISIBLE);
			}
		    holder.tv_num.setVisibility(View.VISIBLE);
		    holder.tv_num.setText(String.valueOf(data.getLifeScaleItem().getMessageCount()));
		   }
		    if(data.getType()==40){
		    	holder.tv_endtime.setText("");
				holder.layout_item.setEnabled(true);
				holder.layout_item_info.setVisibility(View.VISIBLE);
				 holder.tv_statu.setText("已回答");
				// Same level mapping again, read from the survey item, which must be non-null for
				// type 40 rows in this status.
				if(data.getSurveyItem().getLevel()==2){
				holder.tv_error.setVisibility(View.VISIBLE);
				holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_ffab48));
				holder.tv_error.setText("异常");
			} else if(data.getSurveyItem().getLevel()==3){
				holder.tv_error.setVisibility(View.VISIBLE);
				holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_fe6a43));
				holder.tv_error.setText("危险");
			}else{
				holder.tv_error.setVisibility(View.INVISIBLE);
			}
			    holder.tv_num.setVisibility(View.VISIBLE);
			    holder.tv_num.setText(String.valueOf(data.getSurveyItem().getMessageCount()));
		    }
		    if(data.getType()==20){
		    	holder.tv_endtime.setText("查看>");
		    	holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
		    	holder.layout_item.setEnabled(true);
		    }
		    // Uploaded items show only the status text; the error label and count are hidden but
		    // keep their space.
		    if(data.getType()==50){
		    	holder.tv_endtime.setText("");	
				holder.layout_item.setEnabled(true);
				holder.layout_item_info.setVisibility(View.VISIBLE);
			     holder.tv_statu.setText("已上传");
			     holder.tv_error.setVisibility(View.INVISIBLE);
			     holder.tv_num.setVisibility(View.INVISIBLE);
		    }
		    if(data.getType()==60){
		    	holder.tv_endtime.setText("");
		    }
		}
		//医生已查看
		if (data.getStatus() == 3) {
			if(data.getType()==10){	
				holder.tv_endtime.setText("");	
				holder.layout_item.setEnabled(true);
				holder.layout_item_info.setVisibility(View.VISIBLE);
			    holder.tv_statu.setText("医生已查看");
			// Unlike status 2, any level other than 2 or 3 shows a green label here instead of
			// hiding it.
			if(data.getIllnessTrack().getLevel()==2){
				holder.tv_error.setVisibility(View.VISIBLE);
				holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_ffab48));
				holder.tv_error.setText("异常");
			}else if(data.getIllnessTrack().getLevel()==3){
				holder.tv_error.setVisibility(View.VISIBLE);
				holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_fe6a43));
				holder.tv_error.setText("危险");
			}else{
				holder.tv_error.setVisibility(View.VISIBLE);
				holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.green_39cf63));
				holder.tv_error.setText("正常");
			}
			
		      holder.tv_num.setVisibility(View.VISIBLE);
		      holder.tv_num.setText(String.valueOf(data.getIllnessTrack().getMessageCount()));
		  }
		    if(data.getType()==30){
		    	holder.tv_endtime.setText("");	
				holder.layout_item.setEnabled(true);
				holder.layout_item_info.setVisibility(View.VISIBLE);
			    holder.tv_statu.setText("医生已查看");
			  if(data.getLifeScaleItem().getLevel()==2){
				holder.tv_error.setVisibility(View.VISIBLE);
				holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_ffab48));
				holder.tv_error.setText("异常");
			     }else if(data.getLifeScaleItem().getLevel()==3) {
				holder.tv_error.setVisibility(View.VISIBLE);
				holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_fe6a43));
				holder.tv_error.setText("危险");
			}else{
				holder.tv_error.setVisibility(View.VISIBLE);
				holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.green_39cf63));
				holder.tv_error.setText("正常");
			}
		      holder.tv_num.setVisibility(View.VISIBLE);
		      holder.tv_num.setText(String.valueOf(data.getLifeScaleItem().getMessageCount()));
		   }
		    if(data.getType()==40){
		    	holder.tv_endtime.setText("");	
				holder.layout_item.setEnabled(true);
				holder.layout_item_info.setVisibility(View.VISIBLE);
				 holder.tv_statu.setText("医生已查看");
	         if(data.getSurveyItem().getLevel()==2){
			    holder.tv_error.setVisibility(View.VISIBLE);
			    holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_ffab48));
			    holder.tv_error.setText("异常");
		        } else if(data.getSurveyItem().getLevel()==3){
			     holder.tv_error.setVisibility(View.VISIBLE);
				 holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_fe6a43));
				 holder.tv_error.setText("危险");
		        }else{
			     holder.tv_error.setVisibility(View.VISIBLE);
			     holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.green_39cf63));
			     holder.tv_error.setText("正常");
		        }
			      holder.tv_num.setVisibility(View.VISIBLE);
			      holder.tv_num.setText(String.valueOf(data.getSurveyItem().getMessageCount()));
		    }
		    if(data.getType()==20){
		    	holder.tv_endtime.setText("查看>");
		    	holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
		    	holder.layout_item.setEnabled(true);
		    }
		    if(data.getType()==50){
		    	holder.tv_endtime.setText("");	
				holder.layout_item.setEnabled(true);
				holder.layout_item_info.setVisibility(View.VISIBLE);
			     holder.tv_statu.setText("已上传");
			     holder.tv_error.setVisibility(View.INVISIBLE);
			     holder.tv_num.setVisibility(View.INVISIBLE);
		    }
		    if(data.getType()==60){
		    	holder.tv_endtime.setText("");
		    }
		}
		//已失效
		if (data.getStatus() == 4) {
			// These defaults apply to every expired item: blank label, row enabled. Only type 10
			// overrides them to disabled and shows the info strip; other expired types stay
			// clickable.
			holder.tv_endtime.setText("");
			holder.layout_item.setEnabled(true);
			if(data.getType()==10){	
				holder.tv_endtime.setText("");	
				holder.layout_item.setEnabled(false);//已失效是不可点击的
				holder.layout_item_info.setVisibility(View.VISIBLE);
			    holder.tv_statu.setText("未回答，已失效");
			    holder.tv_error.setVisibility(View.INVISIBLE);
		      holder.tv_num.setVisibility(View.INVISIBLE);
		  }
		}

		// Send time and title are set last for every row, whatever its type or status.
		holder.tv_time.setText(data.getSendTime());

		holder.tv_item_title.setText(data.getTitle());

		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		int result = 0;
		// Section 33 skips the scan and maps to position 0.
		if (section != 33) {
			for (int index = 0; index < getCount(); index++) {
				Ghnr mContent = this.dataSet.get(index);
				// Each day title must be non-empty, since its first character is read. The title
				// is upper-cased before comparing, so the section value should be an upper-case
				// character.
				char firstChar = mContent.getDaytitle().toUpperCase().charAt(0);
				if (firstChar == section) {
					// Returns the item's index plus one, not the index itself. For titles ["a1",
					// "b2"] and section 'B', the match is at index 1, so 2 is returned; with no
					// match the result is -1.
					return index + 1;
				}
			}
			return -1;

		}
		return result;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Always maps every position to section 0.
		return 0;
	}

	@Override
	public Object[] getSections() {
		// No section array is provided to the list.
		return null;
	}

	/**
	 * Caches the row's child views so a recycled row needs no findViewById calls.
	 */
	class ViewHolder {
		private TextView catalog;
		private ImageView item_img;
		private TextView tv_endtime;
		private TextView tv_item_title;
		private TextView tv_time;
		private TextView tv_statu;
		private TextView tv_error;
		private TextView tv_num;
		private LinearLayout layout_item;
		private LinearLayout layout_planitem;
		private LinearLayout layout_item_head;
		private LinearLayout layout_item_info;
	}

	public String getSessionStatus() {
		return sessionStatus;
	}

	public void setSessionStatus(String sessionStatus) {
		this.sessionStatus = sessionStatus;
	}
}
