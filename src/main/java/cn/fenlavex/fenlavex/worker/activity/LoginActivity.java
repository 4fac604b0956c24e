/*
 * Phone-number and SMS-code login screen. If a token is already stored, it opens MainActivity with
 * any push id and finishes before setting up its views. Otherwise text watchers on the two inputs
 * set phoneValid and codeValid through static setters, and refreshLoginButton enables login only
 * when both are true. The get-code and login buttons send KxHttpRequest calls whose results go to
 * handler objects built with this activity. startCodeCountdown locks the phone field for 60
 * seconds, and setInitCache copies a login response into the application cache.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.app.InitDataCache;
import cn.fenlavex.fenlavex.worker.model.Cities;
import cn.fenlavex.fenlavex.worker.model.Login;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;

import unnamed.CodeCountDownTimer;
import unnamed.CodeTextWatcher;
import unnamed.LoginCodeHandler;
import unnamed.LoginHandler;
import unnamed.LoginPhoneWatcher;

public class LoginActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * 手机号码输入
     */
    private EditText      phoneInput;
    /**
     * 验证码输入
     */
    private EditText      codeInput;
    /**
     * 获取验证码按钮
     */
    private TextView      getCodeButton;
    /**
     * 登录
     */
    private Button        loginButton;
    /**
     * 协议
     */
    private TextView      acceptDealView;
    /**
     * 注册
     */
    private TextView      registerView;
    /**
     * 呼叫客服
     */
    private TextView      serviceView;

    /**
     * 标题
     */
    private TextView      titleView;

    /**
     * Null until startCodeCountdown creates it. It runs for 60 seconds and ticks every second.
     */
    private CountDownTimer codeCountDown;
    /**
     * 手机号输入是否满足要求
     */
    private boolean        phoneValid = false;
    /**
     * 验证码输入是否满足要求
     */
    private boolean        codeValid  = false;

    private static long    lastSendTime;

    /**
     * These static accessors and setters give code outside this class, such as the watchers and
     * handlers, access to the private views, timer and validity flags.
     */
    public static TextView getGetCodeButton(LoginActivity activity)
    {
        return activity.getCodeButton;
    }

    public static EditText getCodeInput(LoginActivity activity)
    {
        return activity.codeInput;
    }

    public static EditText getPhoneInput(LoginActivity activity)
    {
        return activity.phoneInput;
    }

    public static CountDownTimer getCodeCountDown(LoginActivity activity)
    {
        return activity.codeCountDown;
    }

    public static void setPhoneValid(LoginActivity activity, boolean phoneValid)
    {
        activity.phoneValid = phoneValid;
    }

    public static void setCodeValid(LoginActivity activity, boolean codeValid)
    {
        activity.codeValid = codeValid;
    }

    public static void startLoginActivity(Activity activity)
    {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    public static void startLoginActivityNewTask(Context context)
    {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the existing task, so login becomes the only
        // screen. NEW_TASK also allows the call from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void startLoginActivity(Activity activity, String pushID)
    {
        Intent intent = new Intent(activity, LoginActivity.class);
        Bundle bundle = new Bundle();
        // The push id travels under the "putData" key, which onCreate reads and passes on to
        // MainActivity.
        bundle.putString("putData", pushID);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        String pushID = intent.getStringExtra("putData");
        setContentView(R.layout.activity_login);

        // A non-empty stored token skips login entirely. The return prevents initView from wiring
        // up the screen that is about to finish.
        if (!TextUtils.isEmpty(PreferenceWrapper.get("token", "")))
        {
            MainActivity.startAndNewTask(this, pushID);
            finish();
            return;
        }

        initView();
    }

    @Override
    protected void initView()
    {
        super.initView();
        titleView = (TextView)findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.login_title));
        tv_service_phone.setVisibility(View.GONE);
        iv_back.setVisibility(View.GONE);
        acceptDealView = (TextView)findViewById(R.id.tv_activity_login_accept_deal);

        phoneInput = (EditText)findViewById(R.id.et_activity_login_phone);
        codeInput = (EditText)findViewById(R.id.et_activity_login_code);
        getCodeButton = (TextView)findViewById(R.id.tv_activity_login_getcode);
        loginButton = (Button)findViewById(R.id.btn_activity_login_login);
        // Both buttons start disabled. refreshLoginButton enables login only once both validity
        // flags are true.
        loginButton.setEnabled(false);
        getCodeButton.setEnabled(false);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        acceptDealView.setOnClickListener(this);

        addInputWatchers();

        registerView = (TextView)findViewById(R.id.tv_activity_login_register);
        serviceView = (TextView)findViewById(R.id.tv_activity_login_service);

        registerView.setOnClickListener(this);
        serviceView.setOnClickListener(this);

    }

    /** 初始化限制 */
    private void addInputWatchers()
    {
        phoneInput.addTextChangedListener(new LoginPhoneWatcher(this));
        codeInput.addTextChangedListener(new CodeTextWatcher(this));
    }

    /** 控制登录按钮颜色 */
    private void refreshLoginButton()
    {
        // Both flags must be true to get the orange, enabled button. Any other combination gives
        // the grey, disabled one.
        if (codeValid && phoneValid)
        {
            loginButton.setBackgroundResource(R.drawable.login_btn_orange);
            loginButton.setTextColor(getResources().getColor(android.R.color.white));
            loginButton.setEnabled(true);
        }
        else
        {
            loginButton.setBackgroundResource(R.drawable.login_btn_grey);
            loginButton.setTextColor(getResources().getColor(R.color.txt_color_666666));
            loginButton.setEnabled(false);
        }
    }

    public static void refreshLoginButton(LoginActivity activity)
    {
        activity.refreshLoginButton();
    }

    @Override
    public void onClick(View v)
    {
        // A quick second tap is ignored, so double taps don't send duplicate requests.
        if (Tool.isFastDoubleClick())
        {
            return;
        }
        else
        {
            switch (v.getId())
            {
            case R.id.tv_activity_login_getcode:
                // The old code is cleared before a new one is requested.
                codeInput.setText("");
                getCode();
                break;
            case R.id.btn_activity_login_login:
                login();
                break;
            case R.id.tv_activity_login_accept_deal:// 接单协议
                CommonWebViewActivity.startCommonWebViewActivity(this,
                        BaseApplication.getInstance().getInitDataCache().getLicenseUrl(), "");
                break;
            case R.id.tv_activity_login_register:
                CommonWebViewActivity.startCommonWebViewActivity(this,
                        BaseApplication.getInstance().getInitDataCache().getRegisterUrl(), "");
                break;
            case R.id.tv_activity_login_service:
                // Without an init cache, a toast is shown instead of the call-confirm dialog.
                if (BaseApplication.getInstance().getInitDataCache() != null)
                {
                    showConfirmDialog(BaseApplication.getInstance().getInitDataCache().getCallCenter(),
                            CALL_PHONE_SERVICE);
                }
                else
                {
                    ToastUtil.toast(this, getString(R.string.call_phone_erro));
                }

                break;
            }
        }
    }

    public void getCode()
    {
        // startCodeCountdown disables the phone field while the countdown runs, which blocks repeat
        // code requests.
        if (phoneInput.isEnabled())
        {
            // The request is sent with type "phone", the entered number and an empty third
            // argument, and the result goes to LoginCodeHandler.
            KxHttpRequest.login("phone", phoneInput.getText().toString(), "", new LoginCodeHandler(this, this, true));
        }

    }

    public void login()
    {
        // The phone number and code are sent for verification, and the result is handled by
        // LoginHandler.
        KxHttpRequest.identify(phoneInput.getText().toString(), codeInput.getText().toString(), new LoginHandler(this, this,
                true));
    }

    private void startCodeCountdown()
    {
        phoneInput.setEnabled(false);// 禁用电话框
        // 60000 ms in 1000 ms steps gives 60 ticks.
        codeCountDown = new CodeCountDownTimer(this, 60000L, 1000L);
        codeCountDown.start();
    }

    public static void startCodeCountdown(LoginActivity activity)
    {
        activity.startCodeCountdown();
    }

    public void setInitCache(final Login login)
    {

        // Nothing is stored when the application has no init cache.
        InitDataCache cache = BaseApplication.getInstance().getInitDataCache();
        if (cache != null)
        {
            cache.setUser(login.getUserinfo());
            cache.setStat(login.getStat());
            cache.setMissing(login.getMissing());
            // The login response's update data is stored as the cache's version.
            cache.setVersion(login.getUpdate());
            if (login != null)
            {
                if (login.getUserinfo() != null)
                {
                    // A null or empty city leaves the service city unchanged. Otherwise the first
                    // cached city whose name exactly equals the user's city provides the code, and
                    // with no match nothing is set.
                    if (login.getUserinfo().getCity() != null && (!"".equals(login.getUserinfo().getCity())))
                    {
                        for (Cities city : cache.getCities())
                        {

                            if (login.getUserinfo().getCity().equals(city.getName()))
                            {
                                cache.setServiceCity(city.getCode());
                                break;
                            }

                        }

                    }

                }
            }

        }
    }

}
