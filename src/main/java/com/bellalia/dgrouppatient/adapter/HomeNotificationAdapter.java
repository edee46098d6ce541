/*
 * Shows system notifications as list rows, where each record's bodyMessage is a JSON array that
 * must hold exactly one ImgTextMsg. getItemViewType parses that array and maps the message's
 * server style onto one of eight row types. getView parses it again and either inflates and binds
 * a new row or rebinds a recycled one, for the order, rich-card and text-only types. Rows whose
 * message has a URL get a detailClick listener that opens WebActivity through detail.
 * getViewTypeCount must stay in step with that mapping, because each type's recycled views carry a
 * holder class that getView casts to.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.ui.home.HomeNotificationActivity;
import com.bellalia.dgrouppatient.ui.home.WebActivity;
import com.bellalia.im.db.entity.SystemNotificationDB;
import com.bellalia.im.httppolling.entity.ImgTextMsg;
import com.bellalia.im.httppolling.entity.OrderVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeNotificationAdapter extends BaseAdapter<SystemNotificationDB>{

	private Context context;
	/**
	 * Set only by the two-argument constructor; the one-argument constructor leaves it null.
	 */
	private HomeNotificationActivity activity;

	public HomeNotificationAdapter(Context context,
			HomeNotificationActivity activity) {
		super(context);
		this.activity = activity;
		this.context = context;
	}

	public HomeNotificationAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Row types returned by getItemViewType, numbered 0 to 7 so that every one falls inside the
	 * count given by getViewTypeCount.
	 */
	public static final int	View_Style_1	= 0;

	public static final int	View_Style_2	= 1;

	public static final int	View_Style_3	= 2;

	public static final int	View_Style_4	= 3;

	public static final int	View_Style_5	= 4;

	public static final int	View_Style_6	= 5;

	public static final int	View_Style_7	= 6;
	public static final int	View_Style_Order	= 7;

	/**
	 * Holder for item_home_notification rows, shared by the rich-card type (View_Style_6) and the
	 * text-only type (View_Style_7), which each show a different part of the layout.
	 */
	public class ViewHolder extends com.bellalia.im.adapter.BaseCustomAdapter.BaseViewHolder {
		public LinearLayout root_layout;
		public TextView time_txt;
		public TextView title;
		public TextView time;
		public LinearLayout content_layout;
		public TextView content;
		public LinearLayout info_layout;
		public ImageView avatar_img;
		public TextView text_avatar_img;
		public TextView name;
		public RelativeLayout age_layout;
		public TextView remark;
		public TextView sex;
		public TextView age;
		public LinearLayout detail_layout;
		public TextView detail;
	}
	
	/**
	 * Holder for item_home_notification_order rows, used only by View_Style_Order.
	 */
	public class ViewHolderOrder extends com.bellalia.im.adapter.BaseCustomAdapter.BaseViewHolder {
		public LinearLayout root_layout;
		public TextView time_txt;
		public TextView title;
		public TextView time;
		public TextView content;
		public TextView paymoney;
		public TextView paynum;
		public TextView payment;
		public TextView paydetail;
		public LinearLayout pay_layout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only one of the two holders is filled in a call, depending on the row type.
		ViewHolder holder =null ;
		ViewHolderOrder holderOrder = null;
		SystemNotificationDB db = getItem(position);
		ImgTextMsg imgTextMsg ;
		// bodyMessage is parsed on every call, apart from the parse done in getItemViewType.
		List<ImgTextMsg> list = JSON.parseArray(db.bodyMessage, ImgTextMsg.class);
		// A null result, or an array with zero or several messages, leaves the row unbound. A
		// recycled view is handed back as it is; otherwise an empty View is returned.
		if (null == list || list.size() != 1) {
			return null == convertView ? new View(context) : convertView;
		}
		imgTextMsg = list.get(0);
		// The type picks the layout and the holder class. A recycled convertView of the same type
		// already carries that holder in its tag.
		int style = getItemViewType(position);
		// A new row is inflated and bound in one pass; the else branch below only rebinds a
		// recycled row.
		if (convertView == null) {
			switch (style) {
			case View_Style_Order:
				holderOrder = new ViewHolderOrder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_notification_order, null);
				holderOrder.root_layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
				holderOrder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
				holderOrder.title = (TextView) convertView.findViewById(R.id.title);
				holderOrder.time = (TextView) convertView.findViewById(R.id.time);
				holderOrder.content = (TextView) convertView.findViewById(R.id.content);
				holderOrder.pay_layout = (LinearLayout) convertView.findViewById(R.id.pay_layout);
				holderOrder.paymoney = (TextView) convertView.findViewById(R.id.paymoney);
				holderOrder.paydetail = (TextView) convertView.findViewById(R.id.paydetail);
				holderOrder.payment = (TextView) convertView.findViewById(R.id.payment);
				holderOrder.paynum = (TextView) convertView.findViewById(R.id.paynum);

				// The header time comes from the stored record's timestamp divided by 1000. The
				// row time below uses the message's own time when it has one.
				String time = TimeUtils.sk_time_long_to_chat_time_str(db.timestamp/1000);
				holderOrder.time_txt.setText(time);
				String title = imgTextMsg.getTitle();
				holderOrder.title.setText(title);
				// A missing message time, or one of 0 or less, falls back to the record timestamp,
				// so the time view is made visible on both branches.
				if (imgTextMsg.getTime()!=null && imgTextMsg.getTime()>0) {
					String str = TimeUtils.sk_time_long_to_true_time_str(imgTextMsg
							.getTime() / 1000);

					holderOrder.time.setText(str);
					holderOrder.time.setVisibility(View.VISIBLE);
				} else {
					String str = TimeUtils.sk_time_long_to_true_time_str(db.timestamp/1000);
					holderOrder.time.setText(str);
					holderOrder.time.setVisibility(View.VISIBLE);
				}
				String str = imgTextMsg.getContent();
				holderOrder.content.setText(str);
				OrderVO orderVO = imgTextMsg.getOrder();
				// With no order attached, the pay fields keep their text from the layout; the
				// recycled branch clears them to empty strings instead.
				if (orderVO != null) {
					String paymoney = orderVO.getMoney();
					holderOrder.paymoney.setText(paymoney);
					String paydetail = orderVO.getDetails();
					holderOrder.paydetail.setText(paydetail);
					String payment = orderVO.getPayment();
					holderOrder.payment.setText(payment);
					String paynum = orderVO.getNumber();
					holderOrder.paynum.setText(paynum);
				}
				convertView.setTag(holderOrder);
				break;
			// Rich-card row: the message content goes into the name view beside the avatar, and
			// the remark and age block hide when there is no remark.
			case View_Style_6:
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_notification, null);
				holder.root_layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
				holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.content_layout = (LinearLayout) convertView.findViewById(R.id.content_layout);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.info_layout = (LinearLayout) convertView.findViewById(R.id.info_layout);
				holder.avatar_img = (ImageView) convertView.findViewById(R.id.avatar_img);
				holder.text_avatar_img = (TextView) convertView.findViewById(R.id.text_avatar_img);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.age_layout = (RelativeLayout) convertView.findViewById(R.id.age_layout);
				holder.remark = (TextView) convertView.findViewById(R.id.remark);
				holder.sex = (TextView) convertView.findViewById(R.id.sex);
				holder.age = (TextView) convertView.findViewById(R.id.age);
				holder.detail_layout = (LinearLayout) convertView.findViewById(R.id.detail_layout);
				holder.detail = (TextView) convertView.findViewById(R.id.detail);

				time = TimeUtils.sk_time_long_to_chat_time_str(db.timestamp/1000);
				holder.time_txt.setText(time);
				title = imgTextMsg.getTitle();
				holder.title.setText(title);
				
				if (imgTextMsg.getTime()!=null && imgTextMsg.getTime()>0) {
					String str1 = TimeUtils.sk_time_long_to_true_time_str(imgTextMsg.getTime() / 1000);
					holder.time.setText(str1);
					holder.time.setVisibility(View.VISIBLE);
				} else {
					String str1 = TimeUtils.sk_time_long_to_true_time_str(db.timestamp/1000);
					holder.time.setText(str1);
					holder.time.setVisibility(View.VISIBLE);
				}
				str = imgTextMsg.getContent();
				holder.name.setText(str);
				
				str = imgTextMsg.getRemark();
				if (!TextUtils.isEmpty(str)) {
					holder.remark.setText(str);
				} else {
					holder.remark.setVisibility(View.GONE);
					holder.age_layout.setVisibility(View.GONE);
				}

				// The text avatar is hidden on this type; the picture URL loads into avatar_img,
				// and without one the bundled avatar_normal2 is shown.
				holder.text_avatar_img.setVisibility(View.GONE);
				str = imgTextMsg.getPic();
				if (!TextUtils.isEmpty(str)) {
					ImageLoader.getInstance().displayImage(str, holder.avatar_img);
				} else {
					holder.avatar_img.setImageResource(R.drawable.avatar_normal2);
				}

				// Only a message with a URL shows the detail area and makes the whole row
				// clickable. The listener holds this row's message, so a click opens that
				// message's URL.
				if (!TextUtils.isEmpty(imgTextMsg.getUrl())) {
					holder.detail_layout.setVisibility(View.VISIBLE);
					holder.root_layout.setOnClickListener(new detailClick(holder, position, imgTextMsg));
				} else {
					holder.detail_layout.setVisibility(View.GONE);
				}
				convertView.setTag(holder);
				break;
			case View_Style_7://纯文字消息
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_notification, null);
				holder.root_layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
				holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.content_layout = (LinearLayout) convertView.findViewById(R.id.content_layout);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.info_layout = (LinearLayout) convertView.findViewById(R.id.info_layout);
				holder.avatar_img = (ImageView) convertView.findViewById(R.id.avatar_img);
				holder.text_avatar_img = (TextView) convertView.findViewById(R.id.text_avatar_img);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.age_layout = (RelativeLayout) convertView.findViewById(R.id.age_layout);
				holder.remark = (TextView) convertView.findViewById(R.id.remark);
				holder.sex = (TextView) convertView.findViewById(R.id.sex);
				holder.age = (TextView) convertView.findViewById(R.id.age);
				holder.detail_layout = (LinearLayout) convertView.findViewById(R.id.detail_layout);
				holder.detail = (TextView) convertView.findViewById(R.id.detail);

				time = TimeUtils.sk_time_long_to_chat_time_str(db.timestamp/1000);
				holder.time_txt.setText(time);
				title = imgTextMsg.getTitle();
				holder.title.setText(title);

				if (imgTextMsg.getTime()!=null && imgTextMsg.getTime()>0) {
					String str1 = TimeUtils.sk_time_long_to_true_time_str(imgTextMsg.getTime() / 1000);
					holder.time.setText(str1);
					holder.time.setVisibility(View.VISIBLE);
				} else {
					String str1 = TimeUtils.sk_time_long_to_true_time_str(db.timestamp/1000);
					holder.time.setText(str1);
					holder.time.setVisibility(View.VISIBLE);
				}
				str = imgTextMsg.getContent();
				holder.content.setText(str);
				// Text-only rows show the content block and hide the avatar info and detail areas
				// of the shared layout.
				holder.content_layout.setVisibility(View.VISIBLE);
				holder.info_layout.setVisibility(View.GONE);
				holder.detail_layout.setVisibility(View.GONE);
				convertView.setTag(holder);
				break;
			}
		} else {
			switch (style) {
			case View_Style_Order:
				// The cast holds because the list only recycles a view into a row whose type
				// matches the one the view was created for.
				holderOrder = (ViewHolderOrder) convertView.getTag();
				
				String time = TimeUtils.sk_time_long_to_chat_time_str(db.timestamp/1000);
				holderOrder.time_txt.setText(time);
				String title = imgTextMsg.getTitle();
				holderOrder.title.setText(title);

				if (imgTextMsg.getTime()!=null && imgTextMsg.getTime()>0) {
					String str1 = TimeUtils.sk_time_long_to_true_time_str(imgTextMsg.getTime() / 1000);
					holderOrder.time.setText(str1);
					holderOrder.time.setVisibility(View.VISIBLE);
				} else {
					String str1 = TimeUtils.sk_time_long_to_true_time_str(db.timestamp/1000);
					holderOrder.time.setText(str1);
					holderOrder.time.setVisibility(View.VISIBLE);
				}
				String str = imgTextMsg.getContent();
				holderOrder.content.setText(str);
				OrderVO orderVO = imgTextMsg.getOrder();
				if (orderVO != null) {
					String paymoney = orderVO.getMoney();
					holderOrder.paymoney.setText(paymoney);
					String paydetail = orderVO.getDetails();
					holderOrder.paydetail.setText(paydetail);
					String payment = orderVO.getPayment();
					holderOrder.payment.setText(payment);
					String paynum = orderVO.getNumber();
					holderOrder.paynum.setText(paynum);
				} else {
					// Clearing the pay fields stops a recycled order row from showing an earlier
					// order's amounts when the new message has no order.
					holderOrder.paymoney.setText("");
					holderOrder.paydetail.setText("");
					holderOrder.payment.setText("");
					holderOrder.paynum.setText("");
				}
				break;
			case View_Style_6:
				holder = (ViewHolder) convertView.getTag();

				time = TimeUtils.sk_time_long_to_chat_time_str(db.timestamp/1000);
				holder.time_txt.setText(time);
				title = imgTextMsg.getTitle();
				holder.title.setText(title);
				if (imgTextMsg.getTime()!=null && imgTextMsg.getTime()>0) {
					String str1 = TimeUtils.sk_time_long_to_true_time_str(imgTextMsg.getTime() / 1000);
					holder.time.setText(str1);
					holder.time.setVisibility(View.VISIBLE);
				} else {
					String str1 = TimeUtils.sk_time_long_to_true_time_str(db.timestamp/1000);
					holder.time.setText(str1);
					holder.time.setVisibility(View.VISIBLE);
				}

				str = imgTextMsg.getContent();
				holder.name.setText(str);
				
				str = imgTextMsg.getRemark();
				if (!TextUtils.isEmpty(str)) {
					holder.remark.setText(str);
					// a recycled row may have hidden these for an earlier item
					holder.remark.setVisibility(View.VISIBLE);
					holder.age_layout.setVisibility(View.VISIBLE);
				} else {
					holder.remark.setVisibility(View.GONE);
					holder.age_layout.setVisibility(View.GONE);
				}

				holder.text_avatar_img.setVisibility(View.GONE);
				str = imgTextMsg.getPic();
				if (!TextUtils.isEmpty(str)) {
					ImageLoader.getInstance().displayImage(str, holder.avatar_img);
				} else {
					holder.avatar_img.setImageResource(R.drawable.avatar_normal2);
				}

				if (!TextUtils.isEmpty(imgTextMsg.getUrl())) {
					holder.detail_layout.setVisibility(View.VISIBLE);
					holder.root_layout.setOnClickListener(new detailClick(holder, position, imgTextMsg));
				} else {
					holder.detail_layout.setVisibility(View.GONE);
					// Removing the listener stops a recycled row without a URL from opening the
					// URL of the message it showed before.
					holder.root_layout.setOnClickListener(null);
				}
				break;
			case View_Style_7://纯文字消息
				holder = (ViewHolder) convertView.getTag();

				time = TimeUtils.sk_time_long_to_chat_time_str(db.timestamp/1000);
				holder.time_txt.setText(time);
				title = imgTextMsg.getTitle();
				holder.title.setText(title);

				if (imgTextMsg.getTime()!=null && imgTextMsg.getTime()>0) {
					String str1 = TimeUtils.sk_time_long_to_true_time_str(imgTextMsg.getTime() / 1000);
					holder.time.setText(str1);
					holder.time.setVisibility(View.VISIBLE);
				} else {
					String str1 = TimeUtils.sk_time_long_to_true_time_str(db.timestamp/1000);
					holder.time.setText(str1);
					holder.time.setVisibility(View.VISIBLE);
				}
				str = imgTextMsg.getContent();
				holder.content.setText(str);
				// Content is shown and the info and detail areas hidden, leaving the shared layout
				// in its text-only state.
				holder.content_layout.setVisibility(View.VISIBLE);
				holder.info_layout.setVisibility(View.GONE);
				holder.detail_layout.setVisibility(View.GONE);
				break;
			}
		}
		// A new row of a type with no case above, View_Style_1 to View_Style_5, leaves convertView
		// null, so an empty View is returned in its place.
		return null == convertView ? new View(context) : convertView;
	}

	/**
	 * Click listener made for one bound row; it keeps the holder, position and message that row
	 * had when it was bound.
	 */
	class detailClick implements View.OnClickListener {

		private int	position;

		private ViewHolder holder;

		private ImgTextMsg imgTextMsg;

		public detailClick(ViewHolder h, int pos, ImgTextMsg imgTextMsg) {
			this.position = pos;
			holder = h;
			this.imgTextMsg = imgTextMsg;
		}

		@Override
		public void onClick(View v) {
			// The URL is checked again at click time, and an empty one shows a toast instead of
			// opening a page.
			String url = imgTextMsg.getUrl();

			if (!TextUtils.isEmpty(url)) {
				detail(holder, 1, url);
			} else {
				ToastUtil.showToast(context, "无效的url");
			}
		}
	}

	/**
	 * Starts WebActivity with path under the "WebActivity" extra. A from of 1 or 2 adds
	 * WebActivityFrom set to 1, and any other value adds no from extra; the click handler in this
	 * adapter passes 1.
	 */
	public void detail(ViewHolder h, int from, String path) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("WebActivity", path);
		switch (from) {
		case 1:
			intent.putExtra("WebActivityFrom", 1);
			break;
		case 2:
			intent.putExtra("WebActivityFrom", 1);

			break;
		default:
			break;
		}
		context.startActivity(intent);
	}
	
	@Override
	public int getViewTypeCount() {
		// getItemViewType only returns values from 0 through 7, and all eight fit within this
		// count.
		return 8;
	}
	
	@Override
	public int getItemViewType(int position) {
		// A record whose body does not parse to exactly one message is typed View_Style_1.
		int type = View_Style_1;
		SystemNotificationDB s = dataSet.get(position);
		List<ImgTextMsg> imgs = JSON.parseArray(s.bodyMessage, ImgTextMsg.class);
		if (null != imgs && imgs.size() == 1) {
			type = imgs.get(0).getStyle();
			// 转换系统通知 类型样式
			switch (type) {
			// Server styles 11 and 12 are remapped, styles 1 through 8 are shifted down by one, and
			// any other style falls back to View_Style_1.
			// For example, server style 7 becomes 6 (View_Style_7), the same type 12 reaches, and
			// style 6 becomes 5 (View_Style_6).
			case 12:
				type = View_Style_7;
				break;
			case 11:
				type = View_Style_Order;
				break;
			default:
				// Server style 1 maps to 0 (View_Style_1), and style 8 maps to 7, the same
				// View_Style_Order that style 11 reaches; styles 0 and 9 both drop to
				// View_Style_1.
				type = (type >= 1 && type <= 8) ? type-1 : View_Style_1;
				break;
			}
		}
		return type;
	}
	
	
}
