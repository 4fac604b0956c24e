/*
 * Lets the worker request a cash withdrawal to a bound bank card. The available total arrives as a
 * string extra, is parsed into totalAmount for validation and is shown in the input hint. Each
 * onStart asks for the bank card through BankCardCallback, guarded by cardLoaded, and bindBankCard
 * shows the card and records when no usable card is bound. The withdraw button checks the card and
 * the amount range, converts the amount to cents and sends it through WithdrawCallback, guarded by
 * withdrawing. Static setters let outside code clear both guards.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.model.BankCard;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

import java.math.BigDecimal;

import unnamed.BankCardCallback;
import unnamed.PriceInputWatcher;
import unnamed.WithdrawCallback;

/**
 * 提现界面
 */

public class ApplyWithDrawActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Lower limit, in the same unit as the typed amount; inputs below it are rejected.
     */
    private static final int MIN_WITHDRAW_AMOUNT = 10;
    private TextView titleText;
    private TextView withdrawButton;
    private TextView nameText;
    private TextView bankText;
    private TextView codeText;
    private EditText moneyInput;
    private View cardLayout;
    private View rootLayout;

    private String totalString;//总额
    private boolean cardLoaded = false;
    private boolean withdrawing = false;
    /**
     * Only ever set to true, by bindBankCard; it starts false, so the card check passes until a
     * card reply arrives.
     */
    private boolean noCardBound;
    private double totalAmount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_withdraw);
        if (getIntent() != null) {
            totalString = getIntent().getStringExtra("total");
            // A missing extra (null) or non-numeric text makes parseDouble throw here.
            totalAmount = Double.parseDouble(totalString);
        }
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start, but cardLoaded lets only the first request go out until
        // setCardLoaded clears it.
        loadBankCard();
    }

    @Override
    protected void initView() {
        super.initView();
        // manager is inherited from BaseActivity and is used in onClick to hide the keyboard.
        manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.withdraw_title));
        tv_service_phone.setVisibility(View.VISIBLE);

        withdrawButton = (TextView) findViewById(R.id.tv_activity_apply_withdraw);
        nameText = (TextView) findViewById(R.id.tv_activity_apply_name);
        bankText = (TextView) findViewById(R.id.tv_activity_apply_bank);
        codeText = (TextView) findViewById(R.id.tv_activity_apply_code);
        moneyInput = (EditText) findViewById(R.id.et_activity_apply_etmoney);
        withdrawButton.setOnClickListener(this);

        moneyInput.setHint(getString(R.string.withdraw_money_hint, totalString));

        cardLayout = findViewById(R.id.ll_activity_withdraw_card);
        rootLayout = findViewById(R.id.layout_root);
        // Taps on the background reach this listener and hide the keyboard.
        rootLayout.setOnClickListener(this);
        moneyInput.addTextChangedListener(new PriceInputWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_root:
                //收起软键盘
                manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                break;
            case R.id.tv_activity_apply_withdraw:
                if (noCardBound) {
                    ToastUtil.toast(this, getString(R.string.no_binding_card));
                } else {
                    String money = moneyInput.getText().toString();
                    if (!TextUtils.isEmpty(money)) {
                        // Text that is not a number makes parseDouble throw.
                        double current = Double.parseDouble(money);
                        // Examples with a total of 500: "9.99" gives the minimum toast, "600" the
                        // maximum toast, and "12.5" is sent.
                        if (current < MIN_WITHDRAW_AMOUNT) {
                            ToastUtil.toast(this, getString(R.string.min_withdraw_money));
                        } else if (current <= totalAmount) {

                            // BigDecimal avoids floating-point rounding: "12.5" becomes 1250, and
                            // intValue drops digits past two decimals, so "12.345" becomes 1234.
                            int amount = new BigDecimal(money).movePointRight(2).intValue();//提现金额：单位为分
                            requestWithdraw(amount);
                        } else {
                            ToastUtil.toast(this, getString(R.string.max_withdraw_money));
                        }
                    } else {
                        // Empty input is treated as below the minimum.
                        ToastUtil.toast(this, getString(R.string.min_withdraw_money));
                    }
                }

                break;
            default:
                break;
        }
    }

    //启用本activity的方法
    public static void startApplyWithDrawActivity(Activity act, String money) {
        Intent intent = new Intent(act, ApplyWithDrawActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("total", money);
        // Request code 0 returns the result to act's onActivityResult.
        act.startActivityForResult(intent, 0);
    }

    /**
     * 申请提现
     */
    private void requestWithdraw(int amount) {
        if (!withdrawing) {
            withdrawing = true;
            // The flag stays true until setWithdrawing resets it, so repeated taps send a single
            // request.
            KxHttpRequest.withDrawCash(amount, new WithdrawCallback(this, this, false));
        }
    }

    private void loadBankCard() {
        if (!cardLoaded) {
            cardLoaded = true;
            KxHttpRequest.getBankCard(new BankCardCallback(this));
        }
    }


    public static void showBankCard(ApplyWithDrawActivity instance, BankCard card) {
        instance.bindBankCard(card);
    }

    /**
     * 将银行卡信息展示到界面上
     */
    private void bindBankCard(BankCard card) {
        // A null card changes nothing and leaves noCardBound false.
        if (card != null) {
            cardLayout.setVisibility(View.VISIBLE);
            nameText.setText(card.getCustomerNm());
            bankText.setText(card.getCollectionBank());
            codeText.setText(card.getNum());
            // A card with an empty number or bank name counts as unbound, e.g. one that carries
            // only a name.
            if (TextUtils.isEmpty(card.getNum()) || TextUtils.isEmpty(card.getCollectionBank()))
                noCardBound = true;
        }
    }

    public static boolean setWithdrawing(ApplyWithDrawActivity instance, boolean withdrawing) {
        return instance.withdrawing = withdrawing;

    }

    public static void loadBankCard(ApplyWithDrawActivity instance) {
        instance.loadBankCard();

    }

    public static boolean setCardLoaded(ApplyWithDrawActivity instance, boolean cardLoaded) {

        return instance.cardLoaded = cardLoaded;
    }

    public static EditText getMoneyInput(ApplyWithDrawActivity instance) {
        return instance.moneyInput;
    }
}
