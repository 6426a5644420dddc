/*
 * Logs the user out through two chained GET requests. The logout endpoint is asked for an exit
 * URL, that URL is then requested, and ActivityManager.logout runs for the stored activity only
 * after the second request answers. Both requests go through the shared OKHttpManager queue, so
 * callbacks arrive asynchronously. Network errors are only logged, and failures while reading the
 * first response go to exceptionHandler.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.chinamobile.qt.entity.ExitEntity;
import com.google.gson.Gson;
import com.http.httpException.ExceptionHandler;
import com.utils.OKHttpManager;
import com.utils.OkHttpCallBack;

import okhttp3.Call;
import okhttp3.Request;
import com.http.ApiService;

/**
 * 登出QT
 */
public class LogoutHelper {

    private Activity activity;
    /**
     * Built from the same activity; it receives any exception thrown while parsing the logout
     * response.
     */
    private ExceptionHandler exceptionHandler;

    public LogoutHelper(Activity activity) {
        this.activity = activity;
        exceptionHandler = new ExceptionHandler(activity);
    }

    public void logout() {
        Request request = new Request.Builder()
                .url(ApiService.Base_URL + "api/app-service/logout")
                .get()
                .build();

        OKHttpManager.getInstance().enqueue(request,new OkHttpCallBack(){

            @Override
            public void onError(Call call, Exception e) {
                // A network failure ends the chain here: the exit URL is never requested and the
                // local logout never runs.
                Logger.error("exitLogin error", e.toString());
            }

            @Override
            public void onResponse(Object response) {
                String result = response.toString();

                // An empty body is ignored and no local logout follows. Otherwise the JSON is read
                // as ExitEntity, and any exception from parsing or from a missing content object
                // is passed to exceptionHandler.
                if (!TextUtils.isEmpty(result)) {
                    Logger.error("exitLogin resp:", result);
                    try {
                        ExitEntity exitEntity = new Gson().fromJson(result, ExitEntity.class);
                        String url = exitEntity.getContent().getUrl();
                        openExitUrl(url);
                    } catch (Exception e) {
                        exceptionHandler.handleException(e);
                    }
                }
            }
        });
    }


    private void openExitUrl(String exitUrl) {
        // A blank exit URL ends the flow without calling ActivityManager.logout.
        if (TextUtils.isEmpty(exitUrl)) {
            return;
        } else {
            Request request = new Request.Builder()
                    .url(exitUrl)
                    .get()
                    .build();
            OKHttpManager.getInstance().enqueue(request,new OkHttpCallBack(){
                @Override
                public void onError(Call call, Exception e) {
                    Logger.error("exit error", e.toString());
                }

                @Override
                public void onResponse(Object response) {
                    // Runs for any response, whatever its body, and passes false to
                    // ActivityManager.logout.
                    ActivityManager.logout(activity, false);
                }
            });
        }
    }
}
