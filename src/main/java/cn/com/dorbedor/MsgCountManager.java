/*
 * Mirrors the unread count stored under "noReadMsg" in "settings" and keeps a list of registered
 * dot views. setCommunityMsgCount writes the count, then refreshMsgCount reloads it, shows or
 * hides every dot and posts MsgEvent. addMsgDot applies the current count to a new dot at once.
 * Views stay in the list until removeMsgDot is called.
 */
package cn.com.dorbedor;

import android.view.View;

import com.blankj.utilcode.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import cn.com.dorbedor.model.MsgEvent;

/**
 * 未读消息数：服务器随用户信息下发的未读数（settings 中的 noReadMsg），
 * 刷新时同步到登记的小红点上，并发出 MsgEvent
 */
public class MsgCountManager {

    private int communityMsgCount;
    private final List<View> msgDots = new ArrayList<>();

    public int getUnreadMsgCount() {
        return communityMsgCount;
    }

    public void setCommunityMsgCount(int count) {
        SPUtils.getInstance("settings").put("noReadMsg", count);
        refreshMsgCount();
    }

    public void refreshMsgCount() {
        // A count of 0, or no stored count, hides every dot (GONE); any positive count shows them.
        communityMsgCount = SPUtils.getInstance("settings").getInt("noReadMsg", 0);
        for (View dot : msgDots) {
            dot.setVisibility(communityMsgCount > 0 ? View.VISIBLE : View.GONE);
        }
        EventBus.getDefault().post(new MsgEvent());
    }

    public void addMsgDot(View dot) {
        msgDots.add(dot);
        // A dot added before the first refresh uses the in-memory count, which is 0 until
        // refreshMsgCount runs.
        dot.setVisibility(communityMsgCount > 0 ? View.VISIBLE : View.GONE);
    }

    public void removeMsgDot(View dot) {
        msgDots.remove(dot);
    }
}
