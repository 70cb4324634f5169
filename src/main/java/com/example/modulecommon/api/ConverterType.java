package com.example.modulecommon.api;

/**
 * Selects which converter factory createService puts on the Retrofit instance.
 */
public enum ConverterType {
    NEW_ENTITY_TYPE,//新的json封装
    ENTITY_TYPE, //标准json封装
    JSON_TYPE    //直接返回json
}
