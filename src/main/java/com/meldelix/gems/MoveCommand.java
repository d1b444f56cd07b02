/*
 * Submits one move in a game. The command carries the source and target coordinates, a promotion
 * value, text, the board size, the move index and extra parameters. createRequest builds a
 * MoveRequest from this command. parseResponse reads only the nested move object of the reply into
 * a WFMove, and status 412 is reported as InvalidMove.
 */
package com.meldelix.gems;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFMove;

import java.util.HashMap;
import java.util.Map;

public class MoveCommand extends ServerCommand<WFMove> {
	final int x1;
	final int y1;
	final int x2;
	final int y2;
	final int promoted;
	final String text;
	final long gameId;
	final int boardWidth;
	final int boardHeight;
	final int moveIndex;
	
	/**
	 * Never null after construction, and it always holds platform=android in addition to the
	 * caller's entries.
	 */
	Map<String, String> extraParams;
	
	public MoveCommand(Context context, int x1, int y1, int x2, int y2, int promoted, String text, long gameId, int boardWidth, int boardHeight, int moveIndex, Map<String, String> extraParams, RequestCallback<WFMove> callback) {
		super(context, callback);
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.promoted = promoted;
		this.text = text;
		this.gameId = gameId;
		this.boardWidth = boardWidth;
		this.boardHeight = boardHeight;
		this.moveIndex = moveIndex;
		
		this.extraParams = extraParams;
		// A null map is replaced with a fresh one so that the platform entry can always be added.
		// A caller's non-null map is used directly, so it receives the entry as well.
		if (this.extraParams == null) {
			this.extraParams = new HashMap<String, String>();
		}
		this.extraParams.put("platform", "android");
	}

	@Override
	protected BaseRequest createRequest() {
		return new MoveRequest(this);
	}

	@Override
	protected WFMove parseResponse(JsonObject object) {
		// Only the value under the move key is handed to the request factory; other top-level keys
		// of the reply are not read here.
		return ServiceLocator.getRequestFactory().parseMove(ConfigUtil.getJsonObject(object, "move"));
	}
	
	@Override
	protected ErrorCode getErrorType(int statusCode) {
		ErrorCode errorCode;
		switch (statusCode) {
			case 412:
				errorCode = ErrorCode.InvalidMove;
				break;
			default:
				errorCode = super.getErrorType(statusCode);
				break;
		}
		return errorCode;
	}
}
