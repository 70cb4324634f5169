/*
 * Opens the search result screen with an intent carrying the key 三星堆 and waits until the list
 * shows a known title. It then checks either the body sent to the search path or that a new key,
 * submitted with the keyboard's search action, relists the results. Both tests share
 * resultsOfSanxingdui, which returns the activity only after its first load has rendered, so later
 * steps never race the initial request.
 */
package cn.com.dorbedor.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The search result screen lists what the stand-in finds for the key. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest extends BackendTest {

    @Test
    public void resultsOfTheKeyAreListed() throws Exception {
        resultsOfSanxingdui();
        // requested finds the recorded request to the search path; its body must carry the key
        // passed in the intent extra.
        assertTrue(requested(backend, "/search/searchAllResPage.do").body.contains("三星堆"));
    }

    @Test
    public void theKeyboardsSearchKeySearchesTheNewKey() throws Exception {
        SearchResultActivity activity = resultsOfSanxingdui();
        final View list = activity.findViewById(R.id.xrv_content);
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("兵马俑");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the field's action listener as the
        // keyboard's search key would, with no key event.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Holds only once the list has re-rendered with a title for the new key; waitFor
                // polls it until then.
                return texts(list, R.id.vedioName).contains("秦始皇陵兵马俑的色彩之谜");
            }
        });
    }

    /** The screen opened for the key 三星堆, once its first result is listed. */
    private static SearchResultActivity resultsOfSanxingdui() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("key", "三星堆");
        // setup drives the activity through create, start and resume, so its first search request
        // is already under way when get returns.
        final SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        final View list = activity.findViewById(R.id.xrv_content);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list, R.id.vedioName).contains("三星堆：沉睡三千年的青铜王国");
            }
        });
        return activity;
    }
}
