/*
 * Hosts a Unity player inside activity_3d_main, with back, share and loading overlays on top of
 * it. onCreate first runs getData, which builds an "initHall" JSON message from either the launch
 * URI's data string or the "hallId"/"token" extras. It then creates the player, starts a GIF
 * loading indicator and sends that JSON to the Unity object "PlayerWithCamera". The public
 * HideLoading and DetailShow take a JSON string and switch the overlays on the UI thread, with
 * isyours deciding whether sharing is offered. The share panel sends a WeChat webpage link built
 * from the user's nickname and the hall id, while lifecycle, memory and input events are forwarded
 * to the player.
 */
package com.cyvanix.digital.ui.acitivity.u3d;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.cyvanix.digital.App.App;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.Andr2UnityBean;
import com.cyvanix.digital.Bean.DetailshowBean;
import com.cyvanix.digital.Bean.LoginRsp;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.GsonUtils;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.Utils.TxtUtils;
import com.cyvanix.digital.Utils.UserUtil;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

public class UnityShowActivity extends UnityPlayerActivity
{
    private RelativeLayout show_3d;
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while this activity exists;
     * it is static so other code can reach the running instance, for example to call HideLoading
     * or DetailShow.
     */
    public static UnityShowActivity instance;
    private RelativeLayout loading;
    private ImageView loading_img;
    private RelativeLayout go_back;
    private RelativeLayout go_share;
    private LinearLayout share_kuang;
    private LinearLayout share_wechat;
    private LinearLayout share_quan;
    /**
     * Null until getData builds it; it stays null when the intent has neither a data string nor
     * extras. The share methods read the hall id from it.
     */
    private Andr2UnityBean andr2UnityBean = null;
    /**
     * JSON form of andr2UnityBean, sent once to the player in onCreate; it keeps its initial value
     * when getData builds no bean.
     */
    private String andr2unityjson = "";
    /**
     * 1 only when the activity was launched with extras, 0 for URI launches or when nothing is
     * found; HideLoading and DetailShow show go_share only when it is 1.
     */
    private int isyours = 0;
    /**
     * Toggle for the share panel: 0 means share_kuang is hidden, 1 means it is shown.
     */
    private int sharep = 0;

    @Override protected void onCreate(Bundle bundle)
    {

        // A window feature must be requested before any content is added, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.activity_3d_main);

        instance = this;
        // updateUnityCommandLineArguments returns its input unchanged here, so the "unity" extra
        // is written back as it was.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        getData();

        go_back = findViewById(R.id.go_back);
        show_3d = findViewById(R.id.show_3d);
        loading = findViewById(R.id.loading);
        loading_img = findViewById(R.id.loading_img);
        go_share = findViewById(R.id.go_share);
        share_kuang = findViewById(R.id.share_kuang);
        share_wechat = findViewById(R.id.share_wechat);
        share_quan = findViewById(R.id.share_quan);

        // The player view is placed inside the show_3d container and given focus so that it
        // receives key input.
        mUnityPlayer = new UnityPlayer(this, this);
        show_3d.addView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // The animated GIF is loaded through the application context, so the Glide request is not
        // tied to this activity's lifecycle.
        Glide.with(App.appContext).asGif().load(R.mipmap.unity_loading).into(loading_img);

        // Sharing stays hidden until HideLoading or DetailShow decides from isyours whether to
        // show it.
        go_share.setVisibility(View.GONE);
        share_kuang.setVisibility(View.GONE);

        // UnitySendMessage takes a GameObject name, a method name and one string argument; here it
        // delivers the initHall JSON.
        UnityPlayer.UnitySendMessage("PlayerWithCamera", "ReceiveAppMessage", andr2unityjson);

        share_wechat.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                LogUtils.info("Show_Unity","-share_wechat-");
                UnityShowActivity.this.shareTowx(UnityShowActivity.this);

            }
        });

        share_quan.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                LogUtils.info("Show_Unity","-share_quan-");
                UnityShowActivity.this.shareToWxMoments(UnityShowActivity.this);

            }
        });


        go_back.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                finish3D();
            }
        });

        go_share.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Each tap flips the panel: from sharep 0 it shows share_kuang and sets 1, and the
                // next tap hides it and sets 0.
                if (sharep==0)
                {
                    share_kuang.setVisibility(View.VISIBLE);
                    sharep=1;
                }else
                {
                    share_kuang.setVisibility(View.GONE);
                    sharep=0;
                }


            }
        });


    }


    /**
     * 隐藏加载圈等
     */
    public void HideLoading(final String detailJson)
    {
        LogUtils.info("Unity2Android", "hide-->json" + detailJson);
        // The caller may be on a non-UI thread, so view changes are posted to the UI thread;
        // detailJson is only logged.
        runOnUiThread(new Runnable()
        {
            @Override public void run()
            {
                // Only the GIF view is hidden; the loading container keeps its visibility.
                loading_img.setVisibility(View.GONE);

                if (isyours==1)
                {
                    go_share.setVisibility(View.VISIBLE);
                }else {
                    go_share.setVisibility(View.GONE);
                }
            }
        });

    }


    /**
     * 根据详情显示状态切换返回和分享按钮
     */
    public void DetailShow(final String detailJson)
    {
        LogUtils.info("Unity2Android", "detail-->json" + detailJson);
        // If parsing gives null, the method only logs and leaves every button as it is.
        final DetailshowBean detailshowBean = GsonUtils.jsonToBean(detailJson, DetailshowBean.class);
        if (null != detailshowBean)
        {
            LogUtils.info("Unity2Android", "detail-->非null");
            runOnUiThread(new Runnable()
            {
                @Override public void run()
                {
                    // When isShow is true both back and share are hidden. When it is false, back
                    // is shown and share appears only if isyours is 1, so a URI launch (isyours 0)
                    // shows back only.
                    if (detailshowBean.isShow())
                    {
                        LogUtils.info("Unity2Android", "detail-->true");

                        go_back.setVisibility(View.GONE);
                        go_share.setVisibility(View.GONE);
                    }
                    else
                    {
                        LogUtils.info("Unity2Android", "detail-->false");
                        go_back.setVisibility(View.VISIBLE);

                        if (isyours == 1) {
                            UnityShowActivity.this.go_share.setVisibility(View.VISIBLE);
                        } else
                            UnityShowActivity.this.go_share.setVisibility(View.GONE);
                    }
                }
            });
        }
        else
        {
            LogUtils.info("Unity2Android", "detail-->null");
        }

    }

    @Override protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    @Override public void onUnityPlayerUnloaded()
    {
        // When the player unloads, the task is moved to the background instead of the activity
        // finishing.
        moveTaskToBack(true);
    }

    @Override public void onUnityPlayerQuitted()
    {
    }

    @Override protected void onNewIntent(Intent intent)
    {
        // Keep the latest intent available to the Unity player.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    protected UnityPlayer mUnityPlayer;

    @Override protected void onDestroy()
    {
        // The static reference is cleared before the player is destroyed, so outside callers stop
        // reaching this instance first.
        instance = null;
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override protected void onStop()
    {
        super.onStop();
        // With resizable multi-window allowed, the player pauses on stop and resumes on start, so
        // it keeps running while visible but unfocused. Otherwise onPause and onResume do this
        // instead, and each pair returns early in the other case.
        if (!MultiWindowSupport.getAllowResizableWindow(this)) return;
        mUnityPlayer.pause();
    }

    @Override protected void onStart()
    {
        super.onStart();
        if (!MultiWindowSupport.getAllowResizableWindow(this)) return;
        mUnityPlayer.resume();
    }

    @Override protected void onPause()
    {
        super.onPause();
        if (MultiWindowSupport.getAllowResizableWindow(this)) return;
        mUnityPlayer.pause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        if (MultiWindowSupport.getAllowResizableWindow(this)) return;
        mUnityPlayer.resume();
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL is passed on to the player as low memory; other trim
        // levels only reach the superclass.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events go straight to the player; all other key events take the normal
        // dispatch path, which reaches onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Every key press goes to the player, and the player's return value tells Android whether
        // it was handled.
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {

        // Every key release is forwarded to the player; only back then closes the activity.
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return mUnityPlayer.injectEvent(event);
        // The back release still reaches the player before the activity closes, and true is
        // returned whatever the player reports.
        mUnityPlayer.injectEvent(event);
        finish3D();

        return true;
    }

    /**
     * Shared by the back button and the back key's release. It detaches the player view, quits the
     * player, then finishes the activity.
     */
    private void finish3D()
    {
        show_3d.removeAllViews();
        mUnityPlayer.quit();
        finish();
    }

    @Override public boolean onTouchEvent(MotionEvent event)
    {
        // Touch events reach the player only through this forwarding; its result decides whether
        // they count as handled.
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        // Generic motion events, such as joystick or mouse input, are forwarded the same way as
        // touches.
        return mUnityPlayer.injectEvent(event);
    }

    private void getData()
    {
        // URI launch: TxtUtils.substringAft extracts the id from the data string using "="; an
        // empty result leaves hallId unset in the param bean.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getDataString()))
        {
            LogUtils.info("启动意图", "跳转UnityShowActivity--》》" + getIntent().getDataString());
            String id = TxtUtils.substringAft(getIntent().getDataString(), "=");
            LogUtils.info("启动意图", "跳转获取id=" + id);
            andr2UnityBean = new Andr2UnityBean();
            andr2UnityBean.setAction("initHall");
            Andr2UnityBean.ParamBean paramBean = new Andr2UnityBean.ParamBean();
            if (!TextUtils.isEmpty(id))
            {
                LogUtils.info("Show_Unity", "获取到hallId-->" + id);
                paramBean.setHallId(id);
            }if (!TextUtils.isEmpty(""))
            {
                LogUtils.info("Show_Unity", "获取到token-->" + "");
                paramBean.setToken("");
            }
            andr2UnityBean.setParam(paramBean);
            andr2unityjson = GsonUtils.getJson(andr2UnityBean);
            LogUtils.info("Show_Unity", "终于json-->" + andr2unityjson);
            // URI launches never offer sharing, because isyours 0 keeps go_share hidden.
            isyours = 0;


        }
        else
        {
            LogUtils.info("启动意图", "正常无");
            // Without extras nothing is built: andr2UnityBean stays null, andr2unityjson keeps its
            // initial value and isyours stays 0.
            if (getIntent().getExtras() != null)
            {
                LogUtils.info("Show_Unity","-Extras-");
                String id = getIntent().getExtras().getString("hallId");
                String token = getIntent().getExtras().getString("token");
                andr2UnityBean = new Andr2UnityBean();
                andr2UnityBean.setAction("initHall");
                Andr2UnityBean.ParamBean paramBean = new Andr2UnityBean.ParamBean();
                // hallId and token are each set only when non-empty, so a missing extra leaves
                // that field unset in the bean.
                if (!TextUtils.isEmpty(id))
                {
                    LogUtils.info("Show_Unity", "获取到hallId-->" + id);
                    paramBean.setHallId(id);
                }if (!TextUtils.isEmpty(token))
                {
                    LogUtils.info("Show_Unity", "获取到token");
                    paramBean.setToken(token);
                }
                andr2UnityBean.setParam(paramBean);
                andr2unityjson = GsonUtils.getJson(andr2UnityBean);
                LogUtils.info("Show_Unity", "终于json-->" + andr2unityjson);
                // Extras launches are the only path that enables the share button.
                isyours = 1;
            }
        }
    }



    private String getUserName(Context mContext){
        // Returns the logged-in user's nickname, or an empty string when UserUtil has no user
        // info.
        LoginRsp rsp = UserUtil.Companion.getUserInfo();
        if(rsp != null){
            return rsp.getNickName();
        }
        return "";
    }

    /**
     * 分享到微信好友
     */
    private  void shareTowx(final Context mContext)
    {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // isClientValid reports whether the WeChat client can be used; if it cannot, only a toast
        // is shown and nothing is shared.
        if (!wechat.isClientValid())
        {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.wechat_not_install), Toast.LENGTH_SHORT).show();
        }
        else
        {
            Platform.ShareParams sharedParams = new Platform.ShareParams();
            sharedParams.setShareType(Platform.SHARE_WEBPAGE);
            // The title is a fixed prefix, then "|", the nickname and a fixed suffix; with no user
            // info the nickname part is empty.
            sharedParams.setTitle("星河艺术|"+getUserName(this)+"收藏家展馆");
            // The attached image is the app launcher drawable, decoded to a bitmap each time a
            // share is made.
            sharedParams.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_launcher,null));
            // With nickname "abc" and hall id 7 the link is the base URL followed by
            // "/store/public/venue.html?u=abc&id=7"; the nickname goes in URL-encoded.
            sharedParams.setUrl(Urls.getInstance().getBaseUrl()+"/store/public/venue.html?u="+Uri.encode(getUserName(this))+"&id="+andr2UnityBean.getParam().getHallId());
            // The listener is attached before share is called so that the result callbacks reach
            // it; each outcome is logged and shown as a toast.
            wechat.setPlatformActionListener(new PlatformActionListener()
            {
                @Override public void onError(Platform platform, int i, Throwable throwable)
                {
                    LogUtils.info("error===", platform.getName() + "===" + throwable.getMessage() + "===" + throwable.getMessage());
                    Toast.makeText(mContext, "微信分享失败", Toast.LENGTH_SHORT).show();

                }

                @Override public void onComplete(Platform platform, int i, HashMap hashMap)
                {
                    LogUtils.info("complete===", platform.getName());
                    Toast.makeText(mContext, "微信分享成功", Toast.LENGTH_SHORT).show();
                }

                @Override public void onCancel(Platform platform, int i)
                {
                    LogUtils.info("cancel====", platform.getName());
                    Toast.makeText(mContext, "微信分享取消", Toast.LENGTH_SHORT).show();

                }
            });
            // Starts the share with the parameters above; its result arrives only through the
            // listener.
            wechat.share(sharedParams);
        }
    }

    /**
     * 分享到微信朋友圈
     */
    private void shareToWxMoments(final Context mContext)
    {
        Platform wxMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        if (!wxMoments.isClientValid())
        {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.wechat_not_install), Toast.LENGTH_SHORT).show();
        }
        else
        {
            if (!wxMoments.isClientValid())
            {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.sina_not_install), Toast.LENGTH_SHORT).show();
            }
            else
            {


                // The parameters match shareTowx (same title, image and link); only the target
                // platform, WechatMoments, differs.
                Platform.ShareParams sharedParams = new Platform.ShareParams();
                sharedParams.setShareType(Platform.SHARE_WEBPAGE);

                sharedParams.setTitle("星河艺术" + "|"+getUserName(this)+"收藏家展馆");

                sharedParams.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_launcher,null));
                sharedParams.setUrl(Urls.getInstance().getBaseUrl()+"/store/public/venue.html?u="+Uri.encode(getUserName(this))+"&id="+andr2UnityBean.getParam().getHallId());


                // Same pattern as in shareTowx: the listener is attached before sharing, and each
                // callback logs and shows a toast naming Moments.
                wxMoments.setPlatformActionListener(new PlatformActionListener()
                {
                    @Override public void onError(Platform platform, int i, Throwable throwable)
                    {
                        LogUtils.info("error===", platform.getName() + "===" + throwable.getMessage() + "===" + throwable.getMessage());
                        Toast.makeText(mContext, "微信朋友圈分享失败", Toast.LENGTH_SHORT).show();

                    }

                    @Override public void onComplete(Platform platform, int i, HashMap hashMap)
                    {
                        LogUtils.info("complete===", platform.getName());
                        Toast.makeText(mContext, "微信朋友圈分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override public void onCancel(Platform platform, int i)
                    {
                        LogUtils.info("cancel====", platform.getName());
                        Toast.makeText(mContext, "微信朋友圈分享取消", Toast.LENGTH_SHORT).show();

                    }
                });
                wxMoments.share(sharedParams);


            }
        }
    }


}
