package com.meldelix.gems;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFMove;

import java.util.HashMap;
import java.util.Map;

public class MoveCommand extends ServerCommand<WFMove> {
	final int row;
	final int column;
	final int gameMode;
	final int moveType;
	final int moveValue;
	final String moveToken;
	final long gameId;
	final int boardWidth;
	final int boardHeight;
	final int turnNumber;
	
	Map<String, String> extraParams;
	
	public MoveCommand(Context context, int row, int column, int gameMode, int moveType, int moveValue, String moveToken, long gameId, int boardWidth, int boardHeight, int turnNumber, Map<String, String> extraParams, RequestCallback<WFMove> callback) {
		super(context, callback);
		this.row = row;
		this.column = column;
		this.gameMode = gameMode;
		this.moveType = moveType;
		this.moveValue = moveValue;
		this.moveToken = moveToken;
		this.gameId = gameId;
		this.boardWidth = boardWidth;
		this.boardHeight = boardHeight;
		this.turnNumber = turnNumber;
		
		this.extraParams = extraParams;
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
