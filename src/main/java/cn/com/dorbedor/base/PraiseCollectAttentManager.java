/*
 * Binds the praise, collect and attention icons of a header view and turns each tap into a toggle
 * request to the server. Each icon's Boolean tag holds its on/off state: onClick asks for the
 * opposite state, getTypeNum derives typenum from the same tag, getServerUrl picks the endpoint by
 * mType and operator, and getRequestBody builds a JSON body by hand. Only on a reply with recode 0
 * does a change*State method store the new tag and icon, so the next tap asks for the opposite
 * again. isReqing drops taps while a request is outstanding.
 */
package cn.com.dorbedor.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.model.PraiseRes;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.util.LogUtil;
import cn.com.dorbedor.util.SharedPreferencesManager;

import com.android.volley.VolleyError;

public class PraiseCollectAttentManager implements View.OnClickListener {

    private static final String TAG = PraiseCollectAttentManager.class
            .getSimpleName();

    /**
     * Supplies the target id placed in the body for mType 0 and 1; it is called on each request,
     * so the id may change between taps.
     */
    public interface OnPraiseCollectAttentId {
        String id();
    }

    private ImageView attentionImageView;
    private ImageView praiseImageView;
    private ImageView collectImageView;
    private ImageView shareImageView;
    private TextView praiseCount;
    /**
     * Chooses the endpoint set and body layout: 0, 1 or 2; any other value yields a null URL and a
     * null body.
     */
    private int mType;
    private OnPraiseCollectAttentId mId;

    private Context context;
    /**
     * Written by getJianYanOperatorUrl (0 praise, 1 collect, 2 attention) and read later by
     * getRequestBody for mType 1, so the URL must be looked up before the body is built.
     */
    private int acttype;
    /**
     * True when the request turns the state on (typenum 1) and false when it turns it off; written
     * into the mType 1 and 2 bodies.
     */
    private boolean act;
    /**
     * Set when a request is sent and cleared in both reply callbacks, so at most one request from
     * this instance is in flight.
     */
    private boolean isReqing = false;
    /**
     * Comment id used only in the mType 2 body; it must be set through setTargetid before a tap.
     */
    private String targetid;
    private int targettype;

    public PraiseCollectAttentManager(View headView, Context context,
            OnPraiseCollectAttentId id, int type) {
        this.context = context;
        this.mId = id;
        this.mType = type;
        initPraiseCollectAttent(headView);
    }

    private void initPraiseCollectAttent(View headView) {
        attentionImageView = (ImageView) headView.findViewById(R.id.attention);
        attentionImageView.setOnClickListener(this);

        praiseImageView = (ImageView) headView.findViewById(R.id.praise);
        praiseImageView.setOnClickListener(this);

        collectImageView = (ImageView) headView.findViewById(R.id.collect);
        collectImageView.setOnClickListener(this);

        shareImageView = (ImageView) headView.findViewById(R.id.share);
        praiseCount = (TextView) headView.findViewById(R.id.praise_count);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.praise:
            if (praiseImageView != null) {
                // An untagged icon counts as off, so the first tap asks for the on state.
                Boolean tag = (Boolean) praiseImageView.getTag();
                if (tag == null) {
                    tag = false;
                }
                request(R.id.praise, tag ? false : true);
            }
            break;
        case R.id.collect:
            if (collectImageView != null) {
                Boolean tag = (Boolean) collectImageView.getTag();
                if (tag == null) {
                    tag = false;
                }
                request(R.id.collect, tag ? false : true);
            }
            break;
        case R.id.attention:
            if (attentionImageView != null) {
                Boolean tag = (Boolean) attentionImageView.getTag();
                if (tag == null) {
                    tag = false;
                }
                request(R.id.attention, tag ? false : true);
            }
            break;
        }
    }

    public void changePraiseState(boolean praise) {
        // The tag is the state that onClick and getTypeNum read on the next tap.
        praiseImageView.setTag(praise);
        praiseImageView.setImageResource(praise ? R.drawable.icon_praised
                : R.drawable.icon_praise);
    }

    public void setPraiseCount(String count) {
        praiseCount.setText(count);
    }

    public void changeCollectState(boolean collect) {
        collectImageView.setTag(collect);
        collectImageView.setImageResource(collect ? R.drawable.icon_collected
                : R.drawable.icon_collect);
    }

    public void changeAttentionState(boolean state) {
        attentionImageView.setTag(state);
        attentionImageView
                .setImageResource(state ? R.drawable.icon_attentioned
                        : R.drawable.icon_attention);
    }

    private void request(final int operator, final boolean state) {
        // Order matters: getServerUrl may set acttype and the typenum step sets act, and
        // getRequestBody reads both. These fields are updated even when the tap is then dropped
        // because a request is pending.
        final String serviceUrl = getServerUrl(operator);
        int typenum = getTypeNum(operator);
        // typenum 1 means turn on and 0 means turn off; -1, from an unknown operator, leaves act
        // as it was.
        if (typenum == 1) {
            act = true;
        } else if (typenum == 0) {
            act = false;
        }
        String requestBody = getRequestBody(typenum);
        // While a request is pending the tap is dropped without any message.
        if (!isReqing) {
            isReqing = true;
            new AsyncGsonRequest<PraiseRes>(serviceUrl, requestBody, null) {
                @Override
                protected void onPostExecute(PraiseRes t) {
                    // The icon changes only after the server confirms with recode 0; otherwise the
                    // server's restr text is shown, or a generic failure text when the reply is
                    // null.
                    if (t != null && t.recode == 0) {
                        switch (operator) {
                        case R.id.praise:
                            changePraiseState(state);
                            if (state) {
                                showMessage("点赞成功");
                            } else {
                                showMessage("取消点赞");
                            }
                            int praisenum = t.praisenum;
                            // A negative count from the server is shown as 0.
                            if (praisenum < 0) {
                                praisenum = 0;
                            }
                            setPraiseCount(praisenum + "");
                            break;
                        case R.id.collect:
                            changeCollectState(state);
                            if (state) {
                                showMessage("收藏成功");
                            } else {
                                showMessage("取消收藏");
                            }
                            break;
                        case R.id.attention:
                            changeAttentionState(state);
                            if (state) {
                                showMessage("关注成功");
                            } else {
                                showMessage("取消关注");
                            }
                            break;
                        }
                    } else {
                        showMessage(t == null ? "操作失败！" : t.restr);
                    }
                    // Clearing the flag after handling any reply lets the next tap send a new
                    // request.
                    isReqing = false;
                };

                @Override
                protected void onPostError(VolleyError e) {
                    isReqing = false;
                    showMessage("操作失败！");
                    String logTag = "AsyncGsonRequest";
                    String msg = serviceUrl + "异常";
                    LogUtil.errorWithThrowable(logTag, msg, e);
                }
            }.execute();
        }
    }

    private void showMessage(String message) {
        // Messages are shown only when the context is a BaseActivity; with any other context they
        // are dropped.
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.showToast(message);
        }
    }

    private int getTypeNum(int operator) {
        // A tag of true gives 0 (turn off), a null or false tag gives 1 (turn on), and an unknown
        // operator keeps -1.
        int typeNum = -1;
        switch (operator) {
        case R.id.praise:
            Boolean tagp = (Boolean) praiseImageView.getTag();
            typeNum = (tagp != null && tagp) ? 0 : 1;
            break;
        case R.id.collect:
            Boolean tagc = (Boolean) collectImageView.getTag();
            typeNum = (tagc != null && tagc) ? 0 : 1;
            break;
        case R.id.attention:
            Boolean taga = (Boolean) attentionImageView.getTag();
            typeNum = (taga != null && taga) ? 0 : 1;
            break;
        }
        return typeNum;
    }

    private String getServerUrl(int operator) {
        String serverUrl = null;
        // mType 0 uses the video endpoints, 1 the identify-word endpoint and 2 the comment
        // endpoint; other values give null.
        switch (mType) {
        case 0:
            serverUrl = getVideoOperatorUrl(operator);
            break;
        case 1:
            serverUrl = getJianYanOperatorUrl(operator);
            break;
        case 2:
            serverUrl = getCommentOperatorUrl(operator);
            break;
        default:
            break;
        }
        return serverUrl;
    }

    private String getVideoOperatorUrl(int operator) {
        String url;
        switch (operator) {
        case R.id.praise:
            url = "http://203.0.113.10/kjserver/watch/updateVideoPraise.do";
            break;
        case R.id.collect:
            url = "http://203.0.113.10/kjserver/watch/updateVideoCollection.do";
            break;
        case R.id.attention:
            url = "http://203.0.113.10/kjserver/watch/updateVideoAttention.do";
            break;
        default:
            url = null;
            break;
        }
        return url;
    }

    private String getJianYanOperatorUrl(int operator) {
        String url;
        switch (operator) {
        // All three operators share one endpoint and differ only by the acttype later written into
        // the body.
        case R.id.praise:
            acttype = 0;
            url = "http://203.0.113.10/kjserver/idenword/actIdentifyWord.do";
            break;
        case R.id.collect:
            acttype = 1;
            url = "http://203.0.113.10/kjserver/idenword/actIdentifyWord.do";
            break;
        case R.id.attention:
            acttype = 2;
            url = "http://203.0.113.10/kjserver/idenword/actIdentifyWord.do";
            break;
        default:
            url = null;
            break;
        }
        return url;
    }

    private String getCommentOperatorUrl(int operator) {
        String url = null;
        switch (operator) {
        // Only praise has a comment endpoint; collect and attention give a null URL when mType is
        // 2.
        case R.id.praise:
            url = "http://203.0.113.10/kjserver/comment/praiseComment.do";
            break;
        }
        return url;
    }

    private String getRequestBody(int typenum) {

        String requestBody = null;
        // Values are joined into the text as they are; for mType 0 with typenum 1 the body reads
        // {"userid":"<user id>","videoid":"<id>","typenum":1}, and act appears as a bare true or
        // false literal in the mType 1 and 2 layouts.
        switch (mType) {
        case 0:
            String videoid = "videoid";
            StringBuffer requestVideoBody = new StringBuffer();
            requestVideoBody.append("{\"userid\":\"")
                    .append(SharedPreferencesManager.getUserId())
                    .append("\",\"").append(videoid).append("\":\"")
                    .append(mId.id()).append("\",\"typenum\":").append(typenum)
                    .append("}");
            requestBody = requestVideoBody.toString();
            break;
        case 1:
            String identifyid = "identifyid";
            StringBuffer requestJianYanBody = new StringBuffer();
            requestJianYanBody.append("{\"userid\":\"")
                    .append(SharedPreferencesManager.getUserId())
                    .append("\",\"").append(identifyid).append("\":\"")
                    .append(mId.id()).append("\",\"acttype\":")
                    .append(acttype).append(",\"act\":").append(act)
                    .append("}");
            requestBody = requestJianYanBody.toString();
            break;
        case 2:
            StringBuffer requestCommentBody = new StringBuffer();
            requestCommentBody.append("{\"userid\":\"")
                    .append(SharedPreferencesManager.getUserId())
                    .append("\",\"commentid\":\"").append(targetid)
                    .append("\",\"praise\":").append(act)
                    .append("}");
            requestBody = requestCommentBody.toString();
            break;
        default:
            break;
        }
        return requestBody;
    }

    public ImageView getShareImageView() {
        return shareImageView;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    public void setTargettype(int targettype) {
        this.targettype = targettype;
    }
}
