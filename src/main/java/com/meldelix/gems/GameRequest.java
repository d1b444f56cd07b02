package com.meldelix.gems;

import java.util.Map;

/** One call of the game server's game and player endpoints; the body, if any, is JSON. */
class GameRequest extends BaseRequest {
  private final GameCommand<?> owner;

  GameRequest(GameCommand<?> owner) {
    super(owner);
    this.owner = owner;
  }

  @Override
  public String getMethod() {
    return owner.method;
  }

  @Override
  public String getUrl() {
    String serverUrl = Analytics.getConfig().getString("ServerUrl", "http://localhost");
    return owner.buildUrl(serverUrl, owner.path, owner.params);
  }

  @Override
  public DataType getRequestType() {
    return owner.body == null ? DataType.None : DataType.JSON;
  }

  @Override
  public String getBody() {
    return owner.body;
  }

  @Override
  public DataType getResponseType() {
    return DataType.JSON;
  }
}
