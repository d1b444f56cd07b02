package com.meldelix.gems;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUserPreferences;

/**
 * WFUserPreferences bound to the given context; SpinManager creates one on every
 * getUserPreferences call.
 */
public class SpinPreferences extends WFUserPreferences {

	public SpinPreferences(Context context) {
		super(context);
	}
}
