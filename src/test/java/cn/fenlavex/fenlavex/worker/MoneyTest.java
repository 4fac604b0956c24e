/*
 * Robolectric tests of the salary screen, its income and withdrawal detail pages, and the
 * withdrawal form, run against StandInServer. Balance and records come from the server's seed or
 * are first changed through call() to the worker API, and loaded() waits until the balance text
 * has arrived before anything is read. Rows are fetched through the list's header-wrapping
 * adapter: position 0 is the pull header, records follow from 1, and the load-more footer comes
 * after the last record. Weekday rules are tested with clickOnDay(), which pins
 * Calendar.getInstance() only while one click runs.
 */
package cn.fenlavex.fenlavex.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.fenlavex.fenlavex.worker.activity.ApplyWithDrawActivity;
import cn.fenlavex.fenlavex.worker.activity.MainActivity;
import cn.fenlavex.fenlavex.worker.activity.MySalaryActivity;
import cn.fenlavex.fenlavex.worker.activity.SalaryDetailActivity;
import cn.fenlavex.fenlavex.worker.activity.WithDrawDetailActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import staff.StandInServer;

/** My salary, income and withdrawal record details, and withdrawing (jobs J35-J38). */
public class MoneyTest extends AppTest {

    /** The second seeded worker: no bank card number. */
    static final String NO_CARD_PHONE = "13900139000";

    /** The withdraw rule reads the weekday from Calendar.getInstance(): the test fixes that clock (Dec 2026, GMT+8). */
    static void clickOnDay(int dayOfDecember, View button) {
        // CALLS_REAL_METHODS keeps every other static Calendar method real. The mock closes when
        // the try block ends, so only code that runs inside performClick sees the pinned day, and
        // later callbacks do not.
        try (MockedStatic<Calendar> clock = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
            // Every call builds a new calendar at noon on the given day in a GMT+8 zone, so a
            // caller that changes it cannot affect the next call.
            clock.when(Calendar::getInstance).thenAnswer(i -> {
                Calendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT+8:00"));
                c.set(2026, Calendar.DECEMBER, dayOfDecember, 12, 0);
                return c;
            });
            button.performClick();
        }
    }

    /**
     * Day-of-month values passed to clickOnDay; the names give their weekday in the pinned month.
     */
    static final int TUESDAY = 15, WEDNESDAY = 16;

    static MySalaryActivity loaded(MySalaryActivity salary) throws Exception {
        // The balance text ends with "元" only once the server's answer has been shown.
        waitUntil(() -> text(salary, R.id.tv_residue_money).endsWith("元"));
        return salary;
    }

    static ListView list(Activity salary) {
        return (ListView) salary.findViewById(R.id.list_mysalary);
    }

    static int records(Activity salary) {
        // Counting the wrapped adapter leaves out the pull header and the load-more footer, so the
        // result is the number of records.
        return ((HeaderViewListAdapter) list(salary).getAdapter()).getWrappedAdapter().getCount();
    }

    /** The row the list shows at a position (0 is the pull header). */
    static View row(Activity salary, int position) {
        // A new view is built for the position on each call, so it reflects the adapter's current
        // data rather than a recycled on-screen row.
        return list(salary).getAdapter().getView(position, null, list(salary));
    }

    @Test
    public void salaryFromTheDrawerShowsBalanceAndRecordsByMonth() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.list_leftview)).performItemClick(null, 0, 0);
        // Drawer row 0 opens the salary screen, and next() picks up the started activity.
        MySalaryActivity salary = loaded(next(main, MySalaryActivity.class));

        // Income rows show the customer's masked phone, the reward row shows a label in that
        // place, and the withdrawal row hides it.
        assertEquals("220元", text(salary, R.id.tv_residue_money));
        assertEquals(5, records(salary));
        assertEquals("+120", text(row(salary, 1), R.id.tv_money));
        assertEquals("137****3333", text(row(salary, 1), R.id.tv_phone));
        assertEquals("+20", text(row(salary, 2), R.id.tv_money));
        assertEquals("奖励", text(row(salary, 2), R.id.tv_phone));
        assertEquals("-100", text(row(salary, 4), R.id.tv_money));
        assertEquals(View.GONE, row(salary, 4).findViewById(R.id.tv_phone).getVisibility());
        String previousMonth = null;
        for (int i = 1; i <= 5; i++) {
            View row = row(salary, i);
            // In a "yyyy-MM-..." time, characters 5–6 are the month. A row shows the month header
            // only when its month differs from the row above, and row 1 always shows one because
            // previousMonth starts as null.
            String month = text(row, R.id.tv_time).substring(5, 7);
            boolean header = !month.equals(previousMonth);
            assertEquals(header ? View.VISIBLE : View.GONE, row.findViewById(R.id.rl_gone_title).getVisibility());
            if (header) {
                assertEquals(month + "月", text(row, R.id.tv_list_title));
            }
            previousMonth = month;
        }
    }

    @Test
    public void theFooterLoadsTheNextPage() throws Exception {
        String token = login();
        // Eleven API withdrawals with amount=100 take the balance from 220 to 209, one 元 each, and
        // raise the number of records from 5 to 16.
        for (int i = 0; i < 11; i++) {
            call("/worker-app/balance/withdraw.do?amount=100&token=" + token);
        }
        MySalaryActivity salary = loaded(Robolectric.buildActivity(MySalaryActivity.class).setup().get());
        assertEquals("209元", text(salary, R.id.tv_residue_money));
        // Only 15 of the 16 records arrive with the first page.
        assertEquals(15, records(salary));

        // The header is at 0 and the 15 records fill positions 1–15, so the footer is at position
        // 16.
        View more = row(salary, 16).findViewById(R.id.list_footer_noloading);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The click fetches the remaining record, and with nothing left to load the footer's view
        // is hidden.
        waitUntil(() -> records(salary) == 16);
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void anIncomeRecordOpensItsOrderAccount() throws Exception {
        login();
        MySalaryActivity salary = loaded(Robolectric.buildActivity(MySalaryActivity.class).setup().get());
        // Position 3 is an income record, and clicking it opens the order's account detail.
        list(salary).performItemClick(null, 3, 0);
        SalaryDetailActivity detail = next(salary, SalaryDetailActivity.class);
        waitUntil(() -> text(detail, R.id.tv_money_all).length() > 0);

        assertEquals("+50元", text(detail, R.id.tv_top_money));
        assertEquals("工资结算", text(detail, R.id.tv_salary_title));
        assertEquals("水龙头漏水", text(detail, R.id.tv_need_info));
        assertEquals("136****2222", text(detail, R.id.tv_user_phone));
        assertEquals("朝阳区建国门外大街1号国贸公寓2单元1203", text(detail, R.id.tv_fix_address));
        assertEquals("微信支付", text(detail, R.id.tv_pay_mode));
        assertEquals("30", text(detail, R.id.tv_orderitme_money_all));
        assertEquals("15", text(detail, R.id.tv_fix_money));
        assertEquals("5", text(detail, R.id.tv_bounty));
        // The total equals the sum of the parts shown above it: 30 + 15 + 5 = 50.
        assertEquals("50", text(detail, R.id.tv_money_all));
    }

    @Test
    public void aWithdrawalRecordOpensItsDetail() throws Exception {
        login();
        MySalaryActivity salary = loaded(Robolectric.buildActivity(MySalaryActivity.class).setup().get());
        // Position 4 is the −100 withdrawal.
        list(salary).performItemClick(null, 4, 0);
        WithDrawDetailActivity detail = next(salary, WithDrawDetailActivity.class);
        waitUntil(() -> text(detail, R.id.tv_activity_withdraw_state).length() > 0);

        assertEquals("100元", text(detail, R.id.tv_activity_withdraw_top_money));
        assertEquals("已到账", text(detail, R.id.tv_activity_withdraw_state));
        assertEquals("王建国", text(detail, R.id.tv_activity_withdraw_name));
        assertEquals("中国工商银行北京国贸支行", text(detail, R.id.tv_activity_withdraw_bank));
        assertEquals("6222020200112233445", text(detail, R.id.tv_activity_withdraw_banknum));
        // Only the format of the time is checked: a date of four, two and two digits, then hours
        // and minutes.
        assertTrue(text(detail, R.id.tv_salary_period).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void recordDetailsCloseWhenTheyCannotLoad() throws Exception {
        login();
        MySalaryActivity salary = loaded(Robolectric.buildActivity(MySalaryActivity.class).setup().get());
        // The list has already loaded, so stopping the server makes only the two detail requests
        // fail.
        server.stop();
        list(salary).performItemClick(null, 3, 0);
        SalaryDetailActivity income = next(salary, SalaryDetailActivity.class);
        list(salary).performItemClick(null, 4, 0);
        WithDrawDetailActivity withdrawal = next(salary, WithDrawDetailActivity.class);
        // Each detail page closes itself after its failed load, and the connection error toast is
        // shown.
        waitUntil(() -> income.isFinishing() && withdrawal.isFinishing());
        assertEquals(salary.getString(R.string.service_conect_erro), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawingOnTuesdayLowersTheBalance() throws Exception {
        login();
        MySalaryActivity salary = loaded(Robolectric.buildActivity(MySalaryActivity.class).setup().get());
        // On the pinned Tuesday the weekday rule lets the form open.
        clickOnDay(TUESDAY, salary.findViewById(R.id.tv_activity_withdraw_withdraw));
        // The request is peeked, not taken, so its intent is still at hand to deliver the form's
        // result back to the salary screen at the end.
        ShadowActivity.IntentForResult started = shadowOf(salary).peekNextStartedActivityForResult();
        ApplyWithDrawActivity apply = next(salary, ApplyWithDrawActivity.class);
        waitUntil(() -> text(apply, R.id.tv_activity_apply_code).length() > 0);
        assertEquals("王建国", text(apply, R.id.tv_activity_apply_name));
        assertEquals("中国工商银行北京国贸支行", text(apply, R.id.tv_activity_apply_bank));
        assertEquals("6222020200112233445", text(apply, R.id.tv_activity_apply_code));

        EditText amount = (EditText) apply.findViewById(R.id.et_activity_apply_etmoney);
        View submit = apply.findViewById(R.id.tv_activity_apply_withdraw);
        amount.setText(".");
        // A lone "." is turned into "0.", so the amount always starts with a digit.
        assertEquals("0.", amount.getText().toString());
        amount.setText("9.99");
        // 9.99 is below the minimum amount and 220.01 exceeds the 220 balance; each submit shows
        // its own toast.
        submit.performClick();
        assertEquals(apply.getString(R.string.min_withdraw_money), ShadowToast.getTextOfLatestToast());
        amount.setText("220.01");
        submit.performClick();
        assertEquals(apply.getString(R.string.max_withdraw_money), ShadowToast.getTextOfLatestToast());
        // Tapping beside the field with no view focused hides the keyboard.
        tap(apply.findViewById(R.id.layout_root));
        amount.setText("19.99");
        submit.performClick();
        // The form is submitted twice in a row, yet the record count of 6 below (5 + 1) shows that
        // only one withdrawal was made.
        submit.performClick();
        waitUntil(apply::isFinishing);
        assertEquals("提现申请已提交，请等待到账", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());

        // Hands the form's result to the salary screen as the system would on return, and the
        // salary screen then reloads.
        shadowOf(salary).receiveResult(started.intent, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        // 220 − 19.99 = 200.01, and the new withdrawal is the newest record, in row 1.
        waitUntil(() -> text(salary, R.id.tv_residue_money).equals("200.01元"));
        assertEquals(6, records(salary));
        assertEquals("-19.99", text(row(salary, 1), R.id.tv_money));
    }

    @Test
    public void withdrawIsRefusedOffTuesdayAndWithoutBalance() throws Exception {
        String token = login();
        // Reads the current total from the API and withdraws all of it, so the balance becomes 0.
        long total = call("/worker-app/balance/achievement.do?token=" + token).getJSONObject("result")
                .getJSONObject("balance").getLong("total");
        call("/worker-app/balance/withdraw.do?amount=" + total + "&token=" + token);
        MySalaryActivity salary = loaded(Robolectric.buildActivity(MySalaryActivity.class).setup().get());
        assertEquals("0元", text(salary, R.id.tv_residue_money));
        View withdraw = salary.findViewById(R.id.tv_activity_withdraw_withdraw);

        // The weekday is checked before the balance: on Wednesday the time error shows even with
        // no balance, and only on Tuesday does the balance error appear.
        clickOnDay(WEDNESDAY, withdraw);
        assertEquals(salary.getString(R.string.withdraw_erro_time), ShadowToast.getTextOfLatestToast());
        clickOnDay(TUESDAY, withdraw);
        assertEquals(salary.getString(R.string.withdraw_erro_balance), ShadowToast.getTextOfLatestToast());
        // Neither refusal started an activity.
        assertNull(shadowOf(salary).getNextStartedActivity());
    }

    @Test
    public void aFailedCardLoadOffersRetryAndAMissingCardBlocksWithdrawal() throws Exception {
        login(NO_CARD_PHONE);
        // The port is kept so the server can be restarted where the app already points.
        int port = server.port();
        server.stop();
        MySalaryActivity salary = Robolectric.buildActivity(MySalaryActivity.class).setup().get();
        // Opens the form directly with an amount, without going through the salary screen's
        // weekday check.
        ApplyWithDrawActivity.startApplyWithDrawActivity(salary, "100");
        ApplyWithDrawActivity apply = next(salary, ApplyWithDrawActivity.class);
        // The bank-card request fails against the stopped server, and the form offers a retry
        // dialog instead of closing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(apply.getString(R.string.get_bankcard_fail_hint), text(dialog, R.id.title));

        // A new server starts on the same port, and the login is repeated against it before the
        // retry.
        server = StandInServer.start(port);
        login(NO_CARD_PHONE);
        // The positive button retries the card load, which now returns the worker's details
        // without a card number.
        dialog.findViewById(R.id.positiveButton).performClick();
        waitUntil(() -> text(apply, R.id.tv_activity_apply_name).equals("李明"));
        ((EditText) apply.findViewById(R.id.et_activity_apply_etmoney)).setText("20");
        apply.findViewById(R.id.tv_activity_apply_withdraw).performClick();
        // A submit without a card number is refused with the no-card toast.
        assertEquals(apply.getString(R.string.no_binding_card), ShadowToast.getTextOfLatestToast());
    }
}
