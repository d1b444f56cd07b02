/*
 * Nudges a game by its id. The command needs no parse override because NudgeRequest declares no
 * request or response body.
 */
package com.meldelix.gems;

import android.content.Context;

public class NudgeCommand extends ServerCommand<Void> {
	final long gameId;
	
	public NudgeCommand(Context context, long gameId,
			RequestCallback<Void> callback) {
		super(context, callback);
		this.gameId = gameId;
	}

	@Override
	protected BaseRequest createRequest() {
		return new NudgeRequest(this);
	}

}
