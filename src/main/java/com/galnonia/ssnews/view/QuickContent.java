/*
 * Shows a five-item quick menu laid out around the bottom centre of the view: item 0 inside an
 * inner radius, and items 1 to 4 as 45-degree sectors of the ring out to an outer radius. A touch
 * listener turns each event into an item index and remembers where the press began. It reports a
 * click only when the finger lifts on that same enabled item, and then hides the view. A press
 * that starts outside the ring also hides it. The pressed state draws a highlight bitmap behind
 * the children and presses only the child at the start index.
 */
package com.galnonia.ssnews.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.QuickMenuItem;
import com.galnonia.ssnews.util.Util;

public class QuickContent extends RelativeLayout {
    public interface OnQuickMenuClickListener {
        public void onQuickMenuItemClick(View v, int position);
    }

    /**
     * Pixel radii shared by every instance as statics; -1 marks them as not yet loaded, so only
     * the first constructor reads both from dimension resources.
     */
    private static int outerRadio = -1;
    private static int innerRadio = -1;
    /**
     * Highlight bitmaps by item index, 0 for the centre and 1 to 4 for the sectors; the bounds
     * checks against 5 elsewhere match this length.
     */
    private static int[] drawableIds = { R.drawable.quick_1, R.drawable.quick_2,
            R.drawable.quick_3, R.drawable.quick_4, R.drawable.quick_5 };
    /**
     * mDownIndex is the item where the press started and mCurIndex the item under the finger on
     * later events; -1 in either means none.
     */
    private int mDownIndex = -1;
    private int mCurIndex = -1;
    private OnQuickMenuClickListener mOnQuickMenuClickListener;

    public QuickContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (innerRadio == -1 || outerRadio == -1) {
            Resources rs = getResources();
            innerRadio = rs.getDimensionPixelSize(R.dimen.quick_radio_inner);
            outerRadio = rs.getDimensionPixelSize(R.dimen.quick_radio_outer);
        }
        setOnTouchListener(onContentTouchListener);
        // default listener
        setOnQuickMenuClickListener(new OnQuickMenuClickListener() {
            @Override
            public void onQuickMenuItemClick(View v, int position) {
                Util.debug("click " + position);
            }
        });
    }

    public QuickContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickContent(Context context) {
        this(context, null);
    }

    /**
     * Children are addressed by position, each holding a TextView with id title and an ImageView
     * with id icon; the array needs at least getChildCount() entries or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public void initMenu(QuickMenuItem[] quickMenuItems) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.setEnabled(true);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(quickMenuItems[i].getName());
            title.setEnabled(true);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            icon.setImageResource(quickMenuItems[i].getDrawableId());
            icon.setEnabled(true);
        }
    }

    /**
     * enable is also set on the child view itself, and the touch handler checks that before firing
     * a click, so false leaves the item shown but unclickable.
     */
    public void modifyMenu(int index, String name, int drawableId,
            boolean enable) {
        View view = getChildAt(index);
        view.setEnabled(enable);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(name);
        title.setEnabled(enable);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        icon.setImageResource(drawableId);
        icon.setEnabled(enable);
    }

    public void modifyMenu(int index, int name, int drawableId, boolean enable) {
        View view = getChildAt(index);
        view.setEnabled(enable);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(name);
        title.setEnabled(enable);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        icon.setImageResource(drawableId);
        icon.setEnabled(enable);
    }

    private OnTouchListener onContentTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            Util.debug(event.getAction() + ": " + event.getX() + ", "
                    + event.getY());
            boolean handle = false;
            // Coordinates are taken from the bottom centre, with x growing to the left and y
            // growing upward, so radio is the distance from that point.
            double x = v.getWidth() / 2.0 - event.getX();
            double y = v.getHeight() - event.getY();
            double radio = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
            if (radio < innerRadio) { // inner
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDownIndex = 0;
                    mCurIndex = -1;
                } else {
                    mCurIndex = 0;
                }
            } else if (radio < outerRadio) {// outer
                // For a touch inside the view the angle runs from 0 at the left to PI at the
                // right; scaled by 4/PI, shifted by 1 and truncated, straight up gives 2+1 = 3 and
                // 30 degrees above the left gives 0.67+1 = 1.
                int pos = (int) (Math.atan2(y, x) * 4 / Math.PI + 1);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDownIndex = pos;
                    mCurIndex = -1;
                } else {
                    mCurIndex = (int) (Math.atan2(y, x) * 4 / Math.PI + 1);
                }
            } else {
                mCurIndex = -1;
            }
            // A down outside the ring closes the menu and returns false; a down on an item presses
            // the view, which marks that child and redraws its highlight.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mDownIndex < 0) {
                    if (getVisibility() == VISIBLE) {
                        setVisibility(GONE);
                    }
                } else {
                    v.setPressed(true);
                    handle = true;
                }
            } else {
                if (mCurIndex < 0) {
                    if (v.isPressed()) {
                        mDownIndex = -1;
                        v.setPressed(false);
                    }
                    handle = false;
                } else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Down on sector 2 and up on sector 2 reports position 2 and hides the
                        // menu; up on sector 3 only clears the press and both indexes.
                        if (mCurIndex == mDownIndex
                                && mOnQuickMenuClickListener != null
                                && getChildAt(mCurIndex).isEnabled()) {
                            mOnQuickMenuClickListener.onQuickMenuItemClick(
                                    getChildAt(mCurIndex), mCurIndex);
                            if (getVisibility() == VISIBLE) {
                                setVisibility(GONE);
                            }
                        }
                        mDownIndex = mCurIndex = -1;
                        v.setPressed(false);
                    } else {
                        // Moving onto another item cancels the press and resets both indexes, so
                        // coming back to the start item in the same gesture gives no click.
                        if (mCurIndex == -1 || mCurIndex != mDownIndex) {
                            mDownIndex = mCurIndex = -1;
                            if (v.isPressed()) {
                                v.setPressed(false);
                            }
                        }
                    }
                    handle = true;
                }
            }
            return handle;
        }
    };

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bitmap is decoded on each draw while an item is pressed and painted at the top-left
        // before the children, so the children draw over it.
        if (mDownIndex >= 0 && mDownIndex < 5) {
            Paint p = new Paint();
            Bitmap down = BitmapFactory.decodeResource(getResources(),
                    drawableIds[mDownIndex]);
            canvas.drawBitmap(down, 0, 0, p);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        // Pressing reaches only the child at mDownIndex; releasing goes to the superclass so every
        // child is cleared.
        if (pressed) {
            if (mDownIndex >= 0 && mDownIndex < 5) {
                getChildAt(mDownIndex).setPressed(pressed);
            }
        } else {
            super.dispatchSetPressed(pressed);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }

    public void setOnQuickMenuClickListener(OnQuickMenuClickListener listener) {
        mOnQuickMenuClickListener = listener;
    }
}
