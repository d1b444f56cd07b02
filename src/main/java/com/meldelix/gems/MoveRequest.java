/*
 * The body is JSON built by the request factory from the owning MoveCommand's fields: the move
 * index, the two coordinate pairs, the promoted flag, the text and the extra parameters. The
 * server address comes from the config's ServerUrl, and the answer is read as JSON.
 */
package com.meldelix.gems;

/** Posts a move to its game: {@code POST games/<id>/moves}, answered with the move as kept. */
class MoveRequest extends BaseRequest {
    final MoveCommand owner;

    MoveRequest(MoveCommand owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getUrl() {
        String serverUrl = Analytics.getConfig().getString("ServerUrl", "http://localhost");
        // No query parameters are added; a null map is passed to buildUrl.
        return owner.buildUrl(serverUrl, "games/" + owner.gameId + "/moves", null);
    }

    @Override
    public DataType getRequestType() {
        return DataType.JSON;
    }

    @Override
    public String getBody() {
        // The command's fields are read at the moment the body is built, not when the request is
        // created.
        return ServiceLocator.getRequestFactory().buildMoveBody(owner.moveIndex, owner.x1,
                owner.y1, owner.x2, owner.y2, owner.promoted, owner.text,
                owner.extraParams);
    }

    @Override
    public DataType getResponseType() {
        return DataType.JSON;
    }
}
