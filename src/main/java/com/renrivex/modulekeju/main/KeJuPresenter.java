/*
 * Loads data for the view along two paths. The first is a network fetch of a question index, which
 * runs on an IO thread, is delivered on the main thread and is bound to the view's lifecycle. The
 * second parses a JSON ranking read through readAsset, which prefers a cached string in
 * AppConstants over the asset file. Both paths dereference mView directly, so a view must be
 * attached through the base presenter before either load is called.
 */
package com.renrivex.modulekeju.main;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.BasePresenter;
import com.google.gson.JsonObject;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.modulekeju.api.QuestionApi;
import com.renrivex.modulekeju.bean.KeJuBean;
import com.renrivex.modulekeju.bean.KeJuEntity;
import com.renrivex.modulekeju.bean.RankBean;

import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class KeJuPresenter extends BasePresenter<KeJuContract.View2> implements KeJuContract.Presenter {

    @Override
    public void loadLocalData(Context c) {
        String json = readAsset("keju.json", c);
        // If both the cached string and the asset are empty or unreadable, json is empty; Gson
        // returns null for empty input, and that null reaches the view as is.
        RankBean rankBean = GsonUtils.fromJson(json, RankBean.class);
        mView.showLocalRank(rankBean);
    }

    @Override
    public void loadRemoteData() {
        ApiClient.createEntityService(QuestionApi.class).fetchQuestionIndex()
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<KeJuBean>() {
                    @Override
                    public void accept(KeJuBean kjEntity) throws Exception {
                        // data.game is a JSON object keyed by name. Each value is serialized again
                        // and parsed into a KeJuEntity, so {"a":{...},"b":{...}} gives a map with
                        // keys a and b. HashMap does not keep the JSON key order, and a value that
                        // is not an object makes getAsJsonObject throw, which routes to the error
                        // consumer.
                        JsonObject json = kjEntity.data.game;
                        Set<String> kjKeySet = json.keySet();
                        Map<String, KeJuEntity> kjDatas = new HashMap<>();
                        for (String item : kjKeySet) {
                            KeJuEntity kjInfo = GsonUtils.fromJson(json.get(item).getAsJsonObject().toString(), KeJuEntity.class);
                            kjDatas.put(item, kjInfo);
                        }

                        // The raw bean goes along with the parsed map, so the view can still read
                        // fields outside data.game.
                        mView.showKeJuData(kjDatas, kjEntity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError();
                    }
                });
    }

    /**
     * Returns AppConstants.cachedDataJson whenever it is non-empty, and fileName is then ignored.
     * Otherwise it reads the asset line by line. readLine drops line breaks, so the lines are
     * joined with no separator, which JSON tolerates. On IOException the text read so far is
     * returned, possibly empty.
     */
    public String readAsset(String fileName, Context c) {
        String cachedDataJson = AppConstants.cachedDataJson;
        if (!TextUtils.isEmpty(cachedDataJson)) {
            return cachedDataJson;
        }

        StringBuilder assetStringBuilder = new StringBuilder();
        try {
            //获得assets资源管理器
            AssetManager assetManager = c.getAssets();
            //使用IO流读取json文件内容
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                assetStringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return assetStringBuilder.toString();
    }
}
