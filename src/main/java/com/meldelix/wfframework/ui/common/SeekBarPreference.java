/*
 * Stores an int preference that a slider from 0 to MAX edits. The value lives in the field, and it
 * is saved with persistInt when the user drags the slider and the change listener accepts the new
 * value. onBindView copies the field back onto the slider each time the row is bound.
 */
package com.meldelix.wfframework.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.meldelix.gems.googleplay.R;

/** A preference set with a slider from 0 to 100; it keeps its value as an int. */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    public static final int MAX = 100;

    private int value;
    private int backgroundResId;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int newValue) {
        // An unchanged value skips both the listener and storage. A value the change listener
        // rejects leaves the field and the stored int as they were.
        if (newValue != value && callChangeListener(newValue)) {
            value = newValue;
            persistInt(newValue);
        }
    }

    public void setBackgroundResource(int resId) {
        backgroundResId = resId;
        notifyChanged();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // When the attribute holds no value, the default is MAX, a full slider.
        return a.getInt(index, MAX);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // Restoring reads the saved int and falls back to the field's current value, which is 0 on
        // a new object.
        value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.seek_bar_preference, parent, false);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        SeekBar bar = (SeekBar) view.findViewById(R.id.seek_bar_preference_bar);
        bar.setMax(MAX);
        // setProgress here reports fromUser as false, so binding does not send the value back
        // through setValue.
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(this);
        // 0 means no background was set, so the row keeps the layout's own.
        if (backgroundResId != 0) {
            view.setBackgroundResource(backgroundResId);
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            setValue(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
