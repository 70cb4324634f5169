/*
 * ARouter serialization service registered at /service/json that hands all JSON conversion to a
 * single Gson instance.
 */
package com.example.modulecommon.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.Gson;

import java.lang.reflect.Type;

@Route(path = "/service/json")
public class JsonServiceImpl  implements SerializationService {

    private Gson gson;

    /**
     * Creates Gson lazily, so the conversion methods also work when they run before init.
     */
    public void ensureGson() {
        if (gson == null) {
            gson = new Gson();
        }
    }

    @Override
    public void init(Context context) {
        gson = new Gson();
    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        ensureGson();
        return gson.fromJson(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        ensureGson();
        return gson.toJson(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        ensureGson();
        return gson.fromJson(input, clazz);
    }
}
