/*
 * Runs the order confirmation screen for one product: getData reads the product and two flags from
 * the intent and requests the user's address list, and initView fills the views, sets up the
 * quantity picker and shows a running total. AddressNext stores the default address in ACache and
 * displays it, and AddressEvent messages can replace it later. Submitting posts the order to one
 * of two endpoints, then opens PayActivity with the returned order id and amount. The screen
 * closes on a payment-success PayEvent, on RESULT_OK from PayActivity, on a sold-out error, or
 * when the low-stock prompt is cancelled.
 */
package com.cyvanix.digital.ui.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cyvanix.digital.App.App;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.AddressBean;
import com.cyvanix.digital.Bean.OrderProduct;
import com.cyvanix.digital.Bean.OrderSubmitRsp;
import com.cyvanix.digital.Bean.ProductListRsp;
import com.cyvanix.digital.Bean.Receiver;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.Event.AddressEvent;
import com.cyvanix.digital.Event.PayEvent;
import com.cyvanix.digital.Event.ProductInfoUpdateEvent;
import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.ACache;
import com.cyvanix.digital.Utils.DoubleUtil;
import com.cyvanix.digital.Utils.GsonUtils;
import com.cyvanix.digital.Utils.ListUtil;
import com.cyvanix.digital.Utils.LogUtils;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.SoftKeyBoardListener;
import com.cyvanix.digital.Utils.TextToolUtil;
import com.cyvanix.digital.Utils.ToastUtil;
import com.cyvanix.digital.imgload.ImgLoader;
import com.cyvanix.digital.vieww.CenterPromptPopup;
import com.cyvanix.digital.vieww.GradientText;
import com.cyvanix.digital.vieww.HeadNavigationView;
import com.cyvanix.digital.vieww.NumberPickerView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailAct extends BaseActivity {
    private LinearLayout order_address_del;
    private RelativeLayout order_address;
    private View line_address;
    private ImageView order_title_icon;
    private NumberPickerView npvBetweenNum;
    private TextView order_title_tv,merchant_name,merchant_desc;
  private  GradientText submit_order;
    /**
     * Replaced with a fresh list on each parsed address response and scanned for the default
     * entry.
     */
    private List<AddressBean> addressList = new ArrayList<>();
    /**
     * Receiver JSON read back from the "DefAddress" cache entry; empty or null means no default
     * address.
     */
    private String AddressJson="";
    private ImageView order_top_img;
    private TextView jiage,tvTotalPrice;
    private TextView shiwu_jiage,shiwu_name;
    private  RelativeLayout shiwu_item;
    private  TextView address_tips;
    private  TextView address_name,address_mob,address_address;

    private  TextView tvBrandParty,tvIssuer,tvGoodsName;
    /**
     * True when the "ishasEntities" extra is 0 or absent. It hides the physical-item and address
     * rows, skips address checks and sends an empty Receiver.
     */
    private boolean noEntities=true;
    /**
     * True only when the "isBliend" extra is explicitly 0, because the default is 1. It selects
     * the blind-box endpoint and adds blindBoxReq to the body.
     */
    private boolean isBliend = false;
    private ProductListRsp.ProductBean productbean;
    /**
     * Created on first low-stock error and reused afterwards, so its listeners are bound only
     * once.
     */
    private CenterPromptPopup mInventoryPopup;
    private int provider=0;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_orderdetail;
    }

    @Override
    protected void initView() {
        order_address_del=findViewById(R.id.order_address_del);
        order_address=findViewById(R.id.order_address);
        line_address=findViewById(R.id.line_address);
        order_title_icon=findViewById(R.id.order_title_icon);
        npvBetweenNum=findViewById(R.id.npvBetweenNum);
        HeadNavigationView hnvHead=findViewById(R.id.hnvHead);
        // The back action finishes the screen; returning null satisfies the Function0<Unit>
        // signature.
        hnvHead.setHead("订单详情", new Function0<Unit>() {
            @Override
            public Unit invoke() {
               finish();
                return null;
            }
        });

        // Starts address selection; the chosen address reaches this screen only through the
        // AddressEvent subscriber.
        order_address_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view!=null) {
                    JumpToAddress();
                }
            }
        });
        order_title_tv=findViewById(R.id.order_title_tv);
        merchant_name=findViewById(R.id.merchant_name);
        merchant_desc=findViewById(R.id.merchant_desc);
        submit_order=findViewById(R.id.submit_order);
        order_top_img=findViewById(R.id.order_top_img);
        jiage=findViewById(R.id.jiage);
        tvTotalPrice=findViewById(R.id.tvTotalPrice);
        shiwu_jiage=findViewById(R.id.shiwu_jiage);
        shiwu_name=findViewById(R.id.shiwu_name);
        shiwu_item=findViewById(R.id.shiwu_item);
        address_tips=findViewById(R.id.address_tips);
        address_name=findViewById(R.id.address_name);
        address_mob=findViewById(R.id.address_mob);
        address_address=findViewById(R.id.address_address);
        tvBrandParty=findViewById(R.id.tvBrandParty);
        tvIssuer=findViewById(R.id.tvIssuer);
        tvGoodsName=findViewById(R.id.tvGoodsName);
        submit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToSubmit();
            }
        });
        // Dereferences productbean and its merchant, so getData must have set a non-null product
        // before initView runs.
        order_title_tv.setText(productbean.getTitle());
        merchant_name.setText(productbean.getMerchant().getName());
        merchant_desc.setText(productbean.getMerchant().getDesc());
        jiage.setText("¥"+ DoubleUtil.doubleTrans(productbean.getPrice()));
        tvBrandParty.setText(productbean.getMerchant().getName());
        tvIssuer.setText(productbean.getPublisher());
        tvGoodsName.setText(productbean.getTitle());
        // For a virtual product the physical-item row, its divider and the address block are all
        // hidden, which is why later address checks are skipped.
        if (noEntities) {
            shiwu_item.setVisibility(View.GONE);
            line_address.setVisibility(View.GONE);
            order_address.setVisibility(View.GONE);
        }else {
            //实物
            if (!ListUtil.isListNull(productbean.getEntities())) {
                shiwu_name.setText(productbean.getEntities().get(0).getTitle());
                shiwu_jiage.setText("¥"+DoubleUtil.doubleTrans(productbean.getEntities().get(0).getPrice()));
            }
            shiwu_item.setVisibility(View.VISIBLE);
            line_address.setVisibility(View.VISIBLE);
            order_address.setVisibility(View.VISIBLE);
        }
        // Starts the total at quantity 1, the same count passed to setCurrentNum below.
        setTotalPrice(1);
        // Top corners get a radius of 30 and bottom corners 4; the error drawable also serves as
        // the placeholder.
        ImgLoader.Builder builder=new ImgLoader.Builder(this);
        builder.setErrorId(R.drawable.img_error);
        builder.setPlaceholderId(R.drawable.img_error);
        builder.setLeftTop(30);
        builder.setRightTop(30);
        builder.setRightBottom(4);
        builder.setLeftBottom(4);
        builder.setUrl(productbean.getThumbs());
        builder.into(order_top_img);

        // The merchant photo is circle-cropped by Glide before it goes into the title icon.
        Glide.with(context).asBitmap().load(productbean.getMerchant().getPhoto())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(order_title_icon);

        initPayNum();
    }

    /**
     * Wires the quantity picker: its upper bound, its stock cap, the warning toasts and a total
     * refresh on every edit.
     */
    private void initPayNum() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // Hiding the soft keyboard clears focus from the picker's text field.
                npvBetweenNum.numberTextClearFocus();
            }
        });

        // A stock total of 0 is treated as 1, so the cap is never zero. For example, limit 5 with
        // total 0 gives a cap of min(5, 1) = 1, and limit 5 with total 3 gives 3.
        int inventory = productbean.getTotal()!=0?productbean.getTotal():1;

        // 最大值为限购数量，可选数量不超过限购数量与库存中的较小值
        npvBetweenNum.setMaxValue(productbean.getLimitBuyCount())
                // 单独设置NumberPickerView的最小值
                .setMinDefaultNum(1)
                .setCurrentInventory(Math.min(productbean.getLimitBuyCount(), inventory))
                .setCurrentNum(1)
                .setOnClickInputListener(new NumberPickerView.OnClickInputListener() {
                    @Override
                    public void onWarningMaxInput(int maxNum) {
                        ToastUtil.showCenterShortToast("本藏品每次最多购买" + maxNum + "个");
                    }

                    @Override
                    public void onWarningMinInput(int minNum) {
                        ToastUtil.showCenterShortToast("至少购买1个");
                    }

                    @Override
                    public void onWarningForInventory(int inventory) {
                        // Chooses the message by which bound was hit. With limit 5 and inventory 3
                        // it reports a stock shortage; with limit 2 and inventory 3 it reports the
                        // per-purchase maximum.
                        if (productbean.getLimitBuyCount() > inventory) {
                            ToastUtil.showCenterShortToast("库存不足");
                        } else {
                            ToastUtil.showCenterShortToast("本藏品每次最多购买" + inventory + "个");
                        }
                    }
                }).setOnInputNumberListener(new NumberPickerView.OnInputNumberListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the total from the picker's current count on every text change,
                // including typed input.
                setTotalPrice(npvBetweenNum.getNumText());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressEvent event){
        if (event == null)
            return;
        if (event.getMsg().equals("选择")){
            LogUtils.info("地址","消息-->选择地址");
            refreshAddress(event.getJson());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event){
        if (event == null)
            return;
        if (event.getMsg().equals("提交支付"))
            return;
        if (event.getMsg().equals("paySuccessAli")||event.getMsg().equals("paySuccessWx")) {
            finish();
        }
    }

    /**
     * Empty JSON shows the tip and hides the three address fields, which is the state ToSubmit
     * rejects. Non-empty JSON shows the fields. If parsing yields null, they stay visible with
     * their previous text.
     */
    private void refreshAddress(String json) {
        if (!TextUtils.isEmpty(json)){
            LogUtils.info("默认地址","有JSON");
            address_tips.setVisibility(View.GONE);
            address_name.setVisibility(View.VISIBLE);
            address_mob.setVisibility(View.VISIBLE);
            address_address.setVisibility(View.VISIBLE);
            Receiver address= GsonUtils.parseJsonToBean(json,Receiver.class);
            if (address!=null){
                LogUtils.info("默认地址","有实体类");
                address_name.setText(address.getTitle());
                address_mob.setText(address.getMobile());
                address_address.setText(address.getDetail());
            }
        }else {
            LogUtils.info("默认地址","无JSON");
            address_tips.setVisibility(View.VISIBLE);
            address_name.setVisibility(View.GONE);
            address_mob.setVisibility(View.GONE);
            address_address.setVisibility(View.GONE);
        }
    }

    @Override
    protected void getData(Intent intent) {
        // Assumes the intent carries extras; the product is read as a Serializable under
        // "product".
        productbean= (ProductListRsp.ProductBean) getIntent().getExtras().getSerializable("product");
        noEntities=getIntent().getIntExtra("ishasEntities",0)==0;
        isBliend= getIntent().getIntExtra("isBliend", 1)==0;
        if (productbean!=null) {
            Log.e("商品列表","进-->订单");
            if (noEntities){
                Log.e("商品列表","无实物");
            }else {
                Log.e("商品列表","有实物");
            }
            // Address loading starts only when a product was passed.
            getAddress();
        }
    }

    /**
     * Fetches the address list with a GET request. Only success is handled here; errors go to the
     * callback's own handling.
     */
    private void getAddress() {
        NetRespCallBack<String> callBack = new NetRespCallBack<String>() {
            @Override
            public void onSuccess(int code, String result) {
                AddressNext(result);
            }
        };
        NetReqUtils.getInstance().ReqGetAsyn(Urls.addressList,"用户地址列表",callBack);

    }

    /**
     * Launched without a request code, so onActivityResult never sees this screen.
     */
    private void JumpToAddress() {
        Intent intent = new Intent(this, AddressManageAct.class);
        intent.putExtra(AddressManageAct.S_IS_SELECT,true);
        startActivity(intent);
    }

    /**
     * Entry point for the submit button. A physical order needs the tip hidden and all three
     * address fields non-empty before Submit(false) sends a normal order.
     */
    private void ToSubmit() {
        if (!noEntities) {
            if (address_tips.getVisibility()==View.VISIBLE||
            TextUtils.isEmpty(address_name.getText())||
            TextUtils.isEmpty(address_mob.getText())||
            TextUtils.isEmpty(address_address.getText())){
                Toast.makeText(context, "请输入正确的地址信息", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        Submit(false);
    }

    /**
     * Builds the request map: "products" with a single OrderProduct, "receiver" (always present,
     * empty for virtual orders), "onceBuy" set to 1 only on the resubmit after a low-stock
     * warning, and "blindBoxReq" for blind boxes.
     */
    private void Submit(boolean onceBuy) {
        HashMap<String, Object> paramKv=new HashMap<>();

        List<OrderProduct> products=new ArrayList<>();
        List<OrderProduct.EntitiesBean> entities=new ArrayList<>();
        OrderProduct orderProduct=new OrderProduct();
        orderProduct.setProduct(productbean.get_id());
        // Price is sent as a string built by concatenation, for example 9.9 becomes "9.9".
        orderProduct.setPrice(productbean.getPrice()+"");
        orderProduct.setQuan(npvBetweenNum.getNumText());
        if (!noEntities) {
            Log.e("商品列表","有实物");
            OrderProduct.EntitiesBean entity=new OrderProduct.EntitiesBean();
            // If the entity list is empty, the entity is still added, carrying only the quantity.
            if (!ListUtil.isListNull(productbean.getEntities())) {
                entity.setPrice(productbean.getEntities().get(0).getPrice());
                entity.setProduct(productbean.getEntities().get(0).get_id());
            }
            // The physical entity always uses the same quantity as the product.
            entity.setQuan(npvBetweenNum.getNumText());
            entities.add(entity);
            orderProduct.setEntities(entities);
        }
        products.add(orderProduct);
        paramKv.put("products",products);

        if (noEntities){
            paramKv.put("receiver",new Receiver());
        }else {
            //实物
            if (TextUtils.isEmpty(address_name.getText())||
                    TextUtils.isEmpty(address_mob.getText())||
                    TextUtils.isEmpty(address_address.getText())){
                Toast.makeText(context, "请输入正确的地址信息",Toast.LENGTH_SHORT).show();
                return;
            }
            Receiver receiver=new Receiver();
            receiver.setTitle(address_name.getText().toString());
            receiver.setMobile(address_mob.getText().toString());
            receiver.setDetail(address_address.getText().toString());
            paramKv.put("receiver",receiver);
        }

        if (onceBuy){
            paramKv.put("onceBuy",1);
        }

        // Disabled to block repeat taps while the request is in flight. preResponse enables it
        // again, and both special error branches call it directly.
        submit_order.setEnabled(false);
        if (isBliend) {
            OrderProduct.BlindBoxBean blindBoxReq = new OrderProduct.BlindBoxBean();
            blindBoxReq.setPrice(productbean.getPrice()+"");
            blindBoxReq.setNum(npvBetweenNum.getNumText());
            blindBoxReq.setBlindBoxId(productbean.get_id());
            paramKv.put("blindBoxReq",blindBoxReq);
        }
        // The endpoint is chosen by isBliend; the same map and callback serve both endpoints.
        NetReqUtils.getInstance().ReqPostAsyn(isBliend ? Urls.CREATE_ORDER_BLIND:Urls.submit_order,paramKv,false,"提交订单",new NetRespCallBack<OrderSubmitRsp.DataBean>() {

            @Override
            public void onSuccess(int code, OrderSubmitRsp.DataBean result) {
                String pid = result.get_id();
                double jine = result.getTotalMoney();
                LogUtils.info("阿517", "订单编号:" + pid + "||总金额:" + jine);
                // PayActivity opens only with a non-empty order id and a non-zero total. Otherwise
                // nothing more happens, and the button is re-enabled only through preResponse.
                if (!TextUtils.isEmpty(pid) && 0 != jine) {
                    Intent intent = new Intent(OrderDetailAct.this, PayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(PayActivity.S_PID, pid);
                    bundle.putDouble(PayActivity.S_TOTAL_MONEY, jine);
                    intent.putExtras(bundle);
                    // Request code 1 is what onActivityResult checks to close this screen after
                    // payment.
                    startActivityForResult(intent, 1);
                    // The caller is notified as soon as payment starts, not after it completes.
                    if (isBliend){
                        // 更新属于我的详情
                        EventBus.getDefault().post(new ProductInfoUpdateEvent());
                    }else {
                        // Blind-box flows post ProductInfoUpdateEvent instead.
                        setResult(RESULT_OK);
                    }
                }
            }

            @Override
            public void preResponse() {
                submit_order.setEnabled(true);
            }

            @Override
            public void onError(int code, String tips) {
                // 401018 means sold out: notify, then close. 401019 means low stock: offer a
                // onceBuy resubmit. Every other code falls back to the base handler.
                switch (code) {
                    // 已售罄
                    case 401018:{
                        preResponse();
                        ToastUtil.showCenterShortToast("藏品太火爆啦!已经被抢光啦!");
                        if (isBliend){
                            // 更新属于我的详情
                            EventBus.getDefault().post(new ProductInfoUpdateEvent());
                        }else {
                            setResult(RESULT_OK);
                        }

                        finish();
                    }break;
                    // 库存不足
                    case 401019:{
                        preResponse();
                        showInventoryPopup();
                    }break;
                    default:
                        super.onError(code, tips);
                        break;
                }
            }
        });
    }
    @Override
    protected boolean coverBar() {
        // Gives the status and navigation bars the page background colour with dark status-bar
        // text, and returns true to the base class.
        ImmersionBar mBar = ImmersionBar.with(this);
        mBar.transparentNavigationBar()
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .statusBarColor(R.color.page_bg)
                .navigationBarColor(R.color.page_bg)
                .fitsSystemWindows(true)
                .fullScreen(false)
                .init();
        return true;
    }

    @Override
    protected boolean useEventBus() {
        // Enables EventBus registration, which both onMessageEvent subscribers depend on.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Closes this screen when PayActivity, started with request code 1, returns RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Empty responses are ignored. Otherwise the body goes through AesRspTodo before being parsed
     * into AddressBean entries; a null parse keeps the previous list.
     */
    private void AddressNext(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        String desResult = NetReqUtils.getInstance().AesRspTodo(result, "用户地址列表");
        LogUtils.info("用户地址列表", desResult);

        List<AddressBean> beans = GsonUtils.jsonToBeanList(desResult, AddressBean.class);
        if (beans != null) {
            addressList=new ArrayList<>();
            addressList.addAll(beans);
            LogUtils.info("用户地址列表", "地址列表长度:" + addressList.size());
        }
        boolean isDef= false;
        // Every default entry overwrites the cache, so the last one wins. For example, with [A
        // default 0, B default 1] B is cached; with no default the key is removed.
        for (int i = 0; i < addressList.size(); i++) {
            if (addressList.get(i).getIsDefault()==1) {
                isDef=true;
                LogUtils.info("用户地址列表","有默认地址");
                ACache.get(context).put("DefAddress",getReceiver(addressList.get(i)));
            }
        }
        if (!isDef){
            ACache.get(context).remove("DefAddress");
        }

        LogUtils.info("默认地址","刷新地址");
        // Reads the address back from the cache instead of the loop variable, so the display
        // matches what is stored.
        AddressJson=ACache.get(context).getAsString("DefAddress");
        refreshAddress(AddressJson);
    }

    /**
     * Converts an address into the Receiver JSON cached as "DefAddress". The detail joins
     * province, city, district and street with no separator, so "P", "C", "D", "12 Rd" become
     * "PCD12 Rd".
     */
    private String getReceiver(AddressBean bean) {
        Receiver receiver=new Receiver();
        receiver.setTitle(bean.getUsername());
        receiver.setMobile(bean.getMobile());
        receiver.setDetail(bean.getProvince()+bean.getCity()+bean.getDistrict()+bean.getAddress());
        return GsonUtils.getJson(receiver);
    }

    /**
     * Adds the first entity's price to the unit price when the physical item is ordered, then
     * multiplies by count. For example, 9.9 plus 20 at a count of 3 shows 89.7.
     */
    private void setTotalPrice(int count) {
        double price = productbean.getPrice();
        if (!noEntities && !ListUtil.isListNull(productbean.getEntities())) {
            price = DoubleUtil.add(price, productbean.getEntities().get(0).getPrice());
        }
        // Renders "合计 ¥ " followed by the formatted product of unit price and count into
        // tvTotalPrice, with a 1.56 proportion.
        TextToolUtil.getBuilder(App.appContext)
                .append("合计 ¥ ")
                .append(DoubleUtil.doubleTrans(DoubleUtil.mul(price, count)))
                .setProportion(1.56f)
                .into(tvTotalPrice);
    }

    /**
     * Confirming resubmits with onceBuy; cancelling notifies the caller the same way as a sold-out
     * error, then closes. The isShowing check stops a second show while it is open.
     */
    private void showInventoryPopup(){
        if (mInventoryPopup == null) {
            mInventoryPopup = new CenterPromptPopup(this);
            mInventoryPopup.setContent("藏品太火爆了！可购买数量已不足，是否继续购买？",
                    "确定", new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            Submit(true);
                            return null;
                        }
                    });
            mInventoryPopup.setOnCancelListener(new CenterPromptPopup.CancelClickListener() {
                @Override
                public void onCancel() {
                    if (isBliend){
                        // 更新属于我的详情
                        EventBus.getDefault().post(new ProductInfoUpdateEvent());
                    }else {
                        setResult(RESULT_OK);
                    }

                    finish();
                }
            });
        }

        if (!mInventoryPopup.isShowing()){
            mInventoryPopup.showPopupWindow();
        }
    }
}
