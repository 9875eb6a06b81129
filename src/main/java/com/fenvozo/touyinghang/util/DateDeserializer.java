/*
 * Gson deserializer that turns an ISO-8601 string with an offset into a Date; a value it can't
 * parse becomes a JsonParseException carrying the raw text.
 */
package com.fenvozo.touyinghang.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期解析：服务器发来的ISO-8601（带时区），如 2016-05-01T10:00:00+08:00
 */
public class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // A new SimpleDateFormat is made per call because that class is not thread-safe; XXX
            // accepts offsets such as +08:00 or Z.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(json.getAsString());
        } catch (ParseException e) {
            throw new JsonParseException("无法解析日期: " + json.getAsString());
        }
    }
}
