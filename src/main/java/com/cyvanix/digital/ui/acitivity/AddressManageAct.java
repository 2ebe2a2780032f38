/*
 * Shows the signed-in user's address list and lets them set a default, delete or edit an entry,
 * or, when opened with the select extra, pick one and return it. Each pull or autoRefresh fetches
 * the list, and AddressNext decrypts and parses the reply into addressList, rebuilds the adapter
 * and caches the default entry as Receiver JSON under "DefAddress". The row buttons do not call
 * the server themselves: they post AddressEvent messages, which onMessageEvent receives on the
 * main thread and routes to setDefaultAddress, delAddress or editAdress. Delete requests first go
 * through a reusable popup that holds the pending id in mRemoveId.
 */
package com.cyvanix.digital.ui.acitivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.digital.Adapter.AddressAdapter2;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.AddressBean;
import com.cyvanix.digital.Bean.Receiver;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.Event.AddressEvent;
import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.Interface.BaseItemClickListener;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.ACache;
import com.cyvanix.digital.Utils.ExtKt;
import com.cyvanix.digital.Utils.GsonUtils;
import com.cyvanix.digital.Utils.ListUtil;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.SpUtils;
import com.cyvanix.digital.vieww.CenterPromptPopup;
import com.cyvanix.digital.vieww.HeadNavigationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地址管理
 */
public class AddressManageAct extends BaseActivity {

    /**
     * Intent extra key. When true, tapping a row sends that address back over EventBus and closes
     * the screen; when false, row taps do nothing.
     */
    public static final String S_IS_SELECT = "isSelect";

    private HeadNavigationView hnv;
    private ImageView addAddress;
    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView recycler_view;

    private AddressAdapter2 adapter;
    /**
     * The click handlers index this by adapter position. Each load that parses successfully
     * replaces it with a new list, so the adapter built right after that load is bound to fresh
     * data.
     */
    private List<AddressBean> addressList = new ArrayList<>();
    private boolean mIsSelect;
    /**
     * Id of the address waiting for delete confirmation. It is set on every showDeletePopup call
     * and read only when the popup's listener fires.
     */
    private String mRemoveId;
    /**
     * Built on the first delete request and reused for every later one.
     */
    private CenterPromptPopup deletePopup;
    private LinearLayoutManager layoutManager;


    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_manage;
    }

    @Override
    protected void initView() {
        hnv = findViewById(R.id.hnv);
        addAddress = findViewById(R.id.addAddress);

        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        recycler_view = findViewById(R.id.recycler_view);

        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpToAddressEditor(0);
            }
        });

        hnv.setHead("地址管理", () -> {
            finish();
            return null;
        });

        // Every refresh, whether pulled by hand or started by autoRefresh, runs getAddress, and
        // getAddress stops the spinner in preResponse.
        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getAddress();
            }
        });

        // With an empty stored token, the login screen opens and no list is requested here.
        if (TextUtils.isEmpty(SpUtils.getString(context, "token", ""))) {
            toLogin();
        } else {
            refreshData();
        }
    }

    @Override
    protected void getData(Intent intent) {
        mIsSelect = intent.getBooleanExtra(S_IS_SELECT, false);
    }

    /**
     * Waits 300 ms and then calls autoRefresh, which shows the spinner and fires the onRefresh
     * listener, so the list is loaded through getAddress.
     */
    private void refreshData() {
        smart_refresh_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                smart_refresh_layout.autoRefresh();
            }
        }, 300);
    }

    /**
     * 地址列表的消息处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressEvent event) {
        if (event == null) {
            return;
        }

        // The message string picks the action. For "默认" and "删除" the payload is an address id, and
        // for "编辑" it is the address as JSON. Any other string is ignored.
        if (event.getMsg().equals("刷新")) {
            LogUtils.info("地址列表", "消息-->要刷新");
            smart_refresh_layout.autoRefresh();
        } else if (event.getMsg().equals("选择")) {
            // This screen posts "选择" from its own row click just before it finishes, and any other
            // poster of "选择" also closes the screen.
            finish();
        } else if (event.getMsg().equals("默认")) {
            setDefaultAddress(event.getJson());
        } else if (event.getMsg().equals("删除")) {
            delAddress(event.getJson());
        } else if (event.getMsg().equals("编辑")) {
            editAdress(event.getJson());
        }
    }

    /**
     * 跳转到地址编辑界面
     */
    public void JumpToAddressEditor(int type) {
        // Opens the editor in address mode with no S_ADDRESS_INFO attached, unlike editAdress,
        // which passes the parsed bean.
        Intent intent = new Intent(this, AddressAndCardEditorAct.class);
        intent.putExtra(AddressAndCardEditorAct.S_TYPE, AddressAndCardEditorAct.S_TYPE_ADDRESS);
        startActivity(intent);
    }

    private void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private void getAddress() {
        // A success hands the raw, still-encrypted body to AddressNext.
        NetReqUtils.getInstance().ReqGetAsyn(Urls.addressList, "用户地址列表", new NetRespCallBack<String>() {
            @Override
            public void onSuccess(int code, String rspStr) {
                AddressNext(rspStr);
            }

            @Override
            public void preResponse() {
                smart_refresh_layout.finishRefresh();
            }
        });
    }

    /**
     * Sends the id through reqPostAsynAes with a loading dialog shown. On success it calls
     * getAddress directly, so the list reloads without the refresh spinner and the default flags
     * update.
     */
    private void setDefaultAddress(String id) {
        showLoadingDialog(true);
        HashMap<String, Object> param = new HashMap<>();
        param.put("id", id);
        NetReqUtils.getInstance().reqPostAsynAes(Urls.defaultAddress, param, false, "设置默认地址", new NetRespCallBack<String>() {

            @Override
            public void onSuccess(int code, String rspStr) {
                getAddress();
            }

            @Override
            public void preResponse() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * On success this goes through refreshData, so the list reloads with the spinner after the 300
     * ms delay.
     */
    private void delAddress(String id) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("id", id);

        NetReqUtils.getInstance().reqPostAsynAes(Urls.deleteAddress, param, false, "删除地址", new NetRespCallBack<String>() {
            @Override
            public void onSuccess(int code, String rspStr) {
                refreshData();
            }

            @Override
            public void preResponse() {
                smart_refresh_layout.finishRefresh();
            }
        });

    }

    private void editAdress(String json) {
        LogUtils.info("修改地址2", json);
        // The payload is the bean JSON from the edit button. If parsing gives null, the failure is
        // only logged and no screen opens.
        AddressBean bean = GsonUtils.jsonToBean(json, AddressBean.class);
        if (bean != null) {
            Intent intent = new Intent(this, AddressAndCardEditorAct.class);
            intent.putExtra(AddressAndCardEditorAct.S_TYPE, AddressAndCardEditorAct.S_TYPE_ADDRESS);
            intent.putExtra(AddressAndCardEditorAct.S_ADDRESS_INFO, bean);
            startActivity(intent);
        } else {
            LogUtils.info("编辑地址", "带回数据为空");
        }
    }

    /**
     * Decrypts the reply with AesRspTodo and parses it into AddressBean objects. If parsing
     * returns null, addressList keeps its previous contents and the adapter is still rebuilt on
     * them.
     */
    private void AddressNext(String data) {
        String aesPlainText = NetReqUtils.getInstance().AesRspTodo(data, "用户地址列表");
        LogUtils.info("用户地址列表", aesPlainText);
        List<AddressBean> tempList = GsonUtils.jsonToBeanList(aesPlainText, AddressBean.class);
        if (tempList != null) {
            // A new list is used rather than clearing the old one in place, because the previous
            // adapter still refers to the old list.
            addressList = new ArrayList<>();
            addressList.addAll(tempList);
            LogUtils.info("用户地址列表", "地址列表长度:" + addressList.size());
        }

        initAdapter();

        // When the list is empty, the cached "DefAddress" is removed. When no entry is flagged as
        // default, the cache is left as it was.
        if (ListUtil.isListNull(addressList)) {
            //去掉默认地址标识
            Toast.makeText(context, "暂无地址信息，请新增地址信息", Toast.LENGTH_SHORT).show();
            ACache.get(context).remove("DefAddress");
        } else {
            // Every entry with isDefault == 1 overwrites the cache, so if several are flagged the
            // last one wins. For example, flags 0, 1, 0 cache entry 1, and flags 1, 0, 1 cache
            // entry 2.
            for (int i = 0; i < addressList.size(); i++) {
                if (addressList.get(i).getIsDefault() == 1) {
                    LogUtils.info("用户地址列表", "有默认地址");
                    //标记默认地址
                    ACache.get(context).put("DefAddress", getReceiver(addressList.get(i)));
                }
            }
        }
    }

    private void initAdapter() {

        // A new adapter is built on every load, bound to the current addressList.
        adapter = new AddressAdapter2(R.layout.item_address, addressList);

        // A new vertical layout manager is also set on each load.
        recycler_view.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        //空布局
        ExtKt.setEmpty(adapter, recycler_view, R.layout.view_empty);

        //点击监听
        adapter.setOnItemClickListener(new BaseItemClickListener() {
            @Override
            public void onItemSingleClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                // Outside select mode, taps on a row do nothing.
                if (!mIsSelect) {
                    return;
                }
                // Sends the tapped row as Receiver JSON, the same format cached under
                // "DefAddress". The screen then finishes, and its own subscriber also sees "选择".
                EventBus.getDefault().post(new AddressEvent("选择", getReceiver(addressList.get(position))));
                finish();
            }

        });

        //默认、删除、编辑按钮点击
        adapter.addChildClickViewIds(R.id.as_default, R.id.address_delete, R.id.address_editor);

        adapter.setOnItemChildClickListener(new BaseItemClickListener() {
            @Override
            public void onItemChildSingleClick(BaseQuickAdapter adapter, View view, int position) {

                // The default button posts the id. The delete button only opens the confirmation
                // popup. The edit button posts the whole bean as JSON, which editAdress parses
                // back.
                if (view.getId() == R.id.as_default) {
                    EventBus.getDefault().post(new AddressEvent("默认", addressList.get(position).getId()));
                } else if (view.getId() == R.id.address_delete) {
                    //删除地址
                    showDeletePopup(addressList.get(position).getId());

                } else if (view.getId() == R.id.address_editor) {
                    //编辑地址
                    EventBus.getDefault().post(new AddressEvent("编辑", GsonUtils.getJson(addressList.get(position))));
                }
            }


        });

        recycler_view.setAdapter(adapter);

    }

    /**
     * Builds the Receiver JSON used both for the cache and for the select result. The detail field
     * joins province, city, district and address with no separator, so "P", "C", "D" and "12 Road"
     * give "PCD12 Road".
     */
    private String getReceiver(AddressBean bean) {
        Receiver receiver = new Receiver();
        receiver.setTitle(bean.getUsername());
        receiver.setMobile(bean.getMobile());
        receiver.setDetail(bean.getProvince() + bean.getCity() + bean.getDistrict() + bean.getAddress());
        return GsonUtils.getJson(receiver);
    }

    /**
     * The popup and its listeners are built only once. Its button lambda only dismisses the popup,
     * and its cancel listener posts "删除" with whatever mRemoveId holds at that moment, skipping
     * the post if the id is empty.
     */
    private void showDeletePopup(String removeId) {
        if (deletePopup == null) {
            deletePopup = new CenterPromptPopup(this);
            deletePopup.setContentStr("是否确认删除该地址？", "取消", "确定", "删除地址", () -> {
                deletePopup.dismiss();

                return null;
            });
            deletePopup.setOnCancelListener(new CenterPromptPopup.CancelClickListener() {
                @Override
                public void onCancel() {
                    if (!TextUtils.isEmpty(mRemoveId)) {
                        EventBus.getDefault().post(new AddressEvent("删除", mRemoveId));
                    }
                }
            });
        }
        // Set on every call, after the one-time setup, so a reused popup acts on the most recently
        // chosen row.
        mRemoveId = removeId;
        // Prevents showing the popup a second time while it is already open.
        if (!deletePopup.isShowing()) {
            deletePopup.showPopupWindow();
        }
    }
}
