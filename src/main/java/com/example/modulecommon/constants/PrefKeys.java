/*
 * Collects the string constants used as a storage file name and as entry keys, mostly for user
 * profile and login data plus tab-resource entries. Nothing here reads or writes the stored
 * values.
 */
package com.example.modulecommon.constants;

public class PrefKeys {
    /**
     * The file name is kept apart from the entry keys below, which name entries inside a store.
     */
    public static final String SETTINGS_FILE_NAME = "settings";
    public static final String JSON_DATA = "json_data";

//    用户信息
    public static final String USER_INFO_PREF_KEY = "SP_USER_INFO";
    public static final String USER_ID = "userid";
    public static final String USER_NAME = "username";
    public static final String ACCESS_TOKEN = "accessToken";
    /**
     * The new token has its own key, so it can be stored next to the value under ACCESS_TOKEN
     * without overwriting it.
     */
    public static final String NEW_ACCESS_TOKEN = "new_accessToken";
    public static final String PHOTO_URL = "photourl";
    public static final String IDENTITY = "identity";
    public static final String LOGIN_TYPE = "login_type";
    public static final String PHONE = "phone";
    public static final String PASSWORD = "pwd";
    public static final String EXPIRE_TIME = "expireTime";
    public static final String IS_NEW_USER = "is_new_user";
    /**
     * PHONE_NUMBER has the same value as PHONE, so both constants read and write the same stored
     * entry.
     */
    public static final String PHONE_NUMBER = "phone";
    public static final String BINDING_WECHAT = "bindingWeChat";
    public static final String NO_READ_MSG = "noReadMsg";
    public static final String PENDING_GROUPBUYS_NUM = "pendingGroupbuysNum";
    public static final String PENDING_ORDERS_NUM = "pendingOrdersNum";
    public static final String BIRTHDAY_YEAR = "birthday_year";


    /**
     * The two tab keys differ only in their prefix, so each keeps a separate entry.
     */
    public static final String TAB_INDEX_RES = "TabIndexRes";
    public static final String JIANWEN_TAB_INDEX_RES = "JianwenTabIndexRes";

}
