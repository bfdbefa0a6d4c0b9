/*
 * Lays sections out as one flat list in which each section takes its header row followed by its
 * item rows. getCount sums those sizes, and the two position helpers walk the sections in order to
 * find which section a flat position falls in and its offset, with -1 marking the header. The
 * BaseAdapter calls route headers to getSectionHeaderView and rows to the abstract per-section
 * methods.
 */
package com.example.copytencenlol.pinnedHead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter of sections: each section is one header row followed by its item rows. Subclasses
 * give the sections and rows; list positions are mapped to (section, position in section) here.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // The +1 is the header row: sections of 2 and 3 items give 3 + 4 = 7 positions.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (isSectionHeader(position)) {
            return null;
        }
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public long getItemId(int position) {
        if (isSectionHeader(position)) {
            return 0;
        }
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isSectionHeader(position)) {
            return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
        }
        return getItemView(getSectionForPosition(position), getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values that getItemViewType returns, so ListView recycles header views
        // and item views separately.
        return 2;
    }

    /**
     * The section the list position belongs to (its header or one of its rows).
     */
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // end is one past the section's last row. With sections of 2 and 3 items, section 0
            // covers 0 to 2 and section 1 covers 3 to 6, so position 4 gives 1.
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return i;
            }
            start = end;
        }
        // Positions past the end map to the last section; with no sections this returns -1.
        return getSectionCount() - 1;
    }

    /**
     * The row index inside its section, or -1 for the section header.
     */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                // The -1 skips the header: position 4 with start 3 gives row 0, and position 3
                // itself gives -1.
                return position - start - 1;
            }
            start = end;
        }
        // Out-of-range positions also yield -1, so isSectionHeader treats them as headers.
        return -1;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);
}
