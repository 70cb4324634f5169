/*
 * Keeps the signed-in user's profile, login flags, settings and several screen caches, all through
 * one shared SharedPreferencesUtils instance reached by static getters and setters. Simple values
 * go straight to a single key. Draft texts and send states are kept as one JSON object per key,
 * mapping an id to its value, so every such setter reads the whole object, parses it with Gson,
 * changes one entry and writes the whole object back. Getters for those maps return null or false
 * when the key, the entry or the parse is missing, and log failures through LogUtil instead of
 * throwing. saveLoginInfo and saveUserInfo write profile keys but not the loginState flag; logout
 * resets the login keys and then calls clearUserInfo.
 */
package cn.com.dorbedor.util;

import android.text.TextUtils;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.model.LableInfo;
import cn.com.dorbedor.model.SynVersion;
import cn.com.dorbedor.model.SysLoginRes;
import cn.com.dorbedor.model.User;

import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.example.modulecommon.utils.LoginUtils;
import okio.ByteString;

/**
 * 登录用户的数据
 *
 */
public class UserPrefs {
    /**
     * Resolved once when the class loads, from AppContext.instance, so that instance must already
     * hold a context before any method here is first called; otherwise class initialization fails.
     * Every method reads and writes through this one object, so keys such as "username" or
     * "IwdEditContent" are shared by all callers.
     */
    private static SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(AppContext.instance.getContext());

    /**
     * Looks up one entry of the JSON map kept under "IwdCommResContent", which
     * setIwdCommResContent fills and delIwdCommResContent and clearAllSavedContent empty. For
     * stored {"r1":"hello","r2":""}, rid "r1" gives "hello", while "r2", an unknown rid or an
     * unparsable map all give null, so an empty text reads the same as no text.
     */
    public static String getIwdCommResContent(final String rid) {
        try {
            String content = prefs.getString("IwdCommResContent", null);
            if (!TextUtils.isEmpty(content)) {
                // Gson with the raw Map class yields String values for JSON strings; a value of
                // another JSON type fails the String cast on the next line and ends in the catch,
                // giving null.
                Map<String, String> json = new Gson().fromJson(content, Map.class);
                String resContent = json.get(rid);
                if (resContent != null && resContent.length() > 0) {
                    return resContent;
                }
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("getIwdCommResContent", "", e);
        }
        return null;
    }

    /**
     * Read-modify-write on the "IWTitle" map: load the whole JSON object, add or replace the entry
     * for id, and save the whole object again. With stored {"7":"old"}, setIWTitle("7","new")
     * saves {"7":"new"}, and a later setIWTitle("8","x") saves {"7":"new","8":"x"}; getIWTitle
     * reads these entries and delIWTitle removes them.
     */
    public static void setIWTitle(final String id, String content) {
        try {
            String json = prefs.getString("IWTitle", null);
            // 读取json
            Map<String, String> mapCont = null;
            // Nothing stored yet, or an empty string, skips parsing so the map starts fresh below.
            if (!TextUtils.isEmpty(json)) {
                mapCont = new Gson().fromJson(json, Map.class);
            }
            // Also covers JSON text that Gson turns into null, so after this check the put below
            // has a map to write into.
            if (mapCont == null) {
                mapCont = new HashMap<>();
            }
            mapCont.put(id, content); // 加入
            // 保存json
            prefs.putString("IWTitle", new Gson().toJson(mapCont));
        } catch (Exception e) {
            // Any failure, such as stored text that is not a JSON object, is only logged, and the
            // stored value is left as it was because the write is never reached.
            LogUtil.errorWithThrowable("setIWTitle", "", e);
        }
    }

    /**
     * Same lookup as getIwdCommResContent but on the "IwdEditContent" map written by
     * setIwdEditContent; null means there is no non-empty text for id.
     */
    public static String getIwdEditContent(final String id) {
        try {
            String content = prefs.getString("IwdEditContent", null);
            if (!TextUtils.isEmpty(content)) {
                Map<String, String> json = new Gson().fromJson(content, Map.class);
                String resContent = json.get(id);
                if (resContent != null && resContent.length() > 0) {
                    return resContent;
                }
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("getIwdEditContent", "", e);
        }
        return null;
    }

    /**
     * 设置id和评论缓存内容的对应
     *
     * @param id
     * @param content
     */
    public static void setIwdCommContent(String id, String content) {

        // Adds or replaces the entry for id in the "IwdCommContent" map; getIwdCommContent reads
        // it back, delIwdCommContent removes one entry and clearAllSavedContent empties the whole
        // map.
        try {
            String json = prefs.getString("IwdCommContent", null);
            // 读取json
            Map<String, String> mapCont = null;
            if (!TextUtils.isEmpty(json)) {
                mapCont = new Gson().fromJson(json, Map.class);
            }
            if (mapCont == null) {
                mapCont = new HashMap<>();
            }
            mapCont.put(id, content); // 加入
            // 保存json
            prefs.putString("IwdCommContent", new Gson().toJson(mapCont));
        } catch (Exception e) {
            LogUtil.errorWithThrowable("setIwdCommContent", "", e);
        }
    }

    /**
     * 缓存发送内容是否成功
     *
     * @param id
     * @return
     */
    public static boolean getIwdEditState(final String id) {
        // Reads a per-id flag from the "IwdEditState" map written by setIwdEditState. Gson reads
        // JSON true and false as Boolean, so for stored {"9":true} id "9" gives true, while a
        // missing id, missing map or parse error gives false.
        try {
            String content = prefs.getString("IwdEditState", null);
            if (!TextUtils.isEmpty(content)) {
                Map<String, Boolean> json = new Gson().fromJson(content, Map.class);
                Boolean state = json.get(id);
                if (state != null) {
                    // Logged on every hit, false values included, under a fixed tag.
                    LogUtil.error("SharedPreferencesManager-----------state", "" + state);
                    return state.booleanValue();
                }
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("getIwdEditState", "", e);
        }
        return false;
    }

    /**
     * Writes the rid entry into the "IwdCommResContent" map that getIwdCommResContent reads; a
     * repeated rid replaces the earlier content.
     */
    public static void setIwdCommResContent(String rid, String content) {
        try {
            String json = prefs.getString("IwdCommResContent", null);
            // 读取json
            Map<String, String> mapCont = null;
            if (!TextUtils.isEmpty(json)) {
                mapCont = new Gson().fromJson(json, Map.class);
            }
            if (mapCont == null) {
                mapCont = new HashMap<>();
            }
            mapCont.put(rid, content); // 加入
            // 保存json
            prefs.putString("IwdCommResContent", new Gson().toJson(mapCont));
        } catch (Exception e) {
            LogUtil.errorWithThrowable("setIwdCommResContent", "", e);
        }
    }

    /**
     * Looks up id in the "IwdEditTitle" map written by setIwdEditTitle, returning null for a
     * missing or empty title.
     */
    public static String getIwdEditTitle(final String id) {
        try {
            String content = prefs.getString("IwdEditTitle", null);
            if (!TextUtils.isEmpty(content)) {
                Map<String, String> json = new Gson().fromJson(content, Map.class);
                String resContent = json.get(id);
                if (resContent != null && resContent.length() > 0) {
                    return resContent;
                }
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("getIwdEditTitle", "", e);
        }
        return null;
    }

    public static void setIwdEditContent(String id, String content) {

        // Stores the text for id in the "IwdEditContent" map read by getIwdEditContent; an
        // existing entry for the same id is overwritten.
        try {
            String json = prefs.getString("IwdEditContent", null);
            // 读取json
            Map<String, String> mapCont = null;
            if (!TextUtils.isEmpty(json)) {
                mapCont = new Gson().fromJson(json, Map.class);
            }
            if (mapCont == null) {
                mapCont = new HashMap<>();
            }
            mapCont.put(id, content); // 加入
            // 保存json
            prefs.putString("IwdEditContent", new Gson().toJson(mapCont));
        } catch (Exception e) {
            LogUtil.errorWithThrowable("setIwdEditContent", "", e);
        }
    }

    /**
     * 缓存发送内容是否成功
     *
     * @param id
     * @return
     */
    public static boolean getIwdEditTitleState(final String id) {
        // Same flag lookup as getIwdEditState but on the separate "IwdEditTitleState" map, so the
        // title and content flags for one id are tracked apart; defaults to false.
        try {
            String content = prefs.getString("IwdEditTitleState", null);
            if (!TextUtils.isEmpty(content)) {
                Map<String, Boolean> json = new Gson().fromJson(content, Map.class);
                Boolean state = json.get(id);
                if (state != null) {
                    LogUtil.error("SharedPreferencesManager-----------state", "" + state);
                    return state.booleanValue();
                }
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("getIwdEditTitleState", "", e);
        }
        return false;
    }

    /**
     * Stores a Boolean under id so the JSON holds true or false, which getIwdEditState reads back
     * as Boolean; setIwdEditState("9", true) over {} saves {"9":true}.
     */
    public static void setIwdEditState(String id, boolean state) {
        try {
            String json = prefs.getString("IwdEditState", null);
            // 读取json
            Map<String, Boolean> mapCont = null;
            if (!TextUtils.isEmpty(json)) {
                mapCont = new Gson().fromJson(json, Map.class);
            }
            if (mapCont == null) {
                mapCont = new HashMap<>();
            }
            mapCont.put(id, state); // 加入
            // 保存json
            prefs.putString("IwdEditState", new Gson().toJson(mapCont));
        } catch (Exception e) {
            LogUtil.errorWithThrowable("setIwdEditState", "", e);
        }
    }

    /**
     * Returns the raw text last given to setJianFragementIwd, or null if none; nothing is parsed
     * here, so the caller decides the format.
     */
    public static String getJianFragementIwd() {
        return prefs.getString("jian_fragement_iwd", null);
    }

    /**
     * Adds or replaces id in the "IwdEditTitle" map; delIwdEditTitle removes it. This key is not
     * among those emptied by clearAllSavedContent.
     */
    public static void setIwdEditTitle(String id, String content) {
        try {
            String json = prefs.getString("IwdEditTitle", null);
            // 读取json
            Map<String, String> mapCont = null;
            if (!TextUtils.isEmpty(json)) {
                mapCont = new Gson().fromJson(json, Map.class);
            }
            if (mapCont == null) {
                mapCont = new HashMap<>();
            }
            mapCont.put(id, content); // 加入
            // 保存json
            prefs.putString("IwdEditTitle", new Gson().toJson(mapCont));
        } catch (Exception e) {
            LogUtil.errorWithThrowable("setIwdEditTitle", "", e);
        }
    }

    /**
     * Raw text from setJianFragementSort, null when never set.
     */
    public static String getJianFragementSort() {
        return prefs.getString("jian_fragement_sort", null);
    }

    /**
     * Writes the flag into "IwdEditTitleState", the map read by getIwdEditTitleState and trimmed
     * by delIwdEditTitleState; clearAllSavedContent leaves this map alone.
     */
    public static void setIwdEditTitleState(String id, boolean state) {
        try {
            String json = prefs.getString("IwdEditTitleState", null);
            // 读取json
            Map<String, Boolean> mapCont = null;
            if (!TextUtils.isEmpty(json)) {
                mapCont = new Gson().fromJson(json, Map.class);
            }
            if (mapCont == null) {
                mapCont = new HashMap<>();
            }
            mapCont.put(id, state); // 加入
            // 保存json
            prefs.putString("IwdEditTitleState", new Gson().toJson(mapCont));
        } catch (Exception e) {
            LogUtil.errorWithThrowable("setIwdEditTitleState", "", e);
        }
    }

    /**
     * Cached text paired with setKanFragementCarousel; null when unset.
     */
    public static String getKanFragementCarousel() {
        return prefs.getString("kan_fragement_carousel", null);
    }

    /**
     * Stores the text as given, replacing any earlier value.
     */
    public static void setJianFragementIwd(String json) {
        prefs.putString("jian_fragement_iwd", json);
    }

    /**
     * Counterpart of setKanFragementHotvideos; null when unset.
     */
    public static String getKanFragementHotvideos() {
        return prefs.getString("kan_fragement_hotvideos", null);
    }

    public static void setJianFragementSort(String json) {
        prefs.putString("jian_fragement_sort", json);
    }

    /**
     * Counterpart of setKanFragementNewvideos; null when unset.
     */
    public static String getKanFragementNewvideos() {
        return prefs.getString("kan_fragement_newvideos", null);
    }

    /**
     * Replaces the whole "audios_data" text that getAudiosData returns.
     */
    public static void setAudiosData(String json) {
        prefs.putString("audios_data", json);
    }

    public static String getAudiosData() {
        return prefs.getString("audios_data", null);
    }

    /**
     * Serializes the whole list as one JSON array under "tabs", replacing what was stored; getTabs
     * reads it back with a matching TypeToken.
     */
    public static void setTabs(ArrayList<LableInfo> tabs) {
        Gson gson = new Gson();
        String tabsJson = gson.toJson(tabs);
        prefs.putString("tabs", tabsJson);
    }


    /**
     * Builds a new User from four stored keys and never returns null. When nothing is stored the
     * fields are empty strings and identity is -1, the same values clearUserInfo writes back for
     * these keys.
     */
    public static User getCurrentUser() {
        User user = new User();
        user.setUsername(prefs.getString("username", ""));
        user.setUserid(prefs.getString("userid", ""));
        user.setPhotourl(prefs.getString("photourl", ""));
        user.setIdentity(prefs.getInt("identity", -1));
        return user;
    }

    /**
     * Overwrites the same "phone" key that saveLoginInfo and saveUserInfo write, so the last
     * writer wins.
     */
    public static void setPhone(String json) {
        prefs.putString("phone", json);
    }


    /**
     * Reads the flag set by setLoginState and reset by logout; any exception while reading is
     * swallowed and the result stays false.
     */
    public static boolean isLoggedIn() {
        boolean isLoggedIn = false;
        try {
            isLoggedIn = prefs.getBoolean("loginState", false);
        } catch (Exception e) {
        }
        return isLoggedIn;
    }

    /**
     * Adds or replaces id in the "PrimsgContent" map that getPrimsg reads and delPrimsg trims;
     * clearAllSavedContent does not touch this map.
     */
    public static void setPrimsg(String id, String content) {
        try {
            String json = prefs.getString("PrimsgContent", null);
            // 读取json
            Map<String, String> mapCont = null;
            if (!TextUtils.isEmpty(json)) {
                mapCont = new Gson().fromJson(json, Map.class);
            }
            if (mapCont == null) {
                mapCont = new HashMap<>();
            }
            mapCont.put(id, content); // 加入
            // 保存json
            prefs.putString("PrimsgContent", new Gson().toJson(mapCont));
        } catch (Exception e) {
            LogUtil.errorWithThrowable("setPrimsg", "", e);
        }
    }


    public static boolean isThirdPartyLoggedIn() {

        // Flag written by setLoginThirdState and reset to false by logout; false when never set.
        return prefs.getBoolean("loginThirdState", false);
    }

    public static void setPushEnabled(boolean isPush) {
        // Paired with isPushEnabled, which reads true until a value is first saved here.
        prefs.putBoolean("isPush", isPush);
    }

    /**
     * Returns the stored tab list, or, when "tabs" is blank or absent, parses a built-in JSON
     * array of labelName and id pairs instead. The fallback is only parsed, not saved, so the next
     * setTabs still decides what is stored.
     */
    public static ArrayList<LableInfo> getTabs() {
        Gson gson = new Gson();
        ArrayList<LableInfo> tabs;
        String json = prefs.getString("tabs", "");
        if (!StringUtils.isBlank(json))
            tabs = gson.fromJson(json, new TypeToken<ArrayList<LableInfo>>() {
            }.getType());
        else {
            json = "[{\"labelName\":\"推荐\",\"id\":\"0\"},{\"labelName\":\"人文历史\",\"id\":\"2\"},{\"labelName\":\"地理\",\"id\":\"3\"},"
                    + "{\"labelName\":\"纪录片\",\"id\":\"4\"},{\"labelName\":\"美食\",\"id\":\"5\"},{\"labelName\":\"旅行\",\"id\":\"6\"},"
                    + "{\"labelName\":\"教育\",\"id\":\"7\"},{\"labelName\":\"艺术\",\"id\":\"8\"},{\"labelName\":\"科技\",\"id\":\"9\"},"
                    + "{\"labelName\":\"本地\",\"id\":\"10\"},{\"labelName\":\"创意\",\"id\":\"11\"},{\"labelName\":\"军事\",\"id\":\"12\"},"
                    + "{\"labelName\":\"财经\",\"id\":\"13\"},{\"labelName\":\"示例V\",\"id\":\"14\"}]\n";
            // Uses the same TypeToken as the stored branch, so both branches give an ArrayList of
            // LableInfo.
            tabs = gson.fromJson(json, new TypeToken<ArrayList<LableInfo>>() {
            }.getType());
        }
        return tabs;
    }

    public static void setPwd(String pwd) {
        // Stores only the lowercase hex SHA-256 of the UTF-8 bytes, 64 characters long, not the
        // plain text. getPwd returns that digest, so a check must hash its input the same way
        // before comparing.
        prefs.putString("pwd", ByteString.encodeUtf8(pwd).sha256().hex());
    }

    // 只有地址与保存的一致时才返回保存的播放位置
    public static float getMusicPosition(String musicUrl) {
        // Both keys come from saveMusicState, which writes the position as text. With "music_url"
        // = "a.mp3" and "music_play_pos" = "12.5", getMusicPosition("a.mp3") gives 12.5F, while
        // "b.mp3" or null gives 0.0F.
        String savedUrl = prefs.getString("music_url", null);
        if (musicUrl != null && musicUrl.equals(savedUrl)) {
            String position = prefs.getString("music_play_pos", null);
            // The URL matched but no position was saved, so playback starts at zero.
            if (position == null) {
                return 0.0F;
            }
            return Float.parseFloat(position);
        }
        return 0.0F;
    }

    /**
     * Replaces the "article_data" text; getArticleData returns it, or null when unset.
     */
    public static void setArticleData(String json) {
        prefs.putString("article_data", json);
    }

    /**
     * Login origin as written by saveLoginInfo (its loginType argument) or saveUserInfo; -1 when
     * unset or after clearUserInfo.
     */
    public static int getOrigin() {
        return prefs.getInt("origin", -1);
    }


    public static void setService(String json) {
        prefs.putString("service", json);
    }

    /**
     * Defaults to the empty string, not null, when no phone was saved.
     */
    public static String getPhone() {
        return prefs.getString("phone", "");
    }


    /**
     * A null list returns early and keeps the stored list; an empty list is saved as [] and reads
     * back as an empty list.
     */
    public static void setSubscribeAlbums(List<String> pIdList) {
        if (pIdList == null) {
            return;
        }
        String json = new Gson().toJson(pIdList);
        prefs.putString("SubscribeAlbums", json);
    }

    /**
     * Looks up id in the "PrimsgContent" map from setPrimsg; null for a missing entry, an empty
     * string or a parse failure.
     */
    public static String getPrimsg(String id) {
        try {
            String content = prefs.getString("PrimsgContent", null);
            if (!TextUtils.isEmpty(content)) {
                Map<String, String> json = new Gson().fromJson(content, Map.class);
                String resContent = json.get(id);
                if (resContent != null && resContent.length() > 0) {
                    return resContent;
                }
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("getPrimsg", "", e);
        }
        return null;
    }

    public static void setUmengChannel(String channel) {
        // The key is spelled "UmengChanne" here and in getUmengChannel; both must keep the same
        // spelling to find the value.
        prefs.putString("UmengChanne", channel);
    }

    public static boolean isPushEnabled() {
        // Defaults to true, so push counts as on until setPushEnabled(false) is saved.
        return prefs.getBoolean("isPush", true);
    }

    public static void clearUserId() {
        // Writes null under "userid", whereas clearUserInfo writes an empty string there;
        // getUserId may return either, depending on which ran last.
        prefs.putString("userid", null);
    }

    public static String getPwd() {
        // Returns the SHA-256 hex digest stored by setPwd, or "" when none; logout also writes "".
        return prefs.getString("pwd", "");
    }

    public static void setUserId(String userId) {
        // Same key that saveLoginInfo fills from the login response and that clearUserId, logout
        // and clearUserInfo reset.
        prefs.putString("userid", userId);
    }

    public static String getArticleData() {
        return prefs.getString("article_data", null);
    }

    /**
     * Copies the profile fields of an already loaded OldUserInfo into separate keys, one per
     * field; a null user writes nothing. It does not touch loginState or userid, so getUserInfo
     * still relies on LoginUtils.isLoggedIn() and on an id saved earlier by saveLoginInfo or
     * setUserId.
     */
    public static void saveUserInfo(OldUserInfo user) {
        if (user == null) {
            return;
        }
        prefs.putString("username", user.username);
        prefs.putString("photourl", user.photourl);
        prefs.putInt("identity", user.identity);
        prefs.putInt("origin", user.origin);
        prefs.putString("userlevel", user.userlevel);
        prefs.putString("signature", user.signature);
        prefs.putString("osskey", user.osskey);
        prefs.putInt("rank", user.rank);
        prefs.putInt("followerqty", user.followerqty);
        prefs.putInt("integral", user.integral);
        prefs.putInt("gender", user.gender);
        prefs.putInt("isVIP", user.isVIP);
        prefs.putString("regtime", user.regtime);
        prefs.putString("vipExpireTime", user.vipExpireTime);
        prefs.putInt("commentnum", user.commentnum);
        prefs.putBoolean("otherfollow", user.otherfollow);
        prefs.putBoolean("follower", user.follower);
        prefs.putString("msgrelationid", user.msgrelationid);
        prefs.putInt("attnum", user.attnum);
        prefs.putInt("articlenum", user.articlenum);
        prefs.putInt("praisenum", user.praisenum);
        // The only long value in this class; the other numeric fields use putInt.
        prefs.putLong("signTimestamp", user.signTimestamp);
        prefs.putString("taskUrl", user.taskUrl);
        prefs.putString("phone", user.phone);
        prefs.putBoolean("bindingWeChat", user.bindingWeChat);
        prefs.putInt("noReadMsg", user.noReadMsg);
    }

    public static String getService() {
        return prefs.getString("service", null);
    }

    /**
     * Updates just the two display fields, leaving identity, origin and the rest as they were.
     */
    public static void saveUsernameAndPhotoUrl(String username, String photoUrl) {
        prefs.putString("username", username);
        prefs.putString("photourl", photoUrl);
    }

    /**
     * Gson returns null for a null input, so when nothing is stored the result is an empty list,
     * not null. The parsed entries are copied into a new ArrayList the caller can change.
     */
    public static List<String> getSubscribeAlbums() {
        List<String> pIdList = new ArrayList<>();
        Gson gson = new Gson();
        String json;
        Type listType;
        json = prefs.getString("SubscribeAlbums", null);
        listType = new TypeToken<List<String>>() {
        }.getType();
        List<String> ret = gson.fromJson(json, listType);
        if (ret != null) {
            pIdList.addAll(ret);
        }
        return pIdList;
    }


    public static void setUserInternet(boolean isUserInternet) {
        // Paired with isUserInternet, which reads false until this is saved.
        prefs.putBoolean("isUserInternet", isUserInternet);
    }


    public static String getUmengChannel() {
        // Returns "default" when no channel was saved under the same key setUmengChannel uses.
        return prefs.getString("UmengChanne", "default");
    }

    public static void setValid(boolean isValid) {
        // Paired with isValid, which reads true until this stores false.
        prefs.putBoolean("isValid", isValid);
    }

    public static String getUserId() {
        // null when never set. After logout or clearUserInfo it holds the empty string that
        // clearUserInfo writes.
        return prefs.getString("userid", null);
    }

    /**
     * Adds or replaces rid in the "VideoCommResContent" map read by getVideoCommResContent;
     * delVideoCommResContent removes one rid and clearAllSavedContent empties the map.
     */
    public static void setVideoCommResContent(String rid, String content) {
        try {
            String json = prefs.getString("VideoCommResContent", null);
            // 读取json
            Map<String, String> mapCont = null;
            if (!TextUtils.isEmpty(json)) {
                mapCont = new Gson().fromJson(json, Map.class);
            }
            if (mapCont == null) {
                mapCont = new HashMap<>();
            }
            mapCont.put(rid, content); // 加入
            // 保存json
            prefs.putString("VideoCommResContent", new Gson().toJson(mapCont));
        } catch (Exception e) {
            LogUtil.errorWithThrowable("setVideoCommResContent", "", e);
        }
    }

    public static void logout() {
        // Resets the login flags, ids, tokens, password digest and a few video keys, then calls
        // clearUserInfo. Keys written by both, such as username, userid, photourl and identity,
        // end with clearUserInfo's values because it runs last, so userid becomes an empty string
        // rather than null. Draft maps and caches are not touched here; clearAllSavedContent
        // empties most of the draft maps.
        prefs.putBoolean("loginState", false);
        prefs.putBoolean("loginThirdState", false);
        prefs.putString("username", "");
        prefs.putString("userid", null);
        prefs.putString("photourl", "");
        prefs.putInt("identity", -1);
        prefs.putString("appurl", "");
        prefs.putString("uid", null);
        prefs.putString("pwd", "");
        prefs.putBoolean("hasSend", false);
        prefs.putString("videoIwdId", null);
        prefs.putString("videoIwdContent", null);
        prefs.putString("accessToken", null);
        prefs.putString("new_accessToken", null);
        // login_type is a different key from "origin"; this resets login_type to 0, and
        // clearUserInfo then sets origin to -1.
        prefs.putInt("login_type", 0);
        clearUserInfo();
    }

    public static String getUsername() {
        // null when never set, but "" after logout or clearUserInfo.
        return prefs.getString("username", null);
    }

    public static void setVipIsFirst(boolean isFirst) {
        // Paired with isVipFirst, which reads true until this stores false.
        prefs.putBoolean("VipisFirst", isFirst);
    }

    public static void clearUserInfo() {
        // Overwrites profile keys with blank values, empty strings for text and -1 for counts and
        // codes, which match the defaults getUserInfo uses when reading these keys.
        prefs.putString("username", "");
        prefs.putString("photourl", "");
        prefs.putInt("identity", -1);
        prefs.putInt("origin", -1);
        prefs.putString("userlevel", "");
        prefs.putString("email", "");
        prefs.putString("userid", "");
        prefs.putString("osskey", "");
        prefs.putInt("rank", -1);
        prefs.putInt("followerqty", -1);
        prefs.putInt("integral", -1);
        prefs.putString("intime", "");
        prefs.putInt("gender", -1);
        prefs.putString("areainfo", "");
        prefs.putString("birthday", "");
        prefs.putInt("isVip", 0);
    }

    public static String getPhotoUrl() {
        // null when never set; clearUserInfo and logout leave it as "".
        return prefs.getString("photourl", null);
    }

    /*
     * 微信首次登录
     */
    public static void setFirstWxLogin(boolean isFirst) {
        // Paired with isFirstWxLogin, which reads true until this stores false.
        prefs.putBoolean("FirstWXLogin", isFirst);
    }

    public static void clearAllSavedContent() {
        // Empties seven draft maps in turn: each stored JSON object is parsed, cleared and written
        // back as {} so later lookups return null or false. Keys never set, or holding an empty
        // string, are left as they are, and IWTitle, IwdEditTitle, IwdEditTitleState and
        // PrimsgContent are not touched. All steps share one try, so a parse failure on one key
        // stops the steps after it, and the error is logged under the tag "delAllSavedContent".
        try {
            String strIws = prefs.getString("IWContent", null);
            String strComm = prefs.getString("CommContent", null);
            String strIwdComm = prefs.getString("IwdCommContent", null);
            String strVideoComm = prefs.getString("VideoCommResContent", null);
            String strIwdCommRes = prefs.getString("IwdCommResContent", null);
            String strIwdEdit = prefs.getString("IwdEditContent", null);
            String strIwdEditState = prefs.getString("IwdEditState", null);
            if (!TextUtils.isEmpty(strIws)) {
                // For stored {"3":"text"} this writes {}; a map that is already {} is written back
                // unchanged.
                Map<String, String> mapCont = new Gson().fromJson(strIws, Map.class);
                if (mapCont != null) {
                    mapCont.clear();
                    prefs.putString("IWContent", new Gson().toJson(mapCont));
                }
            }
            if (!TextUtils.isEmpty(strComm)) {
                Map<String, String> mapCont = new Gson().fromJson(strComm, Map.class);
                if (mapCont != null) {
                    mapCont.clear();
                    prefs.putString("CommContent", new Gson().toJson(mapCont));
                }
            }
            if (!TextUtils.isEmpty(strIwdComm)) {
                Map<String, String> mapCont = new Gson().fromJson(strIwdComm, Map.class);
                if (mapCont != null) {
                    mapCont.clear();
                    prefs.putString("IwdCommContent", new Gson().toJson(mapCont));
                }
            }
            if (!TextUtils.isEmpty(strVideoComm)) {
                Map<String, String> mapCont = new Gson().fromJson(strVideoComm, Map.class);
                if (mapCont != null) {
                    mapCont.clear();
                    prefs.putString("VideoCommResContent", new Gson().toJson(mapCont));
                }
            }
            if (!TextUtils.isEmpty(strIwdCommRes)) {
                Map<String, String> mapCont = new Gson().fromJson(strIwdCommRes, Map.class);
                if (mapCont != null) {
                    mapCont.clear();
                    prefs.putString("IwdCommResContent", new Gson().toJson(mapCont));
                }
            }
            if (!TextUtils.isEmpty(strIwdEdit)) {
                Map<String, String> mapCont = new Gson().fromJson(strIwdEdit, Map.class);
                if (mapCont != null) {
                    mapCont.clear();
                    prefs.putString("IwdEditContent", new Gson().toJson(mapCont));
                }
            }
            if (!TextUtils.isEmpty(strIwdEditState)) {
                Map<String, Boolean> mapCont = new Gson().fromJson(strIwdEditState, Map.class);
                if (mapCont != null) {
                    mapCont.clear();
                    prefs.putString("IwdEditState", new Gson().toJson(mapCont));
                }
            }

        } catch (Exception e) {
            LogUtil.errorWithThrowable("delAllSavedContent", "", e);
        }
    }

    public static boolean isUserInternet() {
        // false until setUserInternet saves a value.
        return prefs.getBoolean("isUserInternet", false);
    }

    public static void delCommContent(String id) {
        // Removes one id from the "CommContent" map and rewrites it; an id that is absent leaves
        // the entries as they were, but the map is still written back. When nothing is stored
        // there is no map and nothing is written.
        try {
            String json = prefs.getString("CommContent", null);
            // 读取json
            Map<String, String> mapCont = null;
            if (!TextUtils.isEmpty(json)) {
                mapCont = new Gson().fromJson(json, Map.class);
            }
            if (mapCont != null) {
                mapCont.remove(id);
                prefs.putString("CommContent", new Gson().toJson(mapCont));
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("delCommContent", "", e);
        }
    }

    public static boolean isValid() {
        // Defaults to true until setValid(false) is saved.
        return prefs.getBoolean("isValid", true);
    }

    public static void delIWContent(String id) {
        // Drops id from the "IWContent" map filled by setIWContent; with no stored map nothing is
        // written.
        try {
            String json = prefs.getString("IWContent", null);
            // 读取json
            Map<String, String> mapCont = null;
            if (!TextUtils.isEmpty(json)) {
                mapCont = new Gson().fromJson(json, Map.class);
            }
            if (mapCont != null) {
                mapCont.remove(id);
                prefs.putString("IWContent", new Gson().toJson(mapCont));
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("delIWContent", "", e);
        }
    }

    public static String getAppUrl() {
        // Defaults to ""; setAppUrl fills it and logout resets it to "".
        return prefs.getString("appurl", "");
    }

    public static void delIWTitle(String id) {
        // Removes id from the "IWTitle" map. This is the only method here that shrinks that map,
        // because clearAllSavedContent skips it.
        try {
            String content = prefs.getString("IWTitle", null);
            // 读取json
            Map<String, String> mapCont = null;
            if (!TextUtils.isEmpty(content)) {
                mapCont = new Gson().fromJson(content, Map.class);
            }
            if (mapCont != null) {
                mapCont.remove(id);
                prefs.putString("IWTitle", new Gson().toJson(mapCont));
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("delIWTitle", "", e);
        }
    }

    public static String getVideoCommResContent(final String rid) {
        // Looks up rid in the "VideoCommResContent" map; null for a missing rid, an empty string
        // or a parse failure.
        try {
            String content = prefs.getString("VideoCommResContent", null);
            if (!TextUtils.isEmpty(content)) {
                Map<String, String> json = new Gson().fromJson(content, Map.class);
                String resContent = json.get(rid);
                if (resContent != null && resContent.length() > 0) {
                    return resContent;
                }
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("getVideoCommResContent", "", e);
        }
        return null;
    }

    public static void delIwdCommContent(final String id) {
        // Removes id from the "IwdCommContent" map. Failures are logged with the tag
        // "delCommContent", the same tag delCommContent uses, so the log line alone does not tell
        // the two apart.
        try {
            String json = prefs.getString("IwdCommContent", null);
            // 读取json
            Map<String, String> mapCont = null;
            if (!TextUtils.isEmpty(json)) {
                mapCont = new Gson().fromJson(json, Map.class);
            }
            if (mapCont != null) {
                mapCont.remove(id);
                prefs.putString("IwdCommContent", new Gson().toJson(mapCont));
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("delCommContent", "", e);
        }
    }

    public static boolean isVipFirst() {
        // Reads true until setVipIsFirst(false) is saved.
        return prefs.getBoolean("VipisFirst", true);
    }

    public static void delIwdCommResContent(String rid) {
        // Removes rid from the "IwdCommResContent" map and rewrites the rest.
        try {
            String json = prefs.getString("IwdCommResContent", null);
            // 读取json
            Map<String, String> mapCont = null;
            if (!TextUtils.isEmpty(json)) {
                mapCont = new Gson().fromJson(json, Map.class);
            }
            if (mapCont != null) {
                mapCont.remove(rid);
                prefs.putString("IwdCommResContent", new Gson().toJson(mapCont));
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("delIwdCommResContent", "", e);
        }
    }

    /*
     * 微信首次登录
     */
    public static boolean isFirstWxLogin() {
        // Reads true until setFirstWxLogin(false) is saved.
        return prefs.getBoolean("FirstWXLogin", true);
    }

    public static void delIwdEditContent(String id) {
        // Removes id from the "IwdEditContent" map, after which getIwdEditContent returns null for
        // it.
        try {
            String json = prefs.getString("IwdEditContent", null);
            // 读取json
            Map<String, String> mapCont = null;
            if (!TextUtils.isEmpty(json)) {
                mapCont = new Gson().fromJson(json, Map.class);
            }
            if (mapCont != null) {
                mapCont.remove(id);
                prefs.putString("IwdEditContent", new Gson().toJson(mapCont));
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("delIwdEditContent", "", e);
        }
    }

    public static String getWoFragementDatas() {
        // Raw text stored by setWoFragementDatas; null when unset.
        return prefs.getString("Wo_fragement_datas", null);
    }

    public static void delIwdEditState(String id) {
        // After removal, getIwdEditState reports false for id, the same as for an id never set.
        try {
            String json = prefs.getString("IwdEditState", null);
            // 读取json
            Map<String, Boolean> mapCont = null;
            if (!TextUtils.isEmpty(json)) {
                mapCont = new Gson().fromJson(json, Map.class);
            }
            if (mapCont != null) {
                mapCont.remove(id);
                prefs.putString("IwdEditState", new Gson().toJson(mapCont));
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("delIwdEditState", "", e);
        }
    }

    /*
     * 保存清晰度
     */
    public static void setVideoDefinition(int videoDefinition) {
        // Stored as given; getVideoDefinition returns 0 until this is called.
        prefs.putInt("video_definition", videoDefinition);
    }

    public static void delIwdEditTitle(String id) {
        // Removes id from the "IwdEditTitle" map, after which getIwdEditTitle returns null for it.
        try {
            String json = prefs.getString("IwdEditTitle", null);
            // 读取json
            Map<String, String> mapCont = null;
            if (!TextUtils.isEmpty(json)) {
                mapCont = new Gson().fromJson(json, Map.class);
            }
            if (mapCont != null) {
                mapCont.remove(id);
                prefs.putString("IwdEditTitle", new Gson().toJson(mapCont));
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("delIwdEditTitle", "", e);
        }
    }

    public static void setIdentity(int identity) {
        // Same key that saveLoginInfo, saveUserInfo and clearUserInfo write; getIdentity and
        // getCurrentUser read it with -1 as the unset value.
        prefs.putInt("identity", identity);
    }

    public static void delIwdEditTitleState(String id) {
        // Removes id from "IwdEditTitleState"; getIwdEditTitleState then falls back to false for
        // that id.
        try {
            String json = prefs.getString("IwdEditTitleState", null);
            // 读取json
            Map<String, Boolean> mapCont = null;
            if (!TextUtils.isEmpty(json)) {
                mapCont = new Gson().fromJson(json, Map.class);
            }
            if (mapCont != null) {
                mapCont.remove(id);
                prefs.putString("IwdEditTitleState", new Gson().toJson(mapCont));
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("delIwdEditTitleState", "", e);
        }
    }

    public static void setKanFragementCarousel(String json) {
        // Replaces the carousel text read back by getKanFragementCarousel.
        prefs.putString("kan_fragement_carousel", json);
    }

    public static void delPrimsg(String id) {
        // Removes id from the "PrimsgContent" map; this map is trimmed only here, as
        // clearAllSavedContent does not touch it.
        try {
            String json = prefs.getString("PrimsgContent", null);
            // 读取json
            Map<String, String> mapCont = null;
            if (!TextUtils.isEmpty(json)) {
                mapCont = new Gson().fromJson(json, Map.class);
            }
            if (mapCont != null) {
                mapCont.remove(id);
                prefs.putString("PrimsgContent", new Gson().toJson(mapCont));
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("delPrimsg", "", e);
        }
    }

    public static void setKanFragementHotvideos(String json) {
        // Replaces the text read back by getKanFragementHotvideos.
        prefs.putString("kan_fragement_hotvideos", json);
    }

    public static void delVideoCommResContent(String rid) {
        // Removes rid from the "VideoCommResContent" map and rewrites the remaining entries.
        try {
            String json = prefs.getString("VideoCommResContent", null);
            // 读取json
            Map<String, String> mapCont = null;
            if (!TextUtils.isEmpty(json)) {
                mapCont = new Gson().fromJson(json, Map.class);
            }
            if (mapCont != null) {
                mapCont.remove(rid);
                prefs.putString("VideoCommResContent", new Gson().toJson(mapCont));
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("delVideoCommResContent", "", e);
        }
    }

    public static void setKanFragementNewvideos(String json) {
        // Replaces the text read back by getKanFragementNewvideos.
        prefs.putString("kan_fragement_newvideos", json);
    }

    public static String getAccessToken() {
        // Returns the token saveLoginInfo stores from its refreshToken argument, or "" when none;
        // logout writes null here.
        return prefs.getString("accessToken", "");
    }

    public static void saveLoginInfo(String username, SysLoginRes loginRes, String phone, String pwd, int loginType, String refreshExpireTime, String refreshToken) {
        // Copies name, id, photo and identity from loginRes.getUser(), so loginRes and its user
        // must not be null. loginType is stored as "origin", refreshToken under "accessToken" and
        // refreshExpireTime under "expireTime". Only loginType 0 also saves the phone and the
        // password digest; other types keep whatever phone and pwd were stored before. The
        // loginState flag is not set here; setLoginState does that.
        prefs.putString("username", loginRes.getUser().getUsername());
        prefs.putString("userid", loginRes.getUser().getUserid());
        prefs.putString("photourl", loginRes.getUser().getPhotourl());
        prefs.putInt("identity", loginRes.getUser().getIdentity());

        prefs.putInt("origin", loginType);
        prefs.putString("expireTime", refreshExpireTime);//token过期时间
        prefs.putString("accessToken", refreshToken);//用户token
        if (loginType == 0) {// 记下手机号和密码的摘要
            prefs.putString("phone", phone);
            setPwd(pwd);
        }
    }

    public static OldUserInfo getUserInfo() {
        // Returns null unless LoginUtils.isLoggedIn() is true, which is a different method from
        // this class's isLoggedIn. Otherwise it rebuilds an OldUserInfo from the keys that
        // saveUserInfo and saveLoginInfo write, using -1, 0, false or empty strings as unset
        // values. Keys such as signTimestamp, taskUrl, phone, bindingWeChat and noReadMsg are
        // saved by saveUserInfo but not read back here, so those fields are not set on the result.
        OldUserInfo user = null;
        if (LoginUtils.isLoggedIn()) {
            user = new OldUserInfo();
            user.username = prefs.getString("username", "");
            user.photourl = prefs.getString("photourl", "");
            user.identity = prefs.getInt("identity", -1);
            user.origin = prefs.getInt("origin", -1);
            user.userlevel = prefs.getString("userlevel", "");
            user.userid = prefs.getString("userid", "");

            user.signature = prefs.getString("signature", "");
            user.osskey = prefs.getString("osskey", "");
            user.rank = prefs.getInt("rank", -1);
            user.followerqty = prefs.getInt("followerqty", -1);
            user.integral = prefs.getInt("integral", -1);

            user.gender = prefs.getInt("gender", -1);
            user.isVIP = prefs.getInt("isVIP", 0);
            user.regtime = prefs.getString("regtime", "");
            user.vipExpireTime = prefs.getString("vipExpireTime", "");
            user.commentnum = prefs.getInt("commentnum", 0);
            user.otherfollow = prefs.getBoolean("otherfollow", false);
            user.follower = prefs.getBoolean("follower", false);
            user.msgrelationid = prefs.getString("msgrelationid", null);

            user.attnum = prefs.getInt("attnum", 0);
            user.articlenum = prefs.getInt("articlenum", 0);
            user.praisenum = prefs.getInt("praisenum", 0);
        }
        return user;
    }

    public static void setLoginState(boolean isFirst) {
        // Writes the flag that isLoggedIn reads: true marks the user as logged in, and logout
        // writes false.
        prefs.putBoolean("loginState", isFirst);
    }

    public static String getCommContent(final String id) {
        // Looks up id in the "CommContent" map written by setCommContent; null for a missing
        // entry, an empty string or a parse failure.
        try {
            String content = prefs.getString("CommContent", null);
            if (!TextUtils.isEmpty(content)) {
                Map<String, String> json = new Gson().fromJson(content, Map.class);
                String resContent = json.get(id);
                if (resContent != null && resContent.length() > 0) {
                    return resContent;
                }
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("getCommContent", "", e);
        }
        return null;
    }

    public static void setLoginThirdState(boolean isThirdlogin) {
        // Sets the flag isThirdPartyLoggedIn reads; logout resets it to false.
        prefs.putBoolean("loginThirdState", isThirdlogin);
    }

    /*
     * 获取清晰度
     */
    public static int getVideoDefinition() {
        // 0 until setVideoDefinition saves a value.
        return prefs.getInt("video_definition", 0);
    }


    public static void saveMusicState(String musicUrl, float musicPosition) {
        // Stores the position as decimal text, so 12.5F becomes "12.5", which getMusicPosition
        // parses back only for the same URL; a new URL replaces the old pair.
        prefs.putString("music_url", musicUrl);
        prefs.putString("music_play_pos", musicPosition + "");
    }

    public static boolean isFocus() {
        // false until setFocus saves a value.
        return prefs.getBoolean("isFocus", false);
    }

    public static void setAppUrl(SynVersion synVersion) {
        // A null synVersion or a null app URL leaves the stored value unchanged, so getAppUrl
        // keeps returning the previous one.
        if ((synVersion != null) && (synVersion.getAppurl() != null)) {
            prefs.putString("appurl", synVersion.getAppurl());
        }
    }

    /**
     * 获取首页缓存数据
     *
     * @return
     */
    public static String getHomeCache() {
        // Reads the same "homecache4.0" key that setHomeCache writes; "" when nothing is cached.
        return prefs.getString("homecache4.0", "");
    }


    /**
     * 设置wo 首页缓存
     */
    public static void setWoFragementDatas(String json) {
        // Replaces the text that getWoFragementDatas returns.
        prefs.putString("Wo_fragement_datas", json);
    }


    /**
     * 获取首页看视频缓存数据
     *
     * @return
     */
    public static String getHomeCacheVideo() {
        // Reads the "homecacheVideo4.0" key written by setHomeCacheVideo; "" when nothing is
        // cached.
        return prefs.getString("homecacheVideo4.0", "");
    }


    /**
     * 设置id和图片评论缓存内容的对应
     *
     * @param id
     * @param content
     */
    public static void setCommContent(String id, String content) {
        // Adds or replaces id in the "CommContent" map; getCommContent reads it, delCommContent
        // removes one id and clearAllSavedContent empties the map.
        try {
            String json = prefs.getString("CommContent", null);
            // 读取json
            Map<String, String> mapCont = null;
            if (!TextUtils.isEmpty(json)) {
                mapCont = new Gson().fromJson(json, Map.class);
            }
            if (mapCont == null) {
                mapCont = new HashMap<>();
            }
            mapCont.put(id, content); // 加入
            // 保存json
            prefs.putString("CommContent", new Gson().toJson(mapCont));
        } catch (Exception e) {
            LogUtil.errorWithThrowable("setCommContent", "", e);
        }
    }


    /*
     * 播放界面是否为横屏
     */
    public static boolean isHorizontal() {
        // false until setHorizontal saves a value.
        return prefs.getBoolean("isHorizontal", false);
    }

    public static void setFocus(boolean isFocus) {
        // Paired with isFocus, which reads false until this is saved.
        prefs.putBoolean("isFocus", isFocus);
    }


    /**
     * 获取内容去缓存
     *
     * @param id
     * @return
     */
    public static String getIWContent(final String id) {
        try {
            // Looks up id in the "IWContent" map from setIWContent; an empty stored string counts
            // as missing and gives null.
            String content = prefs.getString("IWContent", null);
            if (!TextUtils.isEmpty(content)) {
                Map<String, String> json = new Gson().fromJson(content, Map.class);
                String resContent = json.get(id);
                if (resContent != null && resContent.length() > 0) {
                    return resContent;
                }
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("getIWContent", "", e);
        }
        return null;
    }


    public static void setHomeCache(String homeJson) {
        // Replaces the whole cached text that getHomeCache returns.
        prefs.putString("homecache4.0", homeJson);// 缓存主界面数据
    }


    /**
     * 获取标题去缓存
     *
     * @param id
     * @return
     */
    public static String getIWTitle(final String id) {
        try {
            // Looks up id in the "IWTitle" map from setIWTitle; null for a missing entry, an empty
            // title or a parse failure.
            String content = prefs.getString("IWTitle", null);
            if (!TextUtils.isEmpty(content)) {
                Map<String, String> json = new Gson().fromJson(content, Map.class);
                String resContent = json.get(id);
                if (resContent != null && resContent.length() > 0) {
                    return resContent;
                }
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("getIWTitle", "", e);
        }
        return null;
    }

    public static void setHomeCacheVideo(String homeVideoCacheJson) {
        // Replaces the whole cached text that getHomeCacheVideo returns.
        prefs.putString("homecacheVideo4.0", homeVideoCacheJson);// 缓存主界面数据
    }


    public static int getIdentity() {
        // -1 when unset or after clearUserInfo and logout.
        return prefs.getInt("identity", -1);
    }

    public static void setHorizontal(boolean isHorizontal) {
        // Paired with isHorizontal, which reads false until this is saved.
        prefs.putBoolean("isHorizontal", isHorizontal);
    }


    /**
     * 获取iwd评论缓存
     *
     * @param id
     * @return
     */
    public static String getIwdCommContent(final String id) {
        try {
            // Looks up id in the "IwdCommContent" map written by setIwdCommContent; null when the
            // entry is missing or empty or the map cannot be parsed.
            String content = prefs.getString("IwdCommContent", null);

            if (!TextUtils.isEmpty(content)) {
                Map<String, String> json = new Gson().fromJson(content, Map.class);
                String resContent = json.get(id);
                if (resContent != null && resContent.length() > 0) {
                    return resContent;
                }
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("getIwdCommContent", "", e);
        }
        return null;
    }


    public static void setIWContent(String id, String content) {
        // Adds or replaces id in the "IWContent" map that getIWContent reads; delIWContent removes
        // one id and clearAllSavedContent empties the map.
        try {
            String json = prefs.getString("IWContent", null);
            // 读取json
            Map<String, String> mapCont = null;
            if (!TextUtils.isEmpty(json)) {
                mapCont = new Gson().fromJson(json, Map.class);
            }
            if (mapCont == null) {
                mapCont = new HashMap<>();
            }
            mapCont.put(id, content); // 加入
            // 保存json
            prefs.putString("IWContent", new Gson().toJson(mapCont));
        } catch (Exception e) {
            LogUtil.errorWithThrowable("setIWContent", "", e);
        }
    }
}
