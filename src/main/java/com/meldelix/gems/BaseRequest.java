package com.meldelix.gems;

/** What one server command sends: method, URL, body and the kinds of body both ways. */
public abstract class BaseRequest {
  protected final BaseCommand<?> command;

  protected BaseRequest(BaseCommand<?> command) {
    this.command = command;
  }

  public abstract String getMethod();

  public abstract String getUrl();

  public abstract DataType getRequestType();

  public abstract String getBody();

  public abstract DataType getResponseType();
}
