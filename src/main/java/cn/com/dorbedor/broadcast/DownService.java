/*
 * Bound service that keeps downloadable entries (audio, video, uploaded video) in an
 * insertion-ordered map, saved as JSON in SharedPreferences, and downloads queued ones one at a
 * time on a single worker thread. Clients act through DownBinder: enqueue marks an entry waiting
 * and starts the worker if none runs. The worker takes ids with next and runs download, whose
 * listener broadcasts progress and sets the final status. save writes the map after each download
 * and each change. The service object is the lock shared by the queue, currentId, worker and save.
 */
package cn.com.dorbedor.broadcast;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

import cn.com.dorbedor.base.DownloadProgressListener;
import cn.com.dorbedor.base.DownloadTask;
import cn.com.dorbedor.model.AudioDetailInfo;

import com.example.modulecommon.entity.VideoDownDeiatlInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 离线下载服务：保存下载项目（音频、视频、上传视频），按队列逐个下载，进度以广播通知。
 * 状态：1 已暂停，2 下载中，3 队列中，4 已完成，5 下载失败（已暂停）
 */
public class DownService extends Service {

    public static final int STATUS_PAUSE = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_WAITING = 3;
    public static final int STATUS_COMPLETE = 4;
    public static final int STATUS_ERROR = 5;

    /**
     * One entry: audio is set for audio downloads and video for video ones, and upyou marks an
     * uploaded video; status uses the constants above.
     */
    static class DownItem {
        String id;
        int status = STATUS_PAUSE;
        AudioDetailInfo audio;
        VideoDownDeiatlInfo video;
        boolean upyou;
    }

    private final DownBinder binder = new DownBinder();
    private final Map<String, DownItem> items = new LinkedHashMap<String, DownItem>();
    private final LinkedList<String> queue = new LinkedList<String>();
    private String currentId;
    private Thread worker;
    private SharedPreferences sp;
    private final Gson gson = new Gson();

    @Override
    public void onCreate() {
        super.onCreate();
        sp = getSharedPreferences("Down_Items", Context.MODE_PRIVATE);
        // A missing key reads as an empty list.
        List<DownItem> saved = gson.fromJson(sp.getString("items", "[]"), new TypeToken<List<DownItem>>() {}.getType());
        for (DownItem item : saved) {
            // The queue is not saved, so entries left downloading or waiting are reset to paused
            // and have to be enqueued again.
            if (item.status == STATUS_DOWNLOADING || item.status == STATUS_WAITING) {
                item.status = STATUS_PAUSE;
            }
            items.put(item.id, item);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private synchronized void save() {
        // commit writes synchronously on whichever thread calls save, including the worker.
        sp.edit().putString("items", gson.toJson(new ArrayList<DownItem>(items.values()))).commit();
    }

    private static String urlOf(DownItem item) {
        // Audio wins when set; otherwise the video's URL is used.
        return item.audio != null ? item.audio.playurl : item.video.playurl;
    }

    private synchronized DownItem next() {
        // The head of the queue becomes currentId, which the pause and delete paths compare
        // against.
        currentId = queue.poll();
        if (currentId == null) {
            // Clearing worker under the lock means an id enqueued as the queue drains is either
            // polled here or finds worker null in runWorker and starts a new thread.
            worker = null;
            return null;
        }
        DownItem item = items.get(currentId);
        item.status = STATUS_DOWNLOADING;
        return item;
    }

    private void download(final DownItem item) {
        String url = urlOf(item);
        long size = item.audio != null ? item.audio.cachesize : item.video.filesize;
        String md5 = item.audio != null ? item.audio.md5 : item.video.filemd5;
        // Three broadcast actions, for audio, uploaded video and other video; each carries the id
        // and pro, the downloaded size.
        final String action = item.audio != null ? "Action_Refresh_Progress_Audio"
                : item.upyou ? "Action_Refresh_Progress_Video_Upyou" : "Action_Refresh_Progress_Video";
        try {
            DownloadTask.getInstance().download(this, item.id, DownloadTask.fileDir, DownloadTask.getAudioPath(url),
                    url, size, md5, new DownloadProgressListener() {
                        @Override
                        public void onDownloadSize(long downSize, long completeSize, String id) {
                            Intent intent = new Intent(action);
                            intent.putExtra("id", id);
                            intent.putExtra("pro", downSize);
                            sendBroadcast(intent);
                        }

                        @Override
                        public void onDownloadComplete(String id) {
                            // The listener only updates status; the save after the call persists
                            // it.
                            item.status = STATUS_COMPLETE;
                        }

                        @Override
                        public void onDownloadException(Exception e) {
                            item.status = STATUS_ERROR;
                        }

                        @Override
                        public void onDownloadPause() {
                            item.status = STATUS_PAUSE;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // A thrown exception marks the entry failed, and the save below still runs.
            item.status = STATUS_ERROR;
        }
        save();
    }

    private synchronized void runWorker() {
        // Keeps at most one worker thread at a time.
        if (worker != null) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                DownItem item;
                while ((item = next()) != null) {
                    // Entries are downloaded one after another, in queue order.
                    download(item);
                }
            }
        });
        worker.start();
    }

    public class DownBinder extends Binder {

        public List<String> getDownloadIds() {
            synchronized (DownService.this) {
                // Copied under the lock so callers can iterate while the worker changes the map.
                return new ArrayList<String>(items.keySet());
            }
        }

        public boolean isAudioDownloaded(String id) {
            DownItem item = items.get(id);
            return item != null && item.audio != null;
        }

        public boolean isVideoDownloaded(String id) {
            DownItem item = items.get(id);
            return item != null && item.video != null && !item.upyou;
        }

        public boolean isUpyouVideoDownloaded(String id) {
            DownItem item = items.get(id);
            return item != null && item.video != null && item.upyou;
        }

        public AudioDetailInfo getAudioInfo(String id) {
            DownItem item = items.get(id);
            return item == null ? null : item.audio;
        }

        public VideoDownDeiatlInfo getVideoInfo(String id) {
            // Null unless the entry is a video that is not an uploaded one.
            return isVideoDownloaded(id) ? items.get(id).video : null;
        }

        public VideoDownDeiatlInfo getUpyouVideoInfo(String id) {
            return isUpyouVideoDownloaded(id) ? items.get(id).video : null;
        }

        public int getStatus(String id) {
            DownItem item = items.get(id);
            // 0 means there is no such entry; it matches none of the status constants.
            return item == null ? 0 : item.status;
        }

        public void enqueue(String id) {
            synchronized (DownService.this) {
                DownItem item = items.get(id);
                // Missing, finished, running or already queued ids are skipped, so calling this
                // twice for one id queues it once.
                if (item == null || item.status == STATUS_COMPLETE || item.status == STATUS_DOWNLOADING
                        || queue.contains(id)) {
                    return;
                }
                item.status = STATUS_WAITING;
                queue.add(id);
            }
            // Called after leaving the block; runWorker takes the same lock itself.
            runWorker();
        }

        public void enqueueItems(List<String> ids) {
            // Iterates a copy so the caller's list may change meanwhile.
            for (String id : new ArrayList<String>(ids)) {
                enqueue(id);
            }
        }

        /** 开始下载所有未完成的项目 */
        public void startWorker() {
            // Every known id is offered, and enqueue filters out finished and running ones.
            enqueueItems(getDownloadIds());
        }

        /** 移出队列，正在下载的暂停 */
        public void removeItemAndNotify(String id) {
            synchronized (DownService.this) {
                DownItem item = items.get(id);
                if (item == null) {
                    return;
                }
                queue.remove(id);
                // Only the running entry gets the pause flag, while queued ones are just taken off
                // the queue; the entry stays in the map as paused.
                if (id.equals(currentId)) {
                    DownloadTask.isPause = true;
                }
                item.status = STATUS_PAUSE;
                save();
            }
        }

        public void deleteItems(List<String> ids) {
            synchronized (DownService.this) {
                for (String id : new ArrayList<String>(ids)) {
                    // Removed from the map first, so an unknown id is skipped.
                    DownItem item = items.remove(id);
                    if (item == null) {
                        continue;
                    }
                    queue.remove(id);
                    if (id.equals(currentId)) {
                        // The running entry gets the cancel flag before its files are deleted.
                        DownloadTask.isCancel = true;
                    }
                    DownloadTask.getInstance().delete(DownloadTask.fileDir, urlOf(item));
                }
                // One save covers the whole batch, and the broadcast goes out after the lock is
                // released.
                save();
            }
            sendBroadcast(new Intent("Action_Down_Delete_Complete"));
        }

        /** 已下载文件（含未完成的临时文件）占用的空间 */
        public long getTotalCacheSize() {
            long total = 0;
            synchronized (DownService.this) {
                for (DownItem item : items.values()) {
                    String name = DownloadTask.getAudioPath(urlOf(item));
                    total += new File(DownloadTask.fileDir + name).length();
                    // File.length is 0 for a missing file, so each entry counts its finished file,
                    // its _temp file, or both; one finished 10 MB file plus another entry's 3 MB
                    // temp file gives 13 MB.
                    total += new File(DownloadTask.fileDir + name + "_temp").length();
                }
            }
            return total;
        }
    }
}
