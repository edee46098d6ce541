/*
 * Binds the five session row views of SessionListAdapter.ViewHolder to their layout ids and clears
 * them again. bind looks up each id in the given source object, and unbind nulls the same five
 * fields, so both methods must change together when a field is added or removed.
 */
package com.bellalia.projectshare.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgrouppatient.R;

public class SessionListAdapter$ViewHolder$$ViewBinder<V extends SessionListAdapter.ViewHolder> implements ButterKnife.ViewBinder<V> {

	@Override
	public void bind(ButterKnife.Finder finder, V viewHolder, Object object) {

		// findOptionalView lets the id be absent and leaves the field null, which matches the
		// @Nullable fields; the castView message names the field if the view has the wrong type.
		View view = finder.findOptionalView(object, R.id.session_message_avatar_image, null);
		viewHolder.session_message_avatar_image = finder.castView(view, R.id.session_message_avatar_image, "field 'session_message_avatar_image'");

		view = finder.findOptionalView(object, R.id.session_message_unread_count, null);
		viewHolder.session_message_unread_count = finder.castView(view, R.id.session_message_unread_count, "field 'session_message_unread_count'");

		view = finder.findOptionalView(object, R.id.session_message_nick_name, null);
		viewHolder.session_message_nick_name = finder.castView(view, R.id.session_message_nick_name, "field 'session_message_nick_name'");

		view = finder.findOptionalView(object, R.id.session_message_content, null);
		viewHolder.session_message_content = finder.castView(view, R.id.session_message_content, "field 'session_message_content'");

		view = finder.findOptionalView(object, R.id.session_message_time, null);
		viewHolder.session_message_time = finder.castView(view, R.id.session_message_time, "field 'session_message_time'");

	}

	@Override
	public void unbind(V viewHolder) {
		viewHolder.session_message_avatar_image = null;
		viewHolder.session_message_unread_count = null;
		viewHolder.session_message_nick_name = null;
		viewHolder.session_message_content = null;
		viewHolder.session_message_time = null;
	}
}
