/*
 * Home screen fragment showing an auto-turning ad banner above two channel tabs, plus prompt bars
 * for logging in, real-name authentication and binding a bank card. init finds the views, wires
 * the tabs and listeners, requests banner ads, then either fetches account state or shows the
 * login bar. EventBus handlers for login, user-info and bank-card events change prompt visibility
 * and call getUserMsg again, whose reply shows at most one of the auth or bind-card bars. The
 * banners list and clickedBanner are shared by the banner page views, their click handlers and the
 * login handler.
 */
package com.cyvanix.digital.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.cyvanix.digital.Adapter.TitleFragmentAdapter;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.ADRsp;
import com.cyvanix.digital.Bean.LoginRsp;
import com.cyvanix.digital.Bean.UserInfoVo;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.Event.LoginEvent;
import com.cyvanix.digital.Event.MessageEvent;
import com.cyvanix.digital.Event.UpdateBankCardEvent;
import com.cyvanix.digital.Event.UpdateUserInfoEvent;
import com.cyvanix.digital.Frame.BaseFragment;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.GsonUtils;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.SchemeUtils;
import com.cyvanix.digital.Utils.SizeUtils;
import com.cyvanix.digital.Utils.SpUtils;
import com.cyvanix.digital.Utils.UserUtil;
import com.cyvanix.digital.View.BannerView;
import com.cyvanix.digital.View.EnhanceTabLayout;
import com.cyvanix.digital.View.NoScrollViewPagerActivity;
import com.cyvanix.digital.ui.acitivity.AddressAndCardEditorAct;
import com.cyvanix.digital.ui.acitivity.LoginActivity;
import com.cyvanix.digital.ui.acitivity.RealAuthActivity;
import com.cyvanix.digital.vieww.AppBarStateChangeListener;
import com.cyvanix.digital.vieww.BannerIndicatorView;
import com.cyvanix.digital.vieww.BannerOver2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.to.aboomy.banner.HolderCreator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseFragment {

    /**
     * Tab titles in display order; the same list is passed to TitleFragmentAdapter and setTab, so
     * both see the same two entries.
     */
    private List<String> myChannels;
    private TitleFragmentAdapter adapter;
    private BannerOver2 banner;
    /**
     * Holds the current ads; page views built by initBanner look up entries here by index, so they
     * follow later clears and refills of this list.
     */
    private List<ADRsp.DataBean> banners;
    private RelativeLayout rl_banner_contain,suspend_btn,auth_btn,bind_card_btn;
    private BannerIndicatorView indicator;
    private EnhanceTabLayout tabLayout;

    private ImageView authClose,bindCardClose;
    private NoScrollViewPagerActivity viewPager;
    /**
     * A tab index to open in setTab; -1 means none is requested and the first tab stays selected.
     */
    private int needShowPosition = -1;
    private AppBarLayout appBarLayout;

    private TextView tvLogin,tvAuth,tvBindCard;
    private ImageView close;
    /**
     * Last tapped banner, replayed after a login-success event and cleared on logout.
     */
    private ADRsp.DataBean clickedBanner;

    @Override
    protected String getFragmentName() {
        return null;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main;

    }

    @Override
    protected boolean useEventBus(){
        // Registers this fragment with EventBus so the @Subscribe handlers below receive events.
        return true;
    }

    @Override
    protected void init() {
        // findView must run first because initView attaches listeners to the views it finds and
        // getBanner's callbacks use rl_banner_contain.
        findView();
        initView();
        getBanner();

        // Logged-in users get their state checked, which may show the auth or bind-card bar;
        // others see the login bar instead.
        if(UserUtil.Companion.isLogin()){
            getUserMsg();
        } else {
            suspend_btn.setVisibility(View.VISIBLE);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event){

        if (event != null){
            // An empty stored token means the event left the user logged out, so only the login
            // bar stays visible.
            if (TextUtils.isEmpty(SpUtils.getString(mContext, "token", ""))){
                if (suspend_btn != null) {
                    suspend_btn.setVisibility(View.VISIBLE);
                    auth_btn.setVisibility(View.GONE);
                    bind_card_btn.setVisibility(View.GONE);
                    LogUtils.info("首页","未登录，显示");
                }
            }else {
                if (suspend_btn != null) {
                    suspend_btn.setVisibility(View.GONE);
                    auth_btn.setVisibility(View.GONE);
                    bind_card_btn.setVisibility(View.GONE);
                    // All bars are hidden first, and the reply to getUserMsg then decides which
                    // single prompt, if any, reappears.
                    getUserMsg();
                }
            }
        }

        if (event != null){
            // Runs after the visibility update, so a banner tapped before logging in is opened
            // once the login-success message "登录成功" arrives, while the logout message "登出成功" drops
            // it.
            if (event.getMsg().equals("登录成功")){
                LogUtils.info("登录","-登录成功-->AccountInfoAct|收|消息  banner");
                if (clickedBanner != null){
                    SchemeUtils.jumpPageByScheme(getActivity(), clickedBanner);
                }
            } else if (event.getMsg().equals("登出成功")){
                clickedBanner = null;
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateUserInfoEvent event){

        if (event != null){
            // Both prompts are hidden before refetching; the reply shows the auth bar if still
            // unverified, otherwise the bind-card bar if no card is bound.
            auth_btn.setVisibility(View.GONE);
            bind_card_btn.setVisibility(View.GONE);
            getUserMsg();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateBankCardEvent event){

        if (event != null){
            // Only the bind-card bar is reset here, leaving the auth bar as it was before the
            // refetch.
            bind_card_btn.setVisibility(View.GONE);
            getUserMsg();
        }

    }

    private void findView() {
        tabLayout = layout.findViewById(R.id.tabs);
        viewPager = layout.findViewById(R.id.rl_viewpager);
        banner = layout.findViewById(R.id.banner);
        indicator = layout.findViewById(R.id.indicator);
        appBarLayout = layout.findViewById(R.id.appBarLayout);
        rl_banner_contain = layout.findViewById(R.id.rl_banner_contain);
        suspend_btn = layout.findViewById(R.id.suspend_btn);
        auth_btn = layout.findViewById(R.id.auth_btn);
        bind_card_btn = layout.findViewById(R.id.bind_card_btn);
        close = layout.findViewById(R.id.close);
        tvLogin = layout.findViewById(R.id.tvLogin);
        tvAuth = layout.findViewById(R.id.tvAuth);
        authClose = layout.findViewById(R.id.authClose);
        tvBindCard = layout.findViewById(R.id.tv_bind_card);
        bindCardClose = layout.findViewById(R.id.bind_card_close);
    }

    /**
     * The adapter must exist before setTab, because setTab installs it on the view pager.
     */
    private void initView() {
        myChannels = new ArrayList<>();
        myChannels.add("正在热销");
        myChannels.add("发售日历");

        LogUtils.info("优化启动",myChannels.size()+"");

        adapter = new TitleFragmentAdapter(getActivity().getSupportFragmentManager(),
                myChannels, new TitleFragmentAdapter.RefreshListener() {
            @Override
            public void refresh() {
                Log.d("TAG", "refresh: ");
                getBanner();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab change asks the JVM to run garbage collection.
                System.gc();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        setTab(myChannels);
        adapter.notifyDataSetChanged();

        // Only the EXPANDED and COLLAPSED states change the tab padding; any other state leaves it
        // unchanged.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    changeUI(true);
                } else if (state == State.COLLAPSED) {
                    changeUI(false);
                }
            }
        });

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToLogin();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                suspend_btn.setVisibility(View.GONE);
            }
        });

        tvAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), RealAuthActivity.class));
            }
        });

        authClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auth_btn.setVisibility(View.GONE);
            }
        });

        tvBindCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddressAndCardEditorAct.class);
                // Opens the editor in its card mode rather than another mode of the same screen.
                intent.putExtra(AddressAndCardEditorAct.S_TYPE, AddressAndCardEditorAct.S_TYPE_CARD);
                startActivity(intent);
            }
        });

        bindCardClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bind_card_btn.setVisibility(View.GONE);
            }
        });

    }

    private void jumpToLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Top padding of the tab strip is 14 dp when the app bar is expanded and 44 dp when it is
     * collapsed; the banner code also uses the collapsed value when no ads are shown.
     */
    private void changeUI(boolean expanded) {
        if (expanded) {
            tabLayout.setPadding(0, SizeUtils.dp2px(getActivity(), 14), 0, 0);
        } else {
            tabLayout.setPadding(0, SizeUtils.dp2px(getActivity(), 44), 0, 0);
        }
    }

    private void getBanner() {

        // Asks for home-banner ads for Android with effect status 1 and the fixed effect version
        // string.
        Map<String, Object> map = new HashMap<>();
        map.put("adPosition","HOME_BANNER");
        map.put("device","ANDROID");
        map.put("effectVersion", "1.2.6");
        map.put("effectStatus", 1);
        NetReqUtils.getInstance().ReqPostAsyn(Urls.BANNER_ADS, map, false,"首页banner广告", new NetRespCallBack<List<ADRsp.DataBean>>() {
            @Override
            public void onSuccess(int code,List<ADRsp.DataBean> adRsp) {
                // An empty or null list goes through BannerNext as well, which hides the banner
                // area.
                BannerNext(adRsp);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // On a failed request the banner area is hidden and the tabs get the collapsed
                // padding, just as with an empty result.
                changeUI(false);
                rl_banner_contain.setVisibility(View.GONE);
            }
        });

    }

    private void getUserMsg() {
        NetReqUtils.getInstance().ReqGetAsyn(Urls.checkState,"刷新用户信息接口", new NetRespCallBack<String>(){
            @Override
                public void onSuccess(int code,String body) {
                    // The reply body is decrypted with AesRspTodo before it is parsed as JSON into
                    // UserInfoVo.
                    String decrypt = NetReqUtils.getInstance().AesRspTodo(body,"刷新用户信息接口");
                    UserInfoVo vo = GsonUtils.parseJsonToBean(decrypt,UserInfoVo.class);
                    if (vo != null){
                        // Only the bind-card and real-auth flags are copied onto the stored login
                        // info, which is then saved back as JSON so other code reading UserUtil
                        // sees the new state.
                        LoginRsp userInfo = UserUtil.Companion.getUserInfo();
                        userInfo.setBindCard(vo.getBindCard());
                        userInfo.setRealAuth(vo.getRealAuth());
                        UserUtil.Companion.setUserInfo(GsonUtils.getJson(userInfo));
                        // Real-name authentication takes priority: when it is missing only the
                        // auth bar is shown, and the bind-card bar appears only for an
                        // authenticated user without a card.
                        if (vo.getRealAuth() == false){//未实名
                            auth_btn.setVisibility(View.VISIBLE);
                        }else if (vo.getBindCard() == false){//未绑定银行卡
                            bind_card_btn.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Network failures are ignored, so the bars keep whatever visibility the caller
                // set.
                @Override
                public void onFailure(Call call, IOException e) {

                }
                });
    }

    /**
     * Refills the shared banners list in place instead of replacing it, so the page views' index
     * lookups read the new entries.
     */
    private void BannerNext(List<ADRsp.DataBean> newBanners) {
        if (banners != null) {
            banners.clear();
        } else {
            banners = new ArrayList<>();
        }

        // Null is treated as zero ads; for example, 3 ads give the expanded 14 dp padding, a
        // visible banner area and three pages, while 0 hides the area.
        int length = newBanners != null ? newBanners.size() : 0;

        if (length != 0) {
            changeUI(true);
            rl_banner_contain.setVisibility(View.VISIBLE);
            for (int i = 0; i < newBanners.size(); i++) {
                banners.add(newBanners.get(i));
            }
            initBanner();
        } else {
            changeUI(false);
            rl_banner_contain.setVisibility(View.GONE);
        }

    }

    private void initBanner() {

        // The indicator gets one dot per ad and follows the selected page through the outer
        // page-change listener.
        indicator.initIndicatorCount(banners.size());
        banner.setOuterPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(final int position) {
                indicator.changeIndicator(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Each page is a BannerView whose image is loaded with Glide, cached on disk for both
        // source and result, and given 20 px rounded corners.
        banner.setOffscreenPageLimit(0).setHolderCreator(new HolderCreator() {
            @Override
            public View createView(final Context context, final int index, Object o) {

                BannerView view = new BannerView(context, banners, index, 0);

                ImageView imageView = view.findViewById(R.id.banner_img);
                Glide.with(view).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .load(banners.get(index).getImgUrl())
                        .transform(new MultiTransformation(new RoundedCorners(20)))
                        .into(imageView);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Remembered so the jump can be replayed after a successful login
                        clickedBanner = banners.get(index);

                        // Opens the target described by the tapped ad through SchemeUtils.
                        SchemeUtils.jumpPageByScheme(getActivity(), banners.get(index));
                    }
                });
                return view;
            }
        }).setPageMargin(0, 0).setAutoTurningTime(3000)
                .setPagerScrollDuration(300)
                .setPages(banners);
        banner.setAutoPlay(true);
    }

    private void setTab(List<String> myChannels) {
        LogUtils.info(">setTab<","--into--");

        // Existing tabs are removed before adding one per channel, so calling setTab again does
        // not duplicate tabs.
        tabLayout.getTabLayout().removeAllTabs();
        for (int i = 0; i < myChannels.size(); i++) {
            tabLayout.addTab(myChannels.get(i));
        }

        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);

        viewPager.setOffscreenPageLimit(1); //预加载数量

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            public void onPageSelected(int position) {

            }
            public void onPageScrollStateChanged(int state) {
                LogUtils.info("testheadnew6","=====" + state);
            }
        });

        // Keeps the inner tab layout's selection in step with swipes of the view pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout.getTabLayout()));

        // A requested needShowPosition is applied only when the first tab exists.
        if(tabLayout.getTabLayout() != null && tabLayout.getTabLayout().getTabAt(0) != null ){
            if (needShowPosition == -1){
                LogUtils.info(">setTab<"," 位置：-1");
                tabLayout.getTabLayout().getTabAt(0).isSelected();
            }else {
                LogUtils.info(">setTab<","needShowPosition-->" + needShowPosition);
                viewPager.setCurrentItem(needShowPosition);
            }
        }else {
            LogUtils.info(">setTab<","--null--");
        }

        // ViewPager clamps an index past the end to the last page, so with two channels this moves
        // to the second page and then returns to the first.
        viewPager.setCurrentItem(2);
        viewPager.setCurrentItem(0);
    }

}
