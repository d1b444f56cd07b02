package com.meldelix.gems;

/** What one server command sends: method, URL, body and the kinds of body both ways. */
public abstract class BaseRequest {
    /** Made by its command's createRequest(); the subclasses keep their command themselves. */
    protected BaseRequest(BaseCommand<?> command) {
    }

    public abstract String getMethod();

    public abstract String getUrl();

    public abstract DataType getRequestType();

    public abstract String getBody();

    public abstract DataType getResponseType();
}
