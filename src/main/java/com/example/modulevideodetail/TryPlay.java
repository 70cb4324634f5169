/*
 * Decides how a video detail page starts the player and enforces a time limit on previews. setUp
 * shows the server's message when play is not allowed, opens the purchase dialog when there is no
 * preview time, or sets the URL on the player. In the last case it may post a TryPlay, which
 * re-posts itself on the player every 500 ms, pauses playback once the position reaches the
 * allowed seconds and opens the same dialog.
 */
package com.example.modulevideodetail;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.entity.FindVideoDetailRes;
import com.example.modulecommon.entity.VideoDetailDto;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * 视频详情页的观看规则，同播放器 VideoView（clickPlayIntercept/startPlay）与 VideoControllerView：
 * canPlayVideo 为 1 才能看；canPlayVideo_n 不为 "1"（不是会员、没买）时，没有试看时长的不放而提示开通会员/购买，
 * 非试看视频（isTry 不为 1）只放到 tryduration 秒，到时暂停并提示
 */
class TryPlay implements Runnable {

    private final JzvdStd player;
    private final FindVideoDetailRes res;

    private TryPlay(JzvdStd player, FindVideoDetailRes res) {
        this.player = player;
        this.res = res;
    }

    static void setUp(JzvdStd player, FindVideoDetailRes res, String url) {
        VideoDetailDto dto = res.videoDetailDto;
        // "1" here means the user may watch with no limit.
        boolean open = "1".equals(res.canPlayVideo_n);
        // An empty URL is handled like a refusal; the toast appears only when the response carries
        // a message.
        if (res.canPlayVideo != 1 || TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(res.restr)) {
                ToastUtils.showShort(res.restr);
            }
        } else if (!open && dto.tryduration <= 0) {
            showBuyDialog(player.getContext(), res);
        } else {
            player.setUp(url, dto.title);
            // A null isTry never starts the time check.
            if (!open && dto.isTry != null && dto.isTry != 1) {
                player.post(new TryPlay(player, res));
            }
        }
    }

    @Override
    public void run() {
        // tryduration is in seconds and the position in milliseconds, so 30 seconds compares
        // against 30000.
        if (player.state == Jzvd.STATE_PLAYING && player.getCurrentPositionWhenPlaying() >= res.videoDetailDto.tryduration * 1000L) {
            Jzvd.goOnPlayOnPause();
            showBuyDialog(player.getContext(), res);
        }
        // Polling continues while the player is attached, so resuming past the limit pauses it
        // again on the next tick.
        if (player.isAttachedToWindow()) {
            player.postDelayed(this, 500);
        }
    }

    private static void showBuyDialog(Context context, FindVideoDetailRes res) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(res.videoDetailDto.title).setMessage(res.videoDetailDto.tips)
                .setPositiveButton(R.string.open_vip, (dialog, which) -> ARouter.getInstance().build("/moduleVip/KJMemberActivity").navigation());
        // The album purchase button appears only when the response has album info.
        if (res.albumInfo != null) {
            builder.setNegativeButton(R.string.buy_album, (dialog, which) -> ARouter.getInstance().build("/app/AlbumMemeberDetailActivity")
                    .withString("id", res.albumInfo.albumid).navigation());
        }
        builder.show();
    }
}
