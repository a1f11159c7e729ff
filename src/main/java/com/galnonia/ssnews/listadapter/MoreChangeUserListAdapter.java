/*
 * Binds MoreChangeUser items to MoreChangeUserListItem rows. Each row gets the owning fragment,
 * the current edit state and a reference back to this adapter. All rows share one edit state,
 * which is read on each bind.
 */
package com.galnonia.ssnews.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnonia.ssnews.fragment.MoreChangeUserFragment;
import com.galnonia.ssnews.listbean.MoreChangeUser;
import com.galnonia.ssnews.listitem.MoreChangeUserListItem;

import java.util.List;

public class MoreChangeUserListAdapter extends AryAdapter<MoreChangeUser> {
    private MoreChangeUserFragment fragment;
    public MoreChangeUserListAdapter(Context ctx, int res, List<MoreChangeUser> objects) {
        super(ctx, res, objects);
    }
    /**
     * Starts at 0; a new value reaches a row only when getView binds that row again.
     */
    private int mEditState = 0;

    public void setFragment(MoreChangeUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoreChangeUser moreChangeUsre = this.getItem(position);
        MoreChangeUserListItem moreChangeUsreListItem = (MoreChangeUserListItem)super.getView(position, convertView, parent);
        // The fragment is set before the data, so it is already in place when setMoreChangeUser
        // runs; it is null if setFragment was never called.
        moreChangeUsreListItem.setFragment(fragment);
        moreChangeUsreListItem.setMoreChangeUser(moreChangeUsre, mEditState);
        moreChangeUsreListItem.setParent(this);
        return moreChangeUsreListItem;
    }

    public void setEditState(int editState) {
        mEditState = editState;
    }
    public int getEditState() {
        return mEditState;
    }
}
