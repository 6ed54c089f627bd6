// Stand-in for the JSON element class of the Gson copy inside the JMessage IM SDK: holds a JSON
// text (here: a message body); toString gives it back.
package com.google.gson.jpush;

public class JsonElement {
    private final String json;

    public JsonElement(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json;
    }
}
