package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * A FlowLayout of named tags (TextTag) in which each name appears once. Tags are told apart by name, so
 * a tag of another layout with the same name counts as the same tag. A listener hears which tag was
 * tapped; children that are not tags (such as an input field) are left alone.
 */
public class FlowLayout1 extends FlowLayout {

    private OnSelectedListener mOnSelectedListener;

    public FlowLayout1(Context context) {
        super(context);
    }

    public FlowLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    @Override
    protected void onTagClick(View tag) {
        if (tag instanceof TextTag && mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(tag);
        }
    }

    /** Adds the tag at the end, unless one of its name is there; true when it was added. */
    public boolean addViewTag(TextTag tag) {
        return addViewTag(tag, 0);
    }

    /**
     * Adds the tag unless one of its name is there, before the last keepLast children that are not tags
     * (e.g. the input field that ends the tags); true when it was added.
     */
    public boolean addViewTag(TextTag tag, int keepLast) {
        if (findTag(tag.getName()) != null) {
            return false;
        }
        int index = getChildCount();
        for (int kept = 0; kept < keepLast && index > 0 && !(getChildAt(index - 1) instanceof TextTag); kept++) {
            index--;
        }
        int margin = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        addView(tag, index, params);
        return true;
    }

    /** Whether a tag with that tag's name is in this layout. */
    public boolean hasViewTag(View tag) {
        return tag instanceof TextTag && findTag(((TextTag) tag).getName()) != null;
    }

    /** Removes the tag with that tag's name, if there is one. */
    public void removeViewTag(View tag) {
        if (tag instanceof TextTag) {
            TextTag own = findTag(((TextTag) tag).getName());
            if (own != null) {
                removeView(own);
            }
        }
    }

    /** The names of the tags, in their order (a new collection, which the caller may change). */
    public TagNames getTagList() {
        TagNames names = new TagNames();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextTag) {
                names.add(((TextTag) getChildAt(i)).getName());
            }
        }
        return names;
    }

    private TextTag findTag(String name) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextTag && name != null && name.equals(((TextTag) child).getName())) {
                return (TextTag) child;
            }
        }
        return null;
    }

    /**
     * Tag names in order, each at most once: a list that is also a set, as some callers keep the names
     * in a list and others in a set (adding a name that is there already changes nothing).
     */
    public static class TagNames extends ArrayList<String> implements Set<String> {

        @Override
        public boolean add(String name) {
            return !contains(name) && super.add(name);
        }

        @Override
        public boolean addAll(Collection<? extends String> names) {
            boolean changed = false;
            for (String name : names) {
                changed |= add(name);
            }
            return changed;
        }
    }

    /** Hears taps on the tags. */
    public interface OnSelectedListener {
        void onSelected(View tag);
    }
}
