/*
 * Describes a bodiless GET of the spins path under the configured server URL, expecting a JSON
 * array that SpinListCommand.parseResponse turns into strings.
 */
package com.meldelix.gems;

class SpinListRequest extends BaseRequest {
    final SpinListCommand owner;

    SpinListRequest(SpinListCommand owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getUrl() {
        // The literal default is used only when the config has no ServerUrl entry.
        String serverUrl = Analytics.getConfig().getString("ServerUrl", "http://localhost");
        return owner.buildUrl(serverUrl, "spins", null);
    }

    @Override
    public DataType getRequestType() {
        return DataType.None;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public DataType getResponseType() {
        return DataType.JSONArray;
    }
}
