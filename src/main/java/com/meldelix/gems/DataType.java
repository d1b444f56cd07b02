package com.meldelix.gems;

/** What a request sends or a response holds: a JSON object, a JSON array, or nothing. */
public enum DataType {
    None, JSON, JSONArray
}
