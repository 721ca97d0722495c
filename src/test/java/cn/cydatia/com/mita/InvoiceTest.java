/*
 * Drives BillActivity, the screen that picks the invoice for one shop's order, both on its own and
 * from the checkout screen. The checkout test logs in, adds an address and two products, opens the
 * invoice screen from the charger's row and chooses a paper invoice there. It then hands
 * BillActivity's result back to OkOrderActivity by hand, submits, and reads the invoice the test
 * server stored for each order. The other tests build BillActivity without an intent. They check
 * the toast each failed submit shows and the Invoiceinfo that is returned under "Invoiceinfo" in
 * the result intent.
 */
package cn.cydatia.com.mita;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.cydatia.com.mita.activity.BillActivity;
import cn.cydatia.com.mita.activity.OkOrderActivity;
import cn.cydatia.com.mita.bean.Invoiceinfo;

import static cn.cydatia.com.mita.CartTest.CHARGER;
import static cn.cydatia.com.mita.CartTest.TILES;
import static cn.cydatia.com.mita.CartTest.addToCart;
import static cn.cydatia.com.mita.CartTest.click;
import static cn.cydatia.com.mita.CartTest.row;
import static cn.cydatia.com.mita.CartTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 14: the invoice of one shop's order (BillActivity): none, electronic, paper and VAT with the
 * checks each makes; the chosen one stays with its shop up to the order.
 */
@Config(qualifiers = "w360dp-h760dp")
public class InvoiceTest extends ServerTestBase {

    /**
     * Login phone number, also the key for reading this user's orders back from the test server.
     */
    static final String MOV = "13800005555";

    /**
     * The charger's order takes the paper invoice and the tiles' order keeps the default; the
     * first id from orderIds is taken as the charger's order and the second as the tiles', so the
     * test relies on the order that list comes back in.
     */
    @Test
    public void choosesAPaperInvoiceForOneShop() throws Exception {
        // a finger on a phone: out of touch mode a list keeps a selected row and returns to it
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        logIn(MOV, "abc12345");
        OrdersTest.addAddress("张三", "人民南路一段1号");
        // The two products become two orders on the server, and each has its own invoice line on
        // the checkout screen.
        addToCart(TILES, 10011, 1, 1);
        addToCart(CHARGER, 10061, 1, 0);
        OkOrderActivity order = CheckoutTest.checkoutAll().get();
        ExpandableListView list = order.findViewById(R.id.exListView);
        // The list is scrolled to reach the charger's row here, and scrolled back up before the
        // tiles row is read.
        CheckoutTest.scroll(list, 1);

        row(order, "快充充电器 20W").findViewById(R.id.rl4).performClick();
        // Robolectric records the start-for-result instead of running it, so the invoice screen is
        // built from the recorded intent.
        ShadowActivity.IntentForResult asked = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(BillActivity.class.getName(), asked.intent.getComponent().getClassName());
        shadowOf(order).getNextStartedActivity(); // the same start, also kept with the plain starts
        BillActivity bill = Robolectric.buildActivity(BillActivity.class, asked.intent).setup().get();
        click(bill, R.id.paper);
        // This title choice is the one the server later reports as InvoiceTitleType 2.
        click(bill, R.id.paper_tv3);
        ((EditText) bill.findViewById(R.id.paper_ed)).setText("成都优品采购部");
        click(bill, R.id.submit_paper);
        assertTrue(bill.isFinishing());
        // The result is not delivered on its own between separately built activities; settle then
        // lets the order screen redraw its invoice labels.
        shadowOf(order).receiveResult(asked.intent, shadowOf(bill).getResultCode(), shadowOf(bill).getResultIntent());
        settle();
        assertEquals("纸质发票", text(row(order, "快充充电器 20W"), R.id.bill));
        CheckoutTest.scroll(list, -1);
        assertEquals("不开发票", text(row(order, "仿古瓷砖 600x600"), R.id.bill));

        click(order, R.id.submit_cart);
        // Orders are created asynchronously; the order screen starting its next screen is taken as
        // the sign that both orders exist.
        waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        Map<String, Object> charger = invoice(server.orderIds(MOV).get(0));
        // These compare boxed Integers through assertEquals(Object, Object), so they pass only if
        // the server map holds Integer values, not Long.
        assertEquals(2, charger.get("InvoiceType"));
        assertEquals(2, charger.get("InvoiceTitleType"));
        assertEquals("成都优品采购部", charger.get("InvoiceTitle"));
        // The shop that was left alone reaches the server with InvoiceType 0.
        assertEquals(0, invoice(server.orderIds(MOV).get(1)).get("InvoiceType"));
    }

    @Test
    public void electronicAndPaperNeedATitleTypeAndAName() {
        // Built with no intent, so the screen starts from its own defaults with nothing chosen.
        BillActivity bill = Robolectric.buildActivity(BillActivity.class).setup().get();
        click(bill, R.id.paper);
        // A paper submit is refused first for the missing title type, then, once one is chosen,
        // for the missing name.
        click(bill, R.id.submit_paper);
        assertEquals("请选择发票抬头类型", ShadowToast.getTextOfLatestToast());
        click(bill, R.id.paper_tv2);
        click(bill, R.id.submit_paper);
        assertEquals("请填写单位名称或个人名称", ShadowToast.getTextOfLatestToast());
        // Refused submits leave the screen open.
        assertFalse(bill.isFinishing());

        click(bill, R.id.electron);
        ((EditText) bill.findViewById(R.id.electron_ed)).setText("王五");
        // Only a name is typed before the electronic submit, and the result still carries
        // InvoiceTitleType 1.
        click(bill, R.id.submit_electron);
        Invoiceinfo chosen = result(bill);
        assertEquals(1, chosen.getInvoiceType());
        assertEquals(1, chosen.getInvoiceTitleType());
        assertEquals("王五", chosen.getInvoiceTitle());
    }

    @Test
    public void noInvoiceReturnsAtOnce() {
        BillActivity bill = Robolectric.buildActivity(BillActivity.class).setup().get();
        // Choosing no invoice closes the screen at once with type 0 and no title text.
        click(bill, R.id.no_bill);
        Invoiceinfo chosen = result(bill);
        assertEquals(0, chosen.getInvoiceType());
        assertEquals("", chosen.getInvoiceTitle());
    }

    @Test
    public void aVatInvoiceChecksEachFieldInTurn() {
        // Each VAT submit names only the first empty field, so the three arrays must follow the
        // screen's own check order.
        BillActivity bill = Robolectric.buildActivity(BillActivity.class).setup().get();
        click(bill, R.id.appreciation);
        int[] fields = {R.id.unit_name, R.id.code, R.id.regist_adress, R.id.deposit_bank, R.id.num_bank,
                R.id.name_appreciation, R.id.phone_ed, R.id.des_appreciation};
        String[] values = {"成都某某装饰有限公司", "91510100MA61234567", "成都市武侯区科华北路1号", "招商银行成都分行",
                "6225880212345678", "赵六", "13900006666", "成都市高新区天府大道100号"};
        String[] refusals = {"请填写单位名称", "请输入纳税人识别码", "请输入注册地址", "请输入开户银行", "请输入银行账号",
                "请输入收票人姓名", "请输入收票人手机", "请输入收票人详细地址"};
        // Trace: with everything empty the first submit gives refusals[0], then unit_name is
        // filled; the second submit gives refusals[1], then code is filled, and so on until all
        // eight are set.
        for (int i = 0; i < fields.length; i++) {
            click(bill, R.id.submit);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            ((EditText) bill.findViewById(fields[i])).setText(values[i]);
        }
        EditText account = bill.findViewById(R.id.num_bank);
        // A short account number with a dash is refused with the same toast as an empty one; the
        // phone check below behaves the same.
        account.setText("6225-8802");
        click(bill, R.id.submit);
        assertEquals("请输入银行账号", ShadowToast.getTextOfLatestToast());
        // Valid values are put back so the final submit sees every field filled.
        account.setText(values[4]);
        EditText phone = bill.findViewById(R.id.phone_ed);
        phone.setText("139-0000");
        click(bill, R.id.submit);
        assertEquals("请输入收票人手机", ShadowToast.getTextOfLatestToast());
        phone.setText(values[6]);
        assertFalse(bill.isFinishing());

        click(bill, R.id.submit);
        Invoiceinfo chosen = result(bill);
        // VAT gives InvoiceType 3 with title type 2, and the receiver address returned is the
        // des_appreciation text.
        assertEquals(3, chosen.getInvoiceType());
        assertEquals(2, chosen.getInvoiceTitleType());
        assertEquals("成都某某装饰有限公司", chosen.getCompanyName());
        assertEquals("91510100MA61234567", chosen.getTaxpayerCode());
        assertEquals("6225880212345678", chosen.getBankAccount());
        assertEquals("13900006666", chosen.getReceiverPhone());
        assertEquals("成都市高新区天府大道100号", chosen.getRecicerAddress());
    }

    // ---- helpers ----

    /** The invoice BillActivity returned when it closed. */
    private static Invoiceinfo result(BillActivity bill) {
        // The screen must be finishing with RESULT_OK; if the result intent has no extras, the
        // helper throws instead of returning null.
        assertTrue(bill.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bill).getResultCode());
        Intent data = shadowOf(bill).getResultIntent();
        return (Invoiceinfo) data.getExtras().getSerializable("Invoiceinfo");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> invoice(long orderId) {
        // The order's "Invoice" entry is cast without a check; a missing entry yields null.
        return (Map<String, Object>) server.order(orderId).get("Invoice");
    }
}
