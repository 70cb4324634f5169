/*
 * Signs in the seed user before each test, keeping the token for the test's own calls through
 * post, then drives shop and 我的 screens: membership buying, pending orders, purchased albums, a
 * goods order, an order review, a medal's album, tracking and exchange codes. Each test pairs what
 * a screen or its dialog shows, read through texts, with the requests the backend recorded,
 * counted by count and read by requested. One album order is marked paid with backend.setPaid so
 * it can show as purchased.
 */
package cn.com.dorbedor.activity;

import static cn.com.dorbedor.ScreenSteps.count;
import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.post;
import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.tapClickable;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;
import cn.com.dorbedor.model.GoodsOptionInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The commerce features of 我的 and the shop, logged in as the seed user: membership and pending orders, purchased
 * albums, a goods order and its review, a medal's album, exchange codes. Nothing is ever paid: the payment stand-ins answer unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class CommerceJobsTest extends BackendTest {

    /**
     * Returned by logIn and sent by post as X-Token on the test's own calls.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        token = logIn(backend);
    }

    @Test
    public void membershipOrderStaysUnpaidAndWaitsUnderNoPay() throws Exception {
        final BuyStudyCenterActivity buy = Robolectric.buildActivity(BuyStudyCenterActivity.class).setup().get();
        // The price text reaching "298.0" marks the pack info as loaded by the first of its
        // fetches.
        waitFor(() -> ((TextView) buy.findViewById(R.id.tv_study_buy_1)).getText().toString().contains("298.0"));
        buy.findViewById(R.id.tv_study_buy_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_buy_weixin).performClick();
        // Ping++ answers (unpaid), and the screen asks the server again
        waitFor(() -> count(backend, "/vip/findVIPStudyPackInfo.do") == 2);
        // The order goes in as a study_pack and the user stays non-VIP, since nothing was paid.
        assertTrue(requested(backend, "/vip/submitVIPOrder.do").body.contains("\"orderType\":\"study_pack\""));
        assertEquals(0, AppContext.instance.getUserInfo().isVIP);

        final NoPayActivity noPay = Robolectric.buildActivity(NoPayActivity.class).setup().get();
        waitFor(() -> texts(noPay.getWindow().getDecorView(), R.id.tv_title).contains("365天会员"));
        noPay.findViewById(R.id.tv_order_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper idles, the latest dialog's decor view holds the order's title and a
        // submit button.
        View pay = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("365天会员", ((TextView) pay.findViewById(R.id.tv_pay_title)).getText().toString());
        pay.findViewById(R.id.tv_pay_submit).performClick();
        // Submitting again brings a second pending-order fetch and a second submitVIPOrder
        // request.
        waitFor(() -> count(backend, "/myself/findMyPendingPaymentOrder.do") == 2);
        assertEquals(2, count(backend, "/vip/submitVIPOrder.do"));
        // ToastUtils shows its text in a view of its own
        assertEquals("[支付失败]", texts(ShadowToast.getLatestToast().getView(), View.NO_ID).toString());
        // the same order, paid again: still one, still unpaid
        int same = 0;
        // The test's own query walks page.result and adds one per entry whose goodsDescr matches,
        // so a second order from the resubmit would push this past 1.
        for (JsonElement o : JsonParser.parseString(post(backend, "/myself/findMyPendingPaymentOrder.do", "{}", token))
                .getAsJsonObject().getAsJsonObject("page").getAsJsonArray("result")) {
            same += "365天会员".equals(o.getAsJsonObject().get("goodsDescr").getAsString()) ? 1 : 0;
        }
        assertEquals(1, same);
        // The screen itself still lists the order afterwards.
        waitFor(() -> texts(noPay.getWindow().getDecorView(), R.id.tv_title).contains("365天会员"));
    }

    @Test
    public void purchasedIsEmptyUntilATestMarksTheAlbumOrderPaid() throws Exception {
        final BuyedActivity empty = Robolectric.buildActivity(BuyedActivity.class).setup().get();
        waitFor(() -> texts(empty.getWindow().getDecorView(), R.id.tv_empty).contains("还没有已购的内容，去看看"));

        backend.setPaid("7971"); // the seed user's pending order of 宋朝人的日常
        // A second screen is built so the list is read again after setPaid.
        final BuyedActivity bought = Robolectric.buildActivity(BuyedActivity.class).setup().get();
        waitFor(() -> texts(bought.getWindow().getDecorView(), R.id.tv_list_album_title).contains("宋朝人的日常"));
    }

    @Test
    public void goodsOrderIsSubmittedAndItsPaymentFails() throws Exception {
        // Two addresses created directly; the list shows the later one first, so row 1 below is
        // the first added.
        post(backend, "/store/addOrUpdateAddress.do", "{\"contactName\":\"张三\",\"contactPhone\":\"13912345678\",\"street\":\"王府井大街1号\"}", token);
        post(backend, "/store/addOrUpdateAddress.do", "{\"contactName\":\"李四\",\"contactPhone\":\"13912345679\",\"street\":\"西单北大街2号\"}", token);
        final ListView addresses = Robolectric.buildActivity(AddressListActivity.class).setup().get().findViewById(R.id.lv_content);
        waitFor(() -> texts(addresses, R.id.tv_address_username).equals(Arrays.asList("李四", "张三")));
        addresses.getChildAt(1).findViewById(R.id.ll_address_default).performClick(); // 张三 is made the default
        waitFor(() -> addresses.getChildAt(1).findViewById(R.id.tv_address_default).isSelected());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", "8401");
        final GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        final ListView options = goods.findViewById(R.id.lv_content_dlg);
        // The option list is ready once its adapter holds both options; position 1 is the second
        // one.
        waitFor(() -> options.getAdapter() != null && options.getAdapter().getCount() == 2);
        options.performItemClick(null, 1, 1); // 礼盒款
        assertFalse(((GoodsOptionInfo) options.getAdapter().getItem(0)).isSelect); // it alone is ticked
        goods.findViewById(R.id.tv_goods_buy).performClick();
        // Buy starts the confirm screen, built from that intent; its option text below shows the
        // choice came along.
        Intent next = shadowOf(goods).getNextStartedActivity();
        final OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, next).setup().get();
        // An address line starting with the default contact's name shows the confirm screen took
        // the default address.
        waitFor(() -> ((TextView) confirm.findViewById(R.id.tv_address_name)).getText().toString().startsWith("张三"));
        assertEquals("礼盒款", ((TextView) confirm.findViewById(R.id.tv_goods_option)).getText().toString());
        confirm.findViewById(R.id.wx_rl).performClick();
        confirm.findViewById(R.id.tv_submit).performClick();
        // Peeks without consuming until submit has started the next screen, which
        // getNextStartedActivity below then takes.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertTrue(requested(backend, "/store/addOrder.do").body.contains("\"goodsId\":\"8401\""));

        final PayCompleteActivity result = Robolectric.buildActivity(PayCompleteActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        // With the payment answered unpaid the result screen says 支付失败, and one cancel request
        // then reaches /store/cancelOrder.do.
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.tv_look_order_desc)).getText().toString());
        waitFor(() -> count(backend, "/store/cancelOrder.do") == 1);
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp") // a tall screen: the received order, third in the list, laid out
    public void aReviewedOrderStaysReviewedWhenTheOrderListIsReopened() throws Exception {
        final OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        waitFor(() -> texts(orders.getWindow().getDecorView(), R.id.tv_order_btn2).contains("评价"));
        ArrayList<View> review = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT gathers views whose text contains 评价, ignoring case, in layout
        // order; the first is tapped.
        orders.findViewById(R.id.xrv_content).findViewsWithText(review, "评价", View.FIND_VIEWS_WITH_TEXT);
        review.get(0).performClick(); // 宣纸笔记本, received
        final OrderCommentActivity comment = Robolectric.buildActivity(OrderCommentActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        ((TextView) comment.findViewById(R.id.et_ordet_comment)).setText("纸很厚实，写字不洇");
        comment.findViewById(R.id.tv_title_right).performClick();
        waitFor(comment::isFinishing);

        final OrderListActivity reopened = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        // A fresh list reads the orders again, so 已评价 shows the backend kept the review.
        waitFor(() -> texts(reopened.getWindow().getDecorView(), R.id.tv_order_btn2).contains("已评价"));
    }

    @Test
    public void anAlbumTakenWithAMedalIsListedUnderPurchased() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedalExAlbumsActivity.class).putExtra("medalId", "8811");
        final MedalExAlbumsActivity medal = Robolectric.buildActivity(MedalExAlbumsActivity.class, intent).setup().get();
        waitFor(() -> texts(medal.getWindow().getDecorView(), R.id.tv_vip_album_name).contains("华夏考古现场"));
        // tapClickable taps the name's nearest clickable ancestor, or the name itself if
        // clickable; the dialog's OK then claims the album.
        tapClickable(medal.findViewById(R.id.tv_vip_album_name));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album_select_ok).performClick();
        waitFor(medal::isFinishing);
        // After the screen finishes the latest toast must be 领取成功, and a new purchased screen
        // lists the album.
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        final BuyedActivity bought = Robolectric.buildActivity(BuyedActivity.class).setup().get();
        waitFor(() -> texts(bought.getWindow().getDecorView(), R.id.tv_list_album_title).contains("华夏考古现场"));
    }

    @Test
    public void pendingOrderIsCancelledFromItsConfirmDialog() throws Exception {
        final NoPayActivity noPay = Robolectric.buildActivity(NoPayActivity.class).setup().get();
        // The seed pending album order is found by its title; cancel asks in a dialog whose 确定
        // sends the request.
        waitFor(() -> texts(noPay.getWindow().getDecorView(), R.id.tv_title).contains("宋朝人的日常（专辑）"));
        noPay.findViewById(R.id.tv_order_cancel).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("确定", ((TextView) confirm.findViewById(R.id.tv_ok)).getText().toString());
        confirm.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> !texts(noPay.getWindow().getDecorView(), R.id.tv_title).contains("宋朝人的日常（专辑）"));
        // The body must be exactly the order's rid; this is the /myself path, unlike the goods
        // cancel checked above.
        assertEquals("{\"rid\":\"7971\"}", requested(backend, "/myself/cancelOrder.do").body);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shippedOrderListsItsTracking() throws Exception {
        final OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        waitFor(() -> texts(orders.getWindow().getDecorView(), R.id.tv_order_btn1).contains("查看物流"));
        ViewGroup list = orders.findViewById(R.id.xrv_content);
        // Only rows laid out in the list are children here; each row with a 查看物流 button is tapped,
        // so the dialog read below is the last one opened.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView button = list.getChildAt(i).findViewById(R.id.tv_order_btn1);
            if (button != null && "查看物流".contentEquals(button.getText())) {
                button.performClick();
            }
        }
        final View express = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The tracking dialog is ready once three entries show; the company name and the first
        // entry are then checked.
        waitFor(() -> texts(express, R.id.tv_express_content).size() == 3);
        assertEquals("顺丰速运", ((TextView) express.findViewById(R.id.tv_express_name)).getText().toString());
        assertEquals("【北京市】快件已到达 北京朝阳营业点，正在派送", texts(express, R.id.tv_express_content).get(0));
    }

    @Test
    public void exchangeCodeIsRequiredAndRefused() throws Exception {
        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        // An empty code is refused at once with a toast, before any checkExchangeCode request.
        exchange.findViewById(R.id.tv_exchange_ok).performClick();
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(backend, "/vip/checkExchangeCode.do"));

        ((TextView) exchange.findViewById(R.id.et_exchange_conntent)).setText("ABCD1234");
        exchange.findViewById(R.id.tv_exchange_ok).performClick();
        // A typed code goes to the backend, which refuses it; the screen stays open.
        waitFor(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(exchange.isFinishing());
    }
}
