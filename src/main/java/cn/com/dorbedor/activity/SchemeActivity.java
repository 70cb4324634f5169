/*
 * Handles deep links by reading the type and id query parameters from the launching URI and
 * opening the matching detail screen, or the home screen. It finishes itself in every branch, so
 * it never stays on the back stack, and the detail screens receive "true" as their go-home flag.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.example.modulecommon.utils.StringUtils;

public class SchemeActivity  extends Activity {

    public static final int VIDEO = 0;

    public static final int AUDIO = 1;

    public static final int ARTICLE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();

        String  type = uri.getQueryParameter("type");
        String  id = uri.getQueryParameter("id");

        // A missing or blank type or id falls back to the home screen.
        if(StringUtils.isBlank(type) || StringUtils.isBlank(id)) {
            startActivity(new Intent(this,HomeActivity.class));
            finish();
        } else {
            // Types are matched exactly and case-sensitively; for example, type=video reaches the
            // final else and opens home.
            if ("VIDEO".equals(type)){

                Intent intent = new Intent(this, VideoDetailActivity.class);
                intent.putExtra("isGoHome","true");
                intent.putExtra("videoId",id);
                startActivity(intent);
                finish();


            } else if("AUDIO".equals(type)) {

                Intent intent = new Intent(this, AudioDetailActivity.class);
                intent.putExtra("isGoHome","true");
                intent.putExtra("audioId",id);
                startActivity(intent);
                finish();


            } else if("ARTICLE".equals(type)){

                ViewpointDetailActivity.actionStart(this,id,"","true");
                finish();

            } else {
                startActivity(new Intent(this,HomeActivity.class));
                finish();

            }
        }
    }
}
