package com.meldelix.gems;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A call of the game server's game and player endpoints: the games list ({@code GET games}), a
 * new game ({@code POST games}, {@code POST games/random}), a resign ({@code POST
 * games/<id>/resign}), one game ({@code GET games/<id>}) and the player search ({@code GET
 * users/search}). 404 means no such player or game, 412 too many games.
 */
public class GameCommand<T> extends ServerCommand<T> {
  /** Reads the answer's JSON into the command's result. */
  interface Parser<T> {
    T parse(JsonObject object);
  }

  final String method;
  final String path;
  final Map<String, String> params;
  final String body;
  private final Parser<T> parser;

  GameCommand(Context context, String method, String path, Map<String, String> params,
      JsonObject body, Parser<T> parser, RequestCallback<T> callback) {
    super(context, callback);
    this.method = method;
    this.path = path;
    this.params = params;
    this.body = body == null ? null : body.toString();
    this.parser = parser;
  }

  @Override
  protected BaseRequest createRequest() {
    return new GameRequest(this);
  }

  @Override
  protected T parseResponse(JsonObject object) {
    return parser.parse(object);
  }

  @Override
  protected ErrorCode getErrorType(int statusCode) {
    if (statusCode == 404) {
      return ErrorCode.UserNotFound;
    } else if (statusCode == 412) {
      return ErrorCode.PreconditionFailed;
    }
    return super.getErrorType(statusCode);
  }

  static final Parser<WFGame> GAME = new Parser<WFGame>() {
    @Override
    public WFGame parse(JsonObject object) {
      return parseGame(object);
    }
  };

  static final Parser<List<WFGame>> GAMES = new Parser<List<WFGame>>() {
    @Override
    public List<WFGame> parse(JsonObject object) {
      List<WFGame> games = new ArrayList<WFGame>();
      for (JsonElement game : object.getAsJsonArray("games")) {
        games.add(parseGame(game.getAsJsonObject()));
      }
      return games;
    }
  };

  static final Parser<List<WFUser>> USERS = new Parser<List<WFUser>>() {
    @Override
    public List<WFUser> parse(JsonObject object) {
      List<WFUser> users = new ArrayList<WFUser>();
      for (JsonElement element : object.getAsJsonArray("users")) {
        JsonObject user = element.getAsJsonObject();
        users.add(new WFUser(user.get("id").getAsLong(), user.get("login").getAsString(),
            user.get("name").getAsString(), null, null, null, null, null, null, null, null, null,
            null, null, null, -1, null));
      }
      return users;
    }
  };

  /** A game as the server sends it, from the signed-in user's side. */
  public static WFGame parseGame(JsonObject game) {
    Map<String, String> customData = null;
    if (game.has("custom_data")) {
      customData = new HashMap<String, String>();
      for (Map.Entry<String, JsonElement> entry : game.getAsJsonObject("custom_data").entrySet()) {
        customData.put(entry.getKey(), entry.getValue().getAsString());
      }
    }
    JsonElement updatedAt = game.get("updated_at");
    JsonElement opponentName = game.get("opponent_name");
    return new WFGame(game.get("id").getAsLong(), game.get("created_by").getAsLong(),
        game.get("opponent_id").getAsLong(),
        opponentName == null || opponentName.isJsonNull() ? null : opponentName.getAsString(),
        game.get("your_turn").getAsBoolean(), game.get("game_over").getAsBoolean(),
        WFGameDisplayState.valueOf(game.get("display_state").getAsString()),
        WFGameCreationType.valueOf(game.get("creation_type").getAsString()),
        game.get("move_count").getAsInt(),
        updatedAt == null || updatedAt.isJsonNull() ? null : new Date(updatedAt.getAsLong()),
        game.get("unread_chat").getAsInt(), customData);
  }
}
