/*
 * Fills in each post's cover image width and height by loading the first image of each post. The
 * bitmaps are loaded blocking on the IntentService worker thread. start serializes the list to
 * JSON in an intent extra. onHandleIntent parses it back into a new list and measures it. The
 * measured list is then posted on EventBus, where the feed fragment adds it to its adapter.
 */
package com.welrolor.modulecircle.main.cream;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.GsonUtils;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.entity.SquareEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DataService extends IntentService {
    public DataService() {
        // The empty string is only the worker thread's name.
        super("");
    }

    private void fillImageSizes(List<SquareEntity> squareEntities) {

        // An empty list posts the string "finish" instead of a list, so a subscriber that takes a
        // List is not called for it.
        if (squareEntities.size() == 0) {
            EventBus.getDefault().post("finish");
            return;
        }

        for (SquareEntity squareEntity : squareEntities) {

            Bitmap bitmap;
            // If a load fails or returns null, that post's sizes keep their parsed values. Sizes
            // left at 0 make MyRoundIV use its normal measuring.
            try {
                bitmap = ImageLoaderFactory.Companion.create(this).loadBitmapBlocking(squareEntity.postImages.get(0));
            } catch (Exception e) {
                bitmap = null;
            }

            if (bitmap != null) {
                squareEntity.imgWidth = bitmap.getWidth();
                squareEntity.imgHeight = bitmap.getHeight();

            }
        }


        // The posted list is the one parsed from the intent. It is a separate copy of the list the
        // fragment handed to start.
        EventBus.getDefault().post(squareEntities);


    }

    public static void start(Context context, List<SquareEntity> squareEntities) {

        Intent intent = new Intent(context, DataService.class);
        // The list is carried through the intent as a JSON string and parsed back in
        // onHandleIntent.
        intent.putExtra("square", GsonUtils.toJson(squareEntities));

        context.startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        Gson gson = new Gson();
        // TypeToken keeps the generic element type, so Gson builds SquareEntity objects instead of
        // generic maps.
        List<SquareEntity> squareEntities = gson.fromJson(intent.getStringExtra("square"), new TypeToken<ArrayList<SquareEntity>>() {
        }
                .getType());

        fillImageSizes(squareEntities);
    }
}
