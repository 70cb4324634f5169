// Stand-in for a part of China Telecom's account SDK (shipped inside the Shanyan SDK), not served here: the log
// of one login attempt (sid), kept by EventCache until it is uploaded.
package cn.com.chinatelecom.account.api.d;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LogEntry {

    private final String id;
    private final long start = System.currentTimeMillis();
    private long end;
    private int result;
    private String message;
    private String response;
    private final JSONArray logs = new JSONArray();

    LogEntry(String id) {
        this.id = id;
    }

    String getId() {
        return id;
    }

    LogEntry setResult(int result) {
        this.result = result;
        return this;
    }

    LogEntry setMessage(String message) {
        this.message = message;
        return this;
    }

    LogEntry setResponse(String response) {
        this.response = response;
        return this;
    }

    void addLog(String log) {
        logs.put(log);
    }

    void finish() {
        end = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("sid", id).put("startTime", start).put("endTime", end)
                    .put("result", result).put("msg", message).put("response", response).put("logs", logs).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
