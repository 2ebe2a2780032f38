/*
 * Shows one owned collectible. initView looks up the views, wires the buttons and the give-away
 * observers, then requests the detail by id. The detail callback fills the screen, keeps the
 * detail for sharing, and starts the model download when a model URL is present. The download
 * writes the zip, checks its MD5, unzips it, and only then sets path on the main thread; until
 * then the two 3D buttons pass "". Giving away runs through CollectionViewModel: the popups call
 * into the view model, and its LiveData drive the popups, the loading dialog and the final list
 * refresh.
 */
package com.cyvanix.digital.ui.acitivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cyvanix.digital.App.Constants;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.FavouriteDetailRsp;
import com.cyvanix.digital.Bean.GiveAwaySuccessBean;
import com.cyvanix.digital.Bean.GiveAwayUserInfoBean;
import com.cyvanix.digital.Bean.LoadingBean;
import com.cyvanix.digital.Bean.LoginRsp;
import com.cyvanix.digital.Bean.ProductListRsp;
import com.cyvanix.digital.Bean.TransferConfirmBean;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.Event.RefreshProductEvent;
import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.DateUtils;
import com.cyvanix.digital.Utils.DavSetPermissionUtil;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.SpUtils;
import com.cyvanix.digital.Utils.ToastUtil;
import com.cyvanix.digital.Utils.UserUtil;
import com.cyvanix.digital.ui.View.GiveAwayPopup;
import com.cyvanix.digital.ui.View.GiveAwaySubmitPopup;
import com.cyvanix.digital.vm.CollectionViewModel;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.greenrobot.eventbus.EventBus;

/**
 * 藏品详情: one owned collectible, by its collection id (extra "productId"), loaded from
 * Urls.favouriteDetail. Shows the collectible and its owner, downloads the model for the 3D
 * screens, shares the poster, and gives the collectible away when the extras allow it ("flow":
 * it can be given at all, "isFlowTime": within its give-away time).
 */
public class CollectionDetailAct extends BaseActivity {

    /**
     * Sent as "_id" to favouriteDetail and handed to the give-away popup as the product being
     * given.
     */
    private String productId;
    /**
     * Both flags default to false when the extra is missing, so the give-away entry stays hidden,
     * and a tap on it would only show not_give_away.
     */
    private boolean flow;
    private boolean isFlowTime;

    /**
     * Stays null until the detail request succeeds; getPermission returns early while it is null,
     * so share taps do nothing before the data arrives.
     */
    private FavouriteDetailRsp.DataBean detail;

    private RelativeLayout go_back, go_share;
    private TextView name, collect_id, cd_name_tv, cd_time_tv, cd_story, cd_company_tv;
    private ImageView user_img, pic_top_img;
    private LinearLayout show_3d_1, show_3d_2;
    private View tvGiveAway;

    /**
     * The unzipped model folder; "" until the model is ready, and the 3D screens then show nothing.
     */
    private String path = "";

    private CollectionViewModel viewModel;
    private GiveAwayPopup mGiveAwayPopup;
    private GiveAwaySubmitPopup mGiveAwaySubmitPopup;

    @Override
    protected boolean coverBar() {
        ImmersionBar.with(this)
                .transparentNavigationBar()
                .statusBarDarkFont(true)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .autoDarkModeEnable(true)
                .navigationBarColor(R.color.page_bg)
                .fullScreen(false)
                .init();
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collectiondetail;
    }

    @Override
    protected void getData(Intent intent) {
        productId = intent.getStringExtra("productId");
        flow = intent.getBooleanExtra("flow", false);
        isFlowTime = intent.getBooleanExtra("isFlowTime", false);
    }

    @Override
    protected void initView() {
        // findV must run first, because initV and initGiveAway attach listeners to the views it
        // looks up.
        findV();
        initV();
        initGiveAway();
        getFavouriteDetail(productId);
    }

    private void findV() {
        go_back = findViewById(R.id.go_back);
        go_share = findViewById(R.id.go_share);
        name = findViewById(R.id.name);
        collect_id = findViewById(R.id.collect_id);
        user_img = findViewById(R.id.user_img);
        cd_name_tv = findViewById(R.id.cd_name_tv);
        cd_time_tv = findViewById(R.id.cd_time_tv);
        cd_story = findViewById(R.id.cd_story);
        cd_company_tv = findViewById(R.id.cd_company_tv);
        pic_top_img = findViewById(R.id.pic_top_img);
        show_3d_1 = findViewById(R.id.show_3d_1);
        show_3d_2 = findViewById(R.id.show_3d_2);
        tvGiveAway = findViewById(R.id.tvGiveAway);
    }

    private void initV() {
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        show_3d_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toModel(ModelRotateActivity.class);
            }
        });
        show_3d_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toModel(ModelShowActivity.class);
            }
        });
        go_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 与CollectionDetailActRevision相同: sharing only with "isRecommend" open,
                // otherwise the login screen.
                if (TextUtils.equals(SpUtils.getString(context, "isRecommend"), "open")) {
                    getPermission();
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }

    /**
     * The 3D screens receive path as it is at the moment of the tap, which is "" until the model
     * has been unzipped.
     */
    private void toModel(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @SuppressLint("CheckResult")
    private void getPermission() {
        // Login is checked before the detail, so a logged-out user reaches LoginActivity even
        // while the data is still loading.
        if (!UserUtil.Companion.isLogin()) {
            startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        // The share image comes with the detail.
        if (detail == null) {
            return;
        }
        // RxPermissions emits true only when all three permissions are granted; a single refusal
        // takes the else branch.
        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent intent = new Intent(CollectionDetailAct.this, SharePreviewActivity.class);
                            // Falls back to the thumbnail only when share is null; an empty share
                            // string is still passed as is.
                            intent.putExtra("imgUrl", detail.getShare() != null ? detail.getShare() : detail.getThumbs());
                            startActivity(intent);
                            // The outcome is recorded under READ_EXTERNAL_permission as "agree" or
                            // "reject".
                            SpUtils.putString(context, "READ_EXTERNAL_permission", "agree");
                        } else {
                            SpUtils.putString(context, "READ_EXTERNAL_permission", "reject");
                            DavSetPermissionUtil.gotoPermission(context);
                        }
                    }
                });
    }

    private void getFavouriteDetail(String id) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("_id", id);
        NetReqUtils.getInstance().ReqGetAsynParams(Urls.favouriteDetail, params, false, "藏品详情", new NetRespCallBack<FavouriteDetailRsp.DataBean>() {
            @Override
            public void onSuccess(int code, FavouriteDetailRsp.DataBean data) {
                cdNext(data);
            }
        });
    }

    private void cdNext(FavouriteDetailRsp.DataBean data) {
        if (data == null) {
            return;
        }
        // detail is stored before the views are filled, so sharing becomes possible as soon as
        // this point is reached.
        detail = data;
        name.setText(data.getTitle());
        collect_id.setText(data.getOrderId());
        // The avatar and nickname come from the logged-in user, not from the detail; without user
        // info they keep their layout defaults.
        LoginRsp userInfo = UserUtil.Companion.getUserInfo();
        if (userInfo != null) {
            Glide.with(context).load(userInfo.getPortrait())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(user_img);
            cd_name_tv.setText(userInfo.getNickName());
        }
        // payAt is converted to a timestamp by DateUtils and shown as month and day, for example
        // "03月07日".
        cd_time_tv.setText(DateFormat.format("MM月dd日", DateUtils.getTimestamp(data.getPayAt())).toString());
        cd_story.setText(data.getStory2());
        cd_company_tv.setText(data.getPublisher());
        Glide.with(context)
                .asBitmap()
                .load(data.getThumbs())
                .transform(new MultiTransformation<>(new RoundedCorners(20)))
                .into(pic_top_img);
        // The model is only fetched when the detail carries a model with a non-empty URL;
        // otherwise path stays "" for good.
        if (data.getMd() != null && !TextUtils.isEmpty(data.getMd().getUrl())) {
            downLoad(data.getMd());
        }
    }

    /* ------------------------------- 模型下载 ------------------------------- */

    /**
     * The zip is kept as APP_FILESDIR/<last URL segment> and unzipped to APP_FILESDIR/<model name
     * without ".obj">, as in CollectionDetailActRevision. A kept zip with the expected MD5 is used
     * as already unzipped while that folder exists; a download whose MD5 differs is not unzipped.
     */
    private void downLoad(final ProductListRsp.ProductBean.MdBean md) {
        final String url = md.getUrl();
        // A URL ending in "/cup.zip" gives APP_FILESDIR + "cup.zip". With no "/" at all,
        // lastIndexOf returns −1 and the whole URL becomes the file name.
        final String zipPath = Constants.APP_FILESDIR + url.substring(url.lastIndexOf("/") + 1);
        // A model named "cup.obj" unzips to APP_FILESDIR + "cup"; replace removes every ".obj" in
        // the name, not only the last one.
        final String modelDir = Constants.APP_FILESDIR + md.getName().replace(".obj", "");
        // The existence checks come first, so the zip is only read for its MD5 when it is already
        // on disk.
        if (new File(zipPath).exists() && md5Matches(zipPath, md.getMd5()) && new File(modelDir).exists()) {
            path = modelDir;
            return;
        }
        // The callbacks run outside the UI flow, which is why path is handed back through
        // runOnUiThread below.
        NetReqUtils.getInstance().download(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed download is only logged; path stays "", and the next opening of this
                // screen tries again.
                LogUtils.info("模型下载", "download failed-->" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This overwrites any earlier zip at zipPath; the sink is closed in finally even
                // if the copy throws.
                BufferedSink sink = Okio.buffer(Okio.sink(new File(zipPath)));
                try {
                    sink.writeAll(response.body().source());
                } finally {
                    sink.close();
                }
                // On a mismatch the zip stays on disk but path is not set, and the cache check
                // will fail again on the next visit, so the model is downloaded anew.
                if (!md5Matches(zipPath, md.getMd5())) {
                    LogUtils.info("模型下载", "Md5校验失败");
                    return;
                }
                // An IOException from the unzip leaves onResponse before path is set, so the 3D
                // screens keep receiving "".
                unzipFile(zipPath, modelDir);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // path is written on the main thread, where the click listeners in toModel
                        // read it.
                        path = modelDir;
                    }
                });
            }
        });
    }

    /**
     * CollectionDetailActRevision.md5sum gives uppercase hex (null when the file cannot be read);
     * the server's digest may be in either case.
     */
    private static boolean md5Matches(String file, String md5) {
        String local = CollectionDetailActRevision.md5sum(file);
        // A missing or empty server digest never matches, so such a model is never reused from
        // cache and never unzipped.
        return local != null && !TextUtils.isEmpty(md5) && local.equalsIgnoreCase(md5);
    }

    /**
     * An entry that would land outside targetPath (e.g. "../x") stops the unzip with an
     * IOException.
     */
    private static void unzipFile(String zipPath, String targetPath) throws IOException {
        File target = new File(targetPath);
        // The folder is created before getCanonicalPath, so base is resolved against a real
        // directory.
        target.mkdirs();
        // Canonical paths resolve ".." and symlinks, so every entry is compared as the location it
        // would really be written to.
        String base = target.getCanonicalPath();
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                // An entry "mesh/cup.obj" with target APP_FILESDIR/cup resolves to
                // APP_FILESDIR/cup/mesh/cup.obj.
                File out = new File(target, entry.getName());
                String outPath = out.getCanonicalPath();
                // The separator is appended so that a sibling folder does not pass the check. With
                // base ".../cup", the entry "../cup2/x" resolves to ".../cup2/x", which starts
                // with ".../cup" but not with ".../cup/".
                if (!outPath.equals(base) && !outPath.startsWith(base + File.separator)) {
                    throw new IOException("Zip entry is outside of the target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are created here because a zip may list files without separate directory
                // entries.
                out.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    int n;
                    // read returns −1 at the end of the current entry, which ends this loop;
                    // getNextEntry then moves on to the next one.
                    while ((n = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, n);
                    }
                } finally {
                    fos.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    /* ------------------------------- 转赠 ------------------------------- */

    /**
     * The give-away entry shows only for a collectible that can be given ("flow"); outside its
     * give-away time a tap only shows not_give_away. The steps are those of CollectionFragment2:
     * find the receiver, confirm, give.
     */
    private void initGiveAway() {
        // The entry is hidden unless "flow" was passed as true; the give-away time is checked only
        // when the entry is tapped.
        tvGiveAway.setVisibility(flow ? View.VISIBLE : View.GONE);
        tvGiveAway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFlowTime) {
                    ToastUtil.showCenterShortToast(R.string.not_give_away);
                    return;
                }
                showGiveAwayPop();
            }
        });

        // The AndroidViewModelFactory builds CollectionViewModel with the application; the view
        // model is scoped to this activity, so the observers below see its events.
        viewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(CollectionViewModel.class);
        viewModel.getUiLiveData().getShowLoadingDialog().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object params) {
                // Only LoadingBean payloads open the dialog; any other value is ignored.
                if (params instanceof LoadingBean) {
                    showLoadingDialog(((LoadingBean) params).getCancelable(), ((LoadingBean) params).getMsg());
                }
            }
        });
        viewModel.getUiLiveData().getDismissDialog().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                dismissLoadingDialog();
            }
        });
        viewModel.getQueryUserInfoLiveData().observe(this, new Observer<GiveAwayUserInfoBean>() {
            @Override
            public void onChanged(GiveAwayUserInfoBean user) {
                // mGiveAwayPopup is never null here, because the query only starts from that
                // popup's findUserByPhone, after showGiveAwayPop has created it.
                mGiveAwayPopup.showUserInfo(user);
            }
        });
        viewModel.getShowGiveAwaySubmitPopupEvent().observe(this, new Observer<TransferConfirmBean>() {
            @Override
            public void onChanged(TransferConfirmBean bean) {
                // One submit popup serves both the confirmation step and the success step; it is
                // only shown again when it is not already open.
                getGiveAwaySubmitPopup().showTransferInfo(bean);
                if (!getGiveAwaySubmitPopup().isShowing()) {
                    getGiveAwaySubmitPopup().showPopupWindow();
                }
            }
        });
        viewModel.getGiveAwaySuccessEvent().observe(this, new Observer<GiveAwaySuccessBean>() {
            @Override
            public void onChanged(GiveAwaySuccessBean bean) {
                getGiveAwaySubmitPopup().showSuccessInfo(bean);
                if (!getGiveAwaySubmitPopup().isShowing()) {
                    getGiveAwaySubmitPopup().showPopupWindow();
                }
            }
        });
        // 转赠成功: the collectible is now in transfer, and the collection list reloads.
        viewModel.getRefreshEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                // After a successful transfer the entry is hidden, so this screen does not offer a
                // second give-away, and RefreshProductEvent makes the collection list reload.
                tvGiveAway.setVisibility(View.GONE);
                EventBus.getDefault().post(new RefreshProductEvent());
            }
        });
    }

    /**
     * The popup is built once and reused; each opening sets the product id again and resets it, so
     * an earlier lookup or input does not carry over.
     */
    private void showGiveAwayPop() {
        if (mGiveAwayPopup == null) {
            mGiveAwayPopup = new GiveAwayPopup(this, new GiveAwayPopup.GiveAwayListener() {
                @Override
                public void findUserByPhone(String phone) {
                    viewModel.queryUserInfo(phone);
                }

                @Override
                public void onSubmit(String userId, String mobile, String productId) {
                    // The productId here is the one set on the popup through setProductId, which
                    // is this screen's collection id.
                    viewModel.transferConfirm(userId, mobile, productId);
                }
            });
        }
        mGiveAwayPopup.setProductId(productId);
        mGiveAwayPopup.reset();
        if (!mGiveAwayPopup.isShowing()) {
            mGiveAwayPopup.showPopupWindow();
        }
    }

    private GiveAwaySubmitPopup getGiveAwaySubmitPopup() {
        if (mGiveAwaySubmitPopup == null) {
            mGiveAwaySubmitPopup = new GiveAwaySubmitPopup(this, new Function1<TransferConfirmBean, Unit>() {
                @Override
                public Unit invoke(TransferConfirmBean bean) {
                    // Confirming in the submit popup gives the item to the receiver and product
                    // carried in the bean returned by transferConfirm.
                    viewModel.productGiveAway(bean.getReceiverId(), bean.getProductId());
                    return null;
                }
            });
        }
        return mGiveAwaySubmitPopup;
    }
}
