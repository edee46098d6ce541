/*
 * Renders case-record entries, each with a title built from the type name, a text body and an
 * optional image grid. The body text depends on the entry: treatment-type codes 1 to 5 become
 * consultation labels, the visit-time entry is parsed as a number and formatted by TimeUtils, and
 * everything else is shown as given. Rows with empty text hide both the text and its container,
 * and rows with images hand them to a fresh PatientdetailNewImgAdapter.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.BaseContent;

public class CaseContentAdapter extends BaseAdapter<BaseContent> {
	public Context mContext;
	private LayoutInflater inflater;
	private PatientdetailNewImgAdapter mImgAdapter;

	public CaseContentAdapter(Context context) {
		super(context);
		this.mContext = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		final Holder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.patient_detail_info_item, null);
			holder = new Holder();

			holder.title = (TextView) view.findViewById(R.id.title);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.itemgridview = (NoScrollerGridView) view.findViewById(R.id.itemgridview);

			holder.linear = (LinearLayout) view.findViewById(R.id.linear);

			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// A new image adapter is made on every bind, so a reused row never shows the previous
		// row's images; the field only holds the latest one.
		mImgAdapter = new PatientdetailNewImgAdapter(mContext);
		holder.itemgridview.setAdapter(mImgAdapter);
		BaseContent baseContent = dataSet.get(position);

		holder.title.setText(baseContent.getTypeName() + "：");
		// Text for the chief complaint (主诉) is cut to 300 characters and all other types to 1000,
		// since TextView applies its filters on setText.
		if ("主诉".equals(baseContent.getTypeName())) {
			holder.content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });
		} else {
			holder.content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1000) });
		}
		if ("treateType".equals(baseContent.getIllCaseTypeId())) {
			String txt = baseContent.getContentTxt();
			// Codes outside 1 to 5 are shown unchanged.
			if ("1".equals(txt)) {
				txt = "图文咨询";
			} else if ("2".equals(txt)) {
				txt = "电话咨询";
			} else if ("3".equals(txt)) {
				txt = "会诊咨询";
			} else if ("4".equals(txt)) {
				txt = "门诊咨询";
			} else if ("5".equals(txt)) {
				txt = "健康关怀";
			}
			holder.content.setText(txt);
		} else if ("就诊时间".equals(baseContent.getTypeName())) {
			try {
				// A null or non-numeric value makes Long.valueOf throw NumberFormatException, and
				// the raw text is shown instead.
				holder.content.setText(TimeUtils.s_long_2_str(Long.valueOf(baseContent.getContentTxt())));
			} catch (NumberFormatException e) {
				holder.content.setText(baseContent.getContentTxt());
			}

		} else {
			holder.content.setText(baseContent.getContentTxt());
		}

		// Visibility is set in both branches because rows are reused.
		if (TextUtils.isEmpty(baseContent.getContentTxt())) {
			holder.content.setVisibility(View.GONE);
			holder.linear.setVisibility(View.GONE);
		} else {
			holder.content.setVisibility(View.VISIBLE);
			holder.linear.setVisibility(View.VISIBLE);
		}

		if (baseContent.getContentImages() != null && baseContent.getContentImages().size() > 0) {
			mImgAdapter.setDataSet(baseContent.getContentImages());
			mImgAdapter.notifyDataSetChanged();
			holder.itemgridview.setVisibility(View.VISIBLE);
		} else {
			holder.itemgridview.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * 用以Adapter数据填充声明
	 * 
	 * 
	 */
	public class Holder {
		TextView title, content;
		NoScrollerGridView itemgridview;
		LinearLayout linear;
	}
}
