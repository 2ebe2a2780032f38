/*
 * Lets the user pick one hall from a horizontal list loaded from the server and create their own
 * hall from it. initView registers with EventBus, wires the back and create buttons, then asks for
 * the first page of halls; the response fills exhibitions and builds the adapter. A
 * CreatExhibitionEvent carrying a list index updates the preview and stores hallId and hallName.
 * The create button posts these two values, and on success it broadcasts a HallEvent and closes.
 */
package com.cyvanix.digital.ui.acitivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.cyvanix.digital.Adapter.ExhibitionCreatAdapter;
import com.cyvanix.digital.App.App;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.HallRsp;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.Event.CreatExhibitionEvent;
import com.cyvanix.digital.Event.HallEvent;
import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.ListUtil;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.SizeUtils;
import com.cyvanix.digital.Utils.ToastUtil;
import com.cyvanix.digital.vieww.CustomTouchRecylerview;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
* 创建展馆
*/
public class CreatExhibitionCenterAct extends BaseActivity {
    private CustomTouchRecylerview exhibition_list;
    /**
     * Created empty in initHallList before the request goes out; the index in each
     * CreatExhibitionEvent points into this list.
     */
    private List<HallRsp.DataBean> exhibitions;
    private LinearLayoutManager layoutManager;
    private ExhibitionCreatAdapter adapter;
    private RelativeLayout go_back;
    private TextView creat_name;
    private RelativeLayout creat_btn;
    private ImageView img_exhibition;
    /**
     * page and size never change, so only the first page of up to ten halls is requested.
     */
    private int page = 1;
    private int size = 10;
    private String hallId = "";
    private String hallName = "";
    @Override
    protected boolean coverBar() {
        ImmersionBar.with(this)
                .transparentNavigationBar()//透明导航栏，不写默认黑色)
                .statusBarDarkFont(true)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)//隐藏状态栏或导航栏或两者，不写默认不隐藏
                .autoDarkModeEnable(true)//状态栏、导航栏、ContentView颜色自适应
                .navigationBarColor(R.color.page_bg) //导航栏颜色，不写默认黑色
                .fullScreen(false)      //有导航栏的情况下,为true是全屏,false不是全屏
                .init();
        return true;

    }

    @Override
    protected void getData(Intent intent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_creat_exhibition_center;
    }

    @Override
    protected void initView() {
        // Registration comes first so that selection events can reach this activity; onDestroy
        // removes it again.
        initEvent();
        go_back = findViewById(R.id.go_back);
        go_back.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              finish();
          }
      });
        exhibition_list = findViewById(R.id.exhibition_list);
        creat_name = findViewById(R.id.creat_name);
        img_exhibition = findViewById(R.id.img_exhibition);
        creat_btn = findViewById(R.id.creat_btn);
        creat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToCreatHall();
            }
        });
        initHallList();
    }

    private void ToCreatHall() {
        LogUtils.info("创建藏管","ToCreatHall||hallId-->"+hallId);
        LogUtils.info("创建藏管","ToCreatHall||hallName-->"+hallName);
        // Both values are set only by a selection event, so creating without a selection shows a
        // prompt instead of sending a request.
        if (TextUtils.isEmpty(hallId) || TextUtils.isEmpty(hallName)){
            ToastUtil.showCenterShortToast("请选择一个展馆");
        }else {
            AddHall();
        }
    }

    /**
     * 初始化EventBus
     * 在Activity或Fragment的要结束的时候，不要忘记取消订阅，代码如下
     */
    public void initEvent() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        //在Activity或Fragment的要结束的时候，不要忘记取消订阅，代码如下
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 在这里定义事件订阅方法
     * 这里就可以拿到传递过来的对象了
     * threadMode = ThreadMode.MAIN 意思是指定回调方法在主线程中执行（也可以在后台线程执行），这样就可以在此方法中更新UI
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CreatExhibitionEvent event) {
        if (event == null) return;
        LogUtils.info("创建藏管","-event- 进==>"+exhibitions.size());
        creat_name.setText(exhibitions.get(event.getIndex()).getName());
        // Loads the first image URL of the selected hall, or null when it has no images.
        Glide.with(context)
                .load(ListUtil.isListNull(exhibitions.get(event.getIndex()).getImages()) ? null : exhibitions.get(event.getIndex()).getImages().get(0).getUrl())
                .into(img_exhibition);
        img_exhibition.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) img_exhibition.getLayoutParams(); //取图片控件当前的布局参数
        // Sets the width to the screen width less 60dp. For example, 1080px at density 3 gives
        // 1080 - 180 = 900px.
        linearParams.width = App.screenWidth- SizeUtils.dp2px(context,60);// 宽度设为屏幕宽减去60dp

        linearParams.gravity = Gravity.CENTER;
        img_exhibition.setLayoutParams(linearParams); //使设置好的布局参数应用到图片控件
        hallId = exhibitions.get(event.getIndex()).get_id();
        hallName = exhibitions.get(event.getIndex()).getName();
        LogUtils.info("创建藏管","hallId-->"+hallId);
        LogUtils.info("创建藏管","hallName-->"+hallName);
    }

    private void initHallList() {
        exhibitions = new ArrayList<>();
        getHallList();

    }

    private void initAdapter() {
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        adapter = new ExhibitionCreatAdapter(this,exhibitions);
        exhibition_list.setAdapter(adapter);
        exhibition_list.setLayoutManager(layoutManager);
    }

    private void getHallList(){
        Map<String, Object> params = new HashMap<>();
        params.put("page",page);
        params.put("size",size);
        NetReqUtils.getInstance().ReqGetAsynParams(Urls.Hall_LIST, params,false,
                "展馆列表", new NetRespCallBack<List<HallRsp.DataBean>>() {

                    @Override
                    public void onSuccess(int code, List<HallRsp.DataBean> bean) {
                        HallNext(bean);
                    }

                });
    }

    /**
     * Sends the selected id as hallId and its name as title; only the error path is overridden as
     * well as success.
     */
    private void AddHall(){
        Map<String, Object> params = new HashMap<>();
        params.put("hallId",hallId);
        params.put("title",hallName);
        NetReqUtils.getInstance().ReqPostAsyn(Urls.ADD_Hall, params,false,
                "创建场馆", new NetRespCallBack<String>() {
                    @Override
                    public void onSuccess(int code, String bean) {
                        AddHallNext();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AddHallError(code);
                    }

                });
    }


    /**
     * The adapter is built only after the response arrives, and it is built even when the list is
     * empty.
     */
    private void HallNext(List<HallRsp.DataBean> bean){
        if (!ListUtil.isListNull(bean)){
            exhibitions.addAll(bean);
        }
        initAdapter();
    }

    private void AddHallNext(){
        ToastUtil.showCenterShortToast("创建我的藏馆成功");
        EventBus.getDefault().post(new HallEvent("刷新"));
        finish();
    }
    /**
     * Code 500 is read as the hall already existing, and any other error code shows a general
     * failure message.
     */
    private void AddHallError(int code){
        LogUtils.info("创建藏管","-AddHallNoNet-");
        if (code!=500){
            ToastUtil.showCenterShortToast("创建藏馆失败");
        }
        else {
            ToastUtil.showCenterShortToast("您已经创建该藏馆");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HallEvent event) {
    }
}
