/*
 * Handles the response to the start-up initialisation request for StartActivity. On a 200 status
 * it copies the server's profile values and other init data into a new InitDataCache, and
 * registers the user, if any, in the application's user map. It then installs the cache on
 * BaseApplication, opens the login screen and closes the start screen. A failed status or a
 * request failure instead shows a dialog whose refresh button calls StartActivity.startInit again.
 * Every callback first runs onFinish, which clears the activity's started flag.
 */
package unnamed;

import android.text.TextUtils;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.LoginActivity;
import cn.fenlavex.fenlavex.worker.activity.StartActivity;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.app.InitDataCache;
import cn.fenlavex.fenlavex.worker.model.Cities;
import cn.fenlavex.fenlavex.worker.model.InitEntity;
import cn.fenlavex.fenlavex.worker.model.User;
import cn.fenlavex.fenlavex.worker.model.response.InitResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.view.TSAlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.Map;

public class StartInitHandler extends BaseJsonHandler<InitResponse> {


    /**
     * Package-private so RefreshDialogClickListener can pass the same activity to startInit.
     */
    final StartActivity startActivity;

    public StartInitHandler(StartActivity startActivity) {
        this.startActivity = startActivity;
    }

    @Override
    public void onStatusOk(InitResponse response) {
        // A response with a status other than 200 does nothing beyond this call.
        onFinish();
        if (response.getStatus() == 200) {
            InitEntity initEntity = response.getEntity();
            // Each setter gets the raw profile value; a key the server omits gives null.
            Map<String, String> conf = initEntity.getProfiles();
            InitDataCache cache = new InitDataCache();
            cache.setAboutusUrl(conf.get("cn.duocai.marioq.h5.worker-about-us"));
            cache.setAdGiftWebUrl(conf.get("cn.duocai.marioq.h5.worker-ad-gift-web"));
            cache.setCallCenter(conf.get("cn.duocai.marioq.profile.call-center"));
            cache.setLicenseUrl(conf.get("cn.duocai.marioq.h5.worker-license"));
            cache.setMaxOrderBillWaitTime(conf.get("cn.duocai.marioq.order.max-order-bill-wait-time"));
            cache.setRegisterUrl(conf.get("cn.duocai.marioq.h5.worker-register"));
            cache.setServicePromiseUrl(conf.get("cn.duocai.marioq.h5.worker-service-promise"));
            cache.setServicePriceUrl(conf.get("cn.duocai.marioq.h5.service-item-prices"));
            cache.setWorkerRulesUrl(conf.get("cn.duocai.marioq.h5.worker-rules"));
            cache.setAdGiftRulesUrl(conf.get("cn.duocai.marioq.h5.worker-ad-gift-rule"));
            String lossReason = conf.get("cn.duocai.marioq.worker.loss-reason");
            String[] banners = null;
            String bannerStr = conf.get("cn.duocai.marioq.worker-banner");
            // If the banner value can't be parsed as a JSON array of strings, the exception is
            // printed and the cache keeps no banners; the other fields are still set.
            try {
                JsonParser parser = new JsonParser();
                JsonArray array = parser.parse(bannerStr).getAsJsonArray();
                banners = new String[array.size()];
                for (int i = 0; i<array.size(); i++) {
                    banners[i] = array.get(i).getAsString();
                }
                cache.setBanners(banners);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Loss reasons come as one comma-separated string, so "a,b,c" becomes three entries; a
            // null or empty value leaves them unset.
            if (!TextUtils.isEmpty(lossReason)) {
                cache.setLossReason(lossReason.split(","));
            }
            if (initEntity.getStat() != null) {
                cache.setStat(initEntity.getStat());
            }
            if (initEntity.getUserinfo() != null) {
                cache.setUser(initEntity.getUserinfo());
                // add to chat-base user map
                User user = initEntity.getUserinfo();
                // The user is also stored in the application's map under its chat ID.
                if (user != null)
                    BaseApplication.getInstance().putUser(user.getChatId(), user);
            }
            // A null or empty missing list leaves the cache field unset.
            if (initEntity.getMissing() != null && initEntity.getMissing().size() > 0)
                cache.setMissing(initEntity.getMissing());
            if (initEntity.getUpdate() != null) {
                cache.setVersion(initEntity.getUpdate());
            }
            if (initEntity.getCities() != null) {
                cache.setCities(initEntity.getCities());
                if (initEntity.getUserinfo() != null) {
                    for (Cities c : initEntity.getCities()) {
                        // The service city is the code of the first city whose name equals the
                        // user's city. If none matches, or the user has no city, it stays unset.
                        if (c.getName().equals(initEntity.getUserinfo().getCity())) {
                            cache.setServiceCity(c.getCode());
                            break;
                        }
                    }
                }
            }
            if (initEntity.getTags() != null) {
                cache.setTags(initEntity.getTags());
            }

            // The cache is installed before the login screen starts, so it is already in place
            // there.
            BaseApplication.getInstance().setInitDataCache(cache);

            // A null data extra opens login without it; otherwise the extra is passed on.
            if (StartActivity.getDataExtra(startActivity) == null)
                LoginActivity.startLoginActivity(startActivity);
            else
                LoginActivity.startLoginActivity(startActivity, StartActivity.getDataExtra(startActivity));

            // Finishing takes the start screen off the back stack, so going back from login does
            // not return to it.
            startActivity.finish();

        }
    }

    @Override
    public void onStatusFail(InitResponse response) {
        onFinish();
        StartActivity.setStarted(startActivity, false);
        createDialog(R.string.start_fail_hint);
    }

    @Override
    public void onFailure(Throwable error, String message) {
        onFinish();
        createDialog(R.string.start_fail_hint);
    }

    @Override
    public void onFinish() {
        // Runs the base handler's finish step, then marks the start screen as no longer starting;
        // the three response callbacks all call this first.
        super.onFinish();
        StartActivity.setStarted(startActivity, false);
    }

    /**
     * Builds a dialog titled with the given string resource and a refresh button wired to
     * RefreshDialogClickListener, which restarts init and dismisses the dialog; a new dialog is
     * built on each call.
     */
    public void createDialog(int messageResource) {
        TSAlertDialog.Builder builder = new TSAlertDialog.Builder(startActivity);
        builder.setTitle(startActivity.getString(messageResource))
                .setPositiveButton(startActivity.getString(R.string.refresh), new RefreshDialogClickListener(this));
        builder.create().show();
    }

}
