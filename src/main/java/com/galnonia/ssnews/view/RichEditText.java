/*
 * EditText that applies colour, bold, italic, underline and absolute size to the current
 * selection, and tracks whether its text was changed. Every style setter runs the same steps in
 * order. initSelection captures the selection and the text is copied into a
 * SpannableStringBuilder. removeSpan then trims existing spans of the same kind out of the
 * selection through modifySpan, the new span is laid over the selection, and the result is set
 * back with scroll position and selection restored. removeSpan and modifySpan read mSelStart and
 * mSelEnd, so initSelection must refresh them before those calls.
 */
package com.galnonia.ssnews.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.text.Editable;
import android.text.NoCopySpan;
import android.text.ParcelableSpan;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class RichEditText extends EditText {

    /**
     * Selection captured by initSelection; getSpan, removeSpan and modifySpan read these rather
     * than querying the selection again.
     */
    private int    mSelStart;
    private int    mSelEnd;
    /**
     * Scroll offset to restore after setText; -1 means nothing is pending.
     */
    private int    mScrollY = -1;

    /**
     * Dirty flag: set by the TextWatcher after each change and by each style setter, cleared by
     * setText and by setEdit(false).
     */
    private boolean mEdit;

    public RichEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichEditText(Context context) {
        super(context);
        init();
    }

    public void init(){
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                mEdit = true;
            }
        });
    }


    public boolean isEdit() {
        return mEdit;
    }

    public void setEdit(boolean edit) {
        this.mEdit = edit;
    }

    public void initSelection(){
        mSelStart = this.getSelectionStart();
        mSelEnd = this.getSelectionEnd();
    }

    /**
     * TextView's one-argument setText routes through this overload, and the TextWatcher fires
     * during super.setText, so clearing mEdit afterwards makes text set in code count as unedited.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        mEdit = false;
    }

    /**
     * Returns the spans, other than NoCopySpan ones, whose range clamped to 0..length matches the
     * selection exactly; with selection 3..7, a span on 3..7 is returned but one on 2..7 is not.
     */
    public ArrayList<Object> getSpan(){
        initSelection();
        ArrayList<Object>  result = new ArrayList<Object>();
        CharSequence text = this.getText();
        if(text instanceof Spanned){
            Spanned sp = (Spanned) text;
            Object[] spans = sp.getSpans(mSelStart,mSelEnd,Object.class);
            int st;
            int en;
            for (int i = 0; i < spans.length; i++) {
                if(!(spans[i] instanceof NoCopySpan)){
                    st = sp.getSpanStart(spans[i]);
                    en = sp.getSpanEnd(spans[i]);
                    st = st < 0 ? 0 : st;
                    st = st > text.length() ? text.length() : st;
                    en = en < 0 ? 0 : en;
                    en = en > text.length() ? text.length() : en;
                    if(st == mSelStart && en == mSelEnd) {
                        result.add(spans[i]);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Scans the spans of the live text but removes and re-adds them on style, which works because
     * the SpannableStringBuilder copy holds the same span objects. Only spans whose getSpanTypeId
     * equals spanTypeId reach modifySpan, and for type 7 the StyleSpan style must also equal
     * typeface, so making text bold leaves italic spans alone.
     */
    public void removeSpan(SpannableStringBuilder style,int spanTypeId,int typeface){
        CharSequence text = this.getText();
        if(text instanceof Spanned){
            Spanned sp = (Spanned) text;
            Object[] spans = sp.getSpans(0,text.length(),Object.class);
            int st;
            int en;

            for (int i = 0; i < spans.length; i++) {
                if(spans[i] instanceof ParcelableSpan){
                    st = sp.getSpanStart(spans[i]);
                    en = sp.getSpanEnd(spans[i]);
                    ParcelableSpan parcelableSpan = (ParcelableSpan) spans[i];
                    if(parcelableSpan.getSpanTypeId() == spanTypeId){
                        if(spanTypeId == 7){
                            StyleSpan styleSpan = (StyleSpan) parcelableSpan;
                            if(styleSpan.getStyle() == typeface){
                                modifySpan(style,parcelableSpan,st,en);
                            }
                        }else {
                            modifySpan(style,parcelableSpan,st,en);
                        }
                    }
                }
            }
        }
    }

    /**
     * Cuts the selection out of one span's range on style. With selection 5..10, spans on 0..5 and
     * 12..20 are untouched, 6..9 is removed, 7..15 becomes 10..15, 3..8 becomes 3..5, and 2..20 is
     * split into 2..5 plus a copy on 10..20.
     */
    public void modifySpan(SpannableStringBuilder style,ParcelableSpan parcelableSpan,int st,int en){

        if(en <= mSelStart || st > mSelEnd){
        }else if(st >= mSelStart & en <= mSelEnd){
            style.removeSpan(parcelableSpan);
        }else if(st >= mSelStart & en > mSelEnd){
            style.removeSpan(parcelableSpan);
            style.setSpan(parcelableSpan, mSelEnd, en, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }else if(st < mSelStart & en <= mSelEnd){
            style.removeSpan(parcelableSpan);
            style.setSpan(parcelableSpan, st, mSelStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }else if(st < mSelStart & en > mSelEnd){
            style.removeSpan(parcelableSpan);
            style.setSpan(parcelableSpan, st, mSelStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // Copy the span through a Parcel so the part after the selection gets its own instance
            try {
                Parcel parcel = Parcel.obtain();
                parcelableSpan.writeToParcel(parcel, 0);
                // Rewinding lets the Parcel constructor read the span data from the start.
                parcel.setDataPosition(0);
                Class<? extends ParcelableSpan> cls = parcelableSpan.getClass();
                Constructor<?>[] ctor= cls.getDeclaredConstructors();
                ParcelableSpan object = null;
                for (int j = 0; j < ctor.length; j++) {
                    Class<?>[] clss = ctor[j].getParameterTypes();
                    // Only a constructor that takes a single Parcel argument is used to rebuild
                    // the span.
                    if(clss.length == 1 && clss[0] == Parcel.class){
                        object = cls.getConstructor(clss).newInstance(parcel);
                    }
                }
                style.setSpan(object, mSelEnd, en, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Passes the foreground-colour type id, so only existing colour spans are cut from the
     * selection before the new colour goes on; the other setters differ only in the type id and
     * the span they add.
     */
    public void setColor(int color){
        initSelection();
        SpannableStringBuilder style =  new SpannableStringBuilder(this.getText());
        removeSpan(style,2,0);
        style.setSpan(new ForegroundColorSpan(color), mSelStart, mSelEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Saved before setText because relayout can move the scroll position; it is restored right
        // away and once more in onLayout.
        mScrollY = this.getScrollY();
        this.setText(style);
        this.scrollTo(0, mScrollY);
        this.setSelection(mSelStart, mSelEnd);
        // Set after setText, which clears it, so a style change counts as an edit.
        mEdit = true;
    }

    public void setBlod(){
        initSelection();
        SpannableStringBuilder style =  new SpannableStringBuilder(this.getText());
        removeSpan(style,7,Typeface.BOLD);
        style.setSpan(new StyleSpan(Typeface.BOLD), mSelStart, mSelEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mScrollY = this.getScrollY();
        this.setText(style);
        this.scrollTo(0, mScrollY);
        this.setSelection(mSelStart, mSelEnd);
        mEdit = true;
    }

    public void setUnderline(){
        initSelection();
        SpannableStringBuilder style =  new SpannableStringBuilder(this.getText());
        removeSpan(style,6,0);
        style.setSpan(new UnderlineSpan(), mSelStart, mSelEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mScrollY = this.getScrollY();
        this.setText(style);
        this.scrollTo(0, mScrollY);
        this.setSelection(mSelStart, mSelEnd);
        mEdit = true;
    }


    public void setItalic(){
        initSelection();
        SpannableStringBuilder style =  new SpannableStringBuilder(this.getText());
        removeSpan(style,7,Typeface.ITALIC);
        style.setSpan(new StyleSpan(Typeface.ITALIC), mSelStart, mSelEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mScrollY = this.getScrollY();
        this.setText(style);
        this.scrollTo(0, mScrollY);
        this.setSelection(mSelStart, mSelEnd);
        mEdit = true;
    }

    public void setFontSize(int size){
        initSelection();
        SpannableStringBuilder style =  new SpannableStringBuilder(this.getText());
        // Any earlier absolute size inside the selection is cut, so only the new size applies
        // there.
        removeSpan(style,16,0);
        style.setSpan(new AbsoluteSizeSpan(size), mSelStart, mSelEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mScrollY = this.getScrollY();
        this.setText(style);
        this.scrollTo(0, mScrollY);
        this.setSelection(mSelStart, mSelEnd);
        mEdit = true;
    }

    /**
     * Layout after setText can move the scroll position, so it is restored once to the value
     * saved before that setText.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mScrollY >= 0) {
            this.scrollTo(0, mScrollY);
            mScrollY = -1;
        }
    }
}
