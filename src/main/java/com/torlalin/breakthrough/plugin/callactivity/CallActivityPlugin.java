/*
 * Bridges JavaScript calls to Android activity navigation and relays web page loading events to a
 * progress indicator on the host. execute dispatches on the action string: "call" and "close"
 * launch an activity for a result with a "gouri" extra, "open" starts one without a result, and
 * "refresh" calls refresh("my") on the host activity by reflection. Results of launched activities
 * arrive in onActivityResult. onMessage shows or hides the progress bar through reflection as
 * pages start, finish or fail, and on "exit" finishes the current activity with RESULT_OK.
 */
package com.torlalin.breakthrough.plugin.callactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.torlalin.breakthrough.MainActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallActivityPlugin extends CordovaPlugin
{

    /**
     * Holds the callback of the latest execute call; it is overwritten on every call, so each
     * branch reports through the context it was just given.
     */
    private CallbackContext callbackContext = null;


    /**
     * Action names matched against the action argument of execute; an action matching no branch,
     * "goback" included, makes execute return false.
     */
    public static final String ACTION = "call";
    public static final String GOBACK = "goback";
    public static final String OPEN = "open";
    public static final String CLOSE = "close";
    public static final String REFRESH = "refresh";


    private static final String LOG_TAG = "CallActivityPlugin";


    /**
     * Returns true for every recognised action, even when the branch reports an error through the
     * callback, and false for any other action.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException
    {
        this.callbackContext = callbackContext;
        Log.d(LOG_TAG,
                "Class CallActivityPlugin.execute( String action, JSONArray args, CallbackContext callbackContext )");
        if (action.equals(ACTION))
        { // 从Javascript调用Native
          // javascript转换为java对象
          // 获取跳转到的类
          // 获取需要提交的参数（参数使用字符串）

            try
            {
                // The first argument must be an object with string keys "activityname" and
                // "gouri"; a missing key throws JSONException, which the catch below turns into an
                // error callback. activityname must be a fully qualified class name for
                // Class.forName.
                JSONObject options = args.getJSONObject(0);
                String activityname = options.getString("activityname");
                String gouri = options.getString("gouri");
                Log.d(LOG_TAG, "Class CallActivityPlugin execute() activityname=" + activityname);
                Log.d(LOG_TAG, "Class CallActivityPlugin execute() gouri=" + gouri);

                /** 开始执行原生方法，页面跳转 **/
                Intent intent = new Intent().setClass(cordova.getActivity(), Class.forName(activityname));
                // gouri travels as a string in an extras bundle, which the launched activity reads
                // from its intent.
                Bundle bundle = new Bundle();
                bundle.putString("gouri", gouri);
                intent.putExtras(bundle);
                // Request code 1 routes the launched activity's result back to this plugin's
                // onActivityResult.
                cordova.startActivityForResult(this, intent, 1);

                // A NO_RESULT with keepCallback keeps the JavaScript callback registered; the
                // success call right after delivers "success" at once, so the script hears back
                // when the launch is requested, not when the activity returns.
                PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
                pluginResult.setKeepCallback(true);
                this.callbackContext.sendPluginResult(pluginResult);
                this.callbackContext.success("success");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Any failure, from parsing to class lookup to launch, reaches JavaScript as the
                // exception's text.
                this.callbackContext.error(e.toString());
            }
        }
        else if (action.equals(OPEN))
        {
            try
            {
                JSONObject options = args.getJSONObject(0);
                // Same class lookup as "call", but gouri is put as a direct extra and no request
                // code is used, so no result comes back to this plugin.
                Intent intent = new Intent().setClass(cordova.getActivity(), Class.forName(options.getString("activityname")));
                intent.putExtra("gouri", options.getString("gouri"));
                cordova.getActivity().startActivity(intent);
                this.callbackContext.success("success");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                this.callbackContext.error(e.toString());
            }
        }
        else if (action.equals(REFRESH))
        {
            // Only an activity whose runtime class is exactly MainActivity is refreshed; a
            // subclass has a different name and is skipped. This branch sends nothing to the
            // callback.
            String cn = cordova.getActivity().getClass().getName();

            if ("com.torlalin.breakthrough.MainActivity".equals(cn))
            {
                try
                {
                    // Needs a public refresh(String); if it is missing, inaccessible or throws,
                    // the exception is dropped and execute still returns true.
                    Method refreshMethod = cordova.getActivity().getClass().getMethod("refresh", String.class);
                    refreshMethod.invoke(cordova.getActivity(), "my");
                }
                catch (NoSuchMethodException e)
                {
                }
                catch (InvocationTargetException e)
                {
                }
                catch (IllegalAccessException e)
                {
                }
            }
        }
        else if (action.equals(CLOSE))
        {
            try
            {
                JSONObject options = args.getJSONObject(0);
                String activityname = options.getString("activityname");
                String gouri = options.getString("gouri");
                Log.d(LOG_TAG, "Class CallActivityPlugin execute() activityname=" + activityname);
                Log.d(LOG_TAG, "Class CallActivityPlugin execute() gouri=" + gouri);

                /** 开始执行原生方法，页面跳转 **/
                Intent intent = new Intent().setClass(cordova.getActivity(), MainActivity.class);
                // Unlike "call", the target is always MainActivity; activityname is read only for
                // logging, yet a missing key still fails the request.
                Bundle bundle = new Bundle();
                bundle.putString("gouri", gouri);
                intent.putExtras(bundle);
                cordova.startActivityForResult(this, intent, 1);

                PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
                pluginResult.setKeepCallback(true);
                this.callbackContext.sendPluginResult(pluginResult);
                this.callbackContext.success("success");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                this.callbackContext.error(e.toString());
            }
        }
        else
        {
            return false;
        }

        return true;
    }


    /*
     * Called when an activity started through startActivityForResult completes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        Log.d(LOG_TAG, "Class CallActivityPlugin Function onActivityResult exec");

        // Only RESULT_OK reads the "change01" extra from the returned intent; every other code,
        // cancel included, falls to default.
        switch (resultCode)
        {
            case Activity.RESULT_OK:
                String string = intent.getExtras().getString("change01");
                break;

            default:
                break;
        }
    }


    /**
     * Only "exit" returns a non-null value (true); every other id, handled or not, yields null.
     */
    @Override
    public Object onMessage(String id, Object data)
    {
        Log.d(LOG_TAG, "CallActivityPlugin.onMessage() id=" + id);
        if (data != null)
        {
            Log.d(LOG_TAG, "CallActivityPlugin.onMessage() data=" + data.toString());
        }

        String cordovaClassName = cordova.getClass().getName();
        String activityClassName = cordova.getActivity().getClass().getName();
        Log.d(LOG_TAG, "CallActivityPlugin.onMessage() cordovaClassName=" + cordovaClassName + ",activityClassName=" + activityClassName);

        if ("onPageStarted".equals(id))
        {
            try
            {
                // When the Cordova interface is itself a support Fragment,
                // setProgressBarState(String) is looked up on that fragment, otherwise on the host
                // activity; its absence or any failure is silently ignored.
                if (cordova instanceof Fragment)
                {
                    Method spbs = cordova.getClass().getMethod("setProgressBarState", String.class);
                    spbs.invoke(cordova, "show");
                }
                else
                {
                    Method spbs = cordova.getActivity().getClass().getMethod("setProgressBarState", String.class);
                    spbs.invoke(cordova.getActivity(), "show");
                }
            }
            catch (NoSuchMethodException e)
            {

            }
            catch (IllegalAccessException e)
            {
            }
            catch (InvocationTargetException e)
            {
            }
        }
        else if ("onPageFinished".equals(id))
        {
            // Page finish passes "hidden", undoing the "show" sent on page start.
            try
            {
                if (cordova instanceof Fragment)
                {
                    Method spbs = cordova.getClass().getMethod("setProgressBarState", String.class);
                    spbs.invoke(cordova, "hidden");
                }
                else
                {
                    Method spbs = cordova.getActivity().getClass().getMethod("setProgressBarState", String.class);
                    spbs.invoke(cordova.getActivity(), "hidden");
                }
            }
            catch (NoSuchMethodException e)
            {

            }
            catch (IllegalAccessException e)
            {
            }
            catch (InvocationTargetException e)
            {
            }
        }
        else if ("onReceivedError".equals(id))
        {
            // A load error also hides the bar, so a failed page does not leave it showing.
            try
            {
                if (cordova instanceof Fragment)
                {
                    Method spbs = cordova.getClass().getMethod("setProgressBarState", String.class);
                    spbs.invoke(cordova, "hidden");
                }
                else
                {
                    Method spbs = cordova.getActivity().getClass().getMethod("setProgressBarState", String.class);
                    spbs.invoke(cordova.getActivity(), "hidden");
                }
            }
            catch (NoSuchMethodException e)
            {

            }
            catch (IllegalAccessException e)
            {
            }
            catch (InvocationTargetException e)
            {
            }
        }
        else if ("exit".equals(id))
        {
            try
            {
                // Sets a "request" extra on the activity's own launching intent and returns that
                // intent with RESULT_OK, so an activity that started this one for a result sees
                // RESULT_OK.
                Activity activity = cordova.getActivity();
                Intent intent = activity.getIntent();
                intent.putExtra("request", "从SecondActivity传递到ThirdA ctivity");
                //设置状态  -1：完成（RESULT_OK）
                activity.setResult(Activity.RESULT_OK, intent);
                //销毁当前Activity
                activity.finish();
            }
            catch (Exception e)
            {
                Log.e(LOG_TAG, "CallActivityPlugin.onMessage() exit failure");
            }
            // Returned even when finishing failed, since the catch only logs.
            return true;
        }

        return null;
    }
}
