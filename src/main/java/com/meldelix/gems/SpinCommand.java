/*
 * Carries the list of spin ids that a SpinRequest posts. The request declares no response body, so
 * the command has nothing to parse.
 */
package com.meldelix.gems;

import android.content.Context;

import java.util.List;

public class SpinCommand extends ServerCommand<Object> {

	final List<String> spinIds;

	public SpinCommand(Context context, List<String> spinIds, RequestCallback<Object> callback) {
		super(context, callback);
		this.spinIds = spinIds;
	}

	@Override
	protected BaseRequest createRequest() {
		return new SpinRequest(this);
	}

}
