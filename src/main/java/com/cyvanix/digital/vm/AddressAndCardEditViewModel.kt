/*
 * Backs the screen that adds or edits an address or a bank card. At construction it reads a
 * province/city/district tree from the asset file area.json and flattens it into three
 * index-aligned lists for a three-level picker. Each save sends an add or an edit request, chosen
 * by whether an existing bean is present. On success it shows a toast and posts EventBus events so
 * other screens refresh, then either finishes or, for a first card, hands the new card to the
 * screen. Two Boolean LiveData flags disable the submit buttons while a request is running.
 */
package com.cyvanix.digital.vm

import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.cyvanix.digital.App.App
import com.cyvanix.digital.App.Urls
import com.cyvanix.digital.Bean.AddressBean
import com.cyvanix.digital.Bean.AddressItem
import com.cyvanix.digital.Bean.BankCardBean
import com.cyvanix.digital.Callback.NetRespCallBack
import com.cyvanix.digital.Event.AddressEvent
import com.cyvanix.digital.Event.UpdateBankCardEvent
import com.cyvanix.digital.Event.UpdateUserInfoEvent
import com.cyvanix.digital.Frame.BaseViewModel
import com.cyvanix.digital.Frame.SingleLiveEvent
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.FileUtils
import com.cyvanix.digital.Utils.GsonUtils
import com.cyvanix.digital.Utils.NetReqUtils
import com.cyvanix.digital.Utils.ToastUtil
import com.cyvanix.digital.Utils.UserUtil
import org.greenrobot.eventbus.EventBus

class AddressAndCardEditViewModel(application: Application) : BaseViewModel(application) {
    val saveEvent=SingleLiveEvent<Boolean>()
    val selectAddressEvent=SingleLiveEvent<Boolean>()
    val successBankCardEvent=SingleLiveEvent<BankCardBean>()
    val addressBeanLiveData = MutableLiveData<AddressBean>()
    val cardBeanLiveData = MutableLiveData<BankCardBean>()
    val btnAddressBtnLiveData = MutableLiveData<Boolean>()
    val btnBankCardBtnLiveData = MutableLiveData<Boolean>()
    /**
     * Parsed province items; filled in getAddressData and handed out as the same list by
     * getAddressListData.
     */
    private var addressList: MutableList<AddressItem> = ArrayList()
    /**
     * Holds the same items as addressList in a separate list, used as the picker's first level.
     */
    private var options1Items: MutableList<AddressItem> = ArrayList<AddressItem>()
    /**
     * options2Items[i] holds the city names of province i, and options3Items[i][j] holds the
     * district names of city j in province i. For example, index 0 in all three lists describes
     * the first province.
     */
    private val options2Items: MutableList<MutableList<String>> = ArrayList()
    private val options3Items: MutableList<MutableList<MutableList<String>>> = ArrayList()
    init {
        btnAddressBtnLiveData.value=true
        btnBankCardBtnLiveData.value=true
        getAddressData()
    }

    /**
     * Each getter returns a shallow copy: the outer list is new, but the inner city and district
     * lists are the same objects.
     */
    fun getProvinceList(): List<AddressItem> {
        return ArrayList(options1Items)
    }

    fun getCityList(): List<MutableList<String>> {
        return ArrayList(options2Items)
    }

    fun getAreaList(): List<MutableList<MutableList<String>>> {
        return ArrayList(options3Items)
    }

    private fun getAddressData() {
        val json: String =  FileUtils.getJson(App.appContext, "area.json") //获取assets目录下的json文件数据
        //解析数据
        addressList.addAll(GsonUtils.jsonToBeanList(json, AddressItem::class.java))
        // Only the three option lists are cleared; addressList is appended to, so this relies on
        // running once, from init.
        options1Items.clear()
        options2Items.clear()
        options3Items.clear()
        options1Items.addAll(addressList)
        for (i in addressList.indices) { //遍历省份
            val cityList = ArrayList<String>() //该省的城市列表（第二级）
            val provinceAreaList = ArrayList<MutableList<String>>() //该省的所有地区列表（第三极）
            // Each city adds its name to cityList and its district names at the same position in
            // provinceAreaList. A province with no cities still adds two empty lists, which keeps
            // the indices aligned.
            for (dto in addressList[i].mallCityList) { //遍历该省份的所有城市
                cityList.add(dto.cityName) //添加城市
                val cityAreaList = ArrayList<String>() //该城市的所有地区列表
                val mallAreaList = dto.mallAreaList
                val collection = mallAreaList.map { it.areaName }
                cityAreaList.addAll(collection)
                provinceAreaList.add(cityAreaList) //添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(cityList)
            /**
             * 添加地区数据
             */
            options3Items.add(provinceAreaList)
        }
    }
    override fun onSingleClick(view: View) {
        when (view.id) {
            R.id.llSelectAddress->{
                selectAddressEvent.call()
            }
            R.id.tvSubmit->{
                saveEvent.call()
            }
        }
    }

    /**
     * A null addressBean means a new address: no id is sent and Urls.addAddress is used. Otherwise
     * its id is sent and Urls.editAddress is used.
     */
    fun saveOrUpdateAddress(
        addressBean: AddressBean?,
        userName: String,
        phone: String,
        province: String,
        city: String,
        area: String,
        address: String
    ) {
        // The submit button is disabled here and re-enabled in preResponse, so repeat taps are
        // blocked while the request runs.
        btnAddressBtnLiveData.value=false
        showLoadingDialog(true)
        val params = mutableMapOf<String, Any?>()
        addressBean?.let {
            params["id"] = it.id
        }
        params["username"] = userName
        params["mobile"] = phone
        params["province"] = province
        params["city"] = city
        params["district"] = area
        params["address"] = address

        // Address data goes through reqPostAsynAes, while both card requests use ReqPostAsyn.
        NetReqUtils.getInstance().reqPostAsynAes(if (addressBean==null) Urls.addAddress else Urls.editAddress, params, false, "地址", object : NetRespCallBack<String>() {
            override fun onSuccess(code: Int, data: String) {
                addressSuccess(addressBean!=null)
            }

            override fun preResponse() {
                btnAddressBtnLiveData.value=true
                dismissLoadingDialog()
            }
        })
    }


    /**
     * edit only picks the toast text. Both cases post AddressEvent so address lists reload, then
     * close this screen.
     */
    private fun addressSuccess(edit:Boolean) {
        ToastUtil.showCenterShortToast(if (edit) "修改地址成功" else "新增地址成功")
        EventBus.getDefault().post(AddressEvent("刷新"))
        doFinish()
    }

    /**
     * cardBeanLiveData decides add versus update: when it holds a card, that card's id is sent and
     * UPDATE_BANK_CARD is used.
     */
    fun saveOrUpdateBankCard(bankNo: String, userPhone: String) {
        val params = mutableMapOf<String, Any?>()
        params["bankNo"] = bankNo
        params["userPhone"] = userPhone
        cardBeanLiveData.value?.let {
            params["id"] = it.id
        }
        btnBankCardBtnLiveData.value=false
        showLoadingDialog(true)
        NetReqUtils.getInstance().ReqPostAsyn(if (cardBeanLiveData.value==null) Urls.ADD_BANK_CARD else Urls.UPDATE_BANK_CARD, params, false,"银行卡", object : NetRespCallBack<BankCardBean>() {
            override fun onSuccess(code: Int, data: BankCardBean) {
                // cardBeanLiveData is read again inside the callback, so the add/update branch
                // assumes it has not changed since the request was sent.
                cardSuccess(cardBeanLiveData.value!=null)
                // A first binding keeps the screen open and passes the returned card on through
                // successBankCardEvent; an update closes the screen.
                if (cardBeanLiveData.value==null){//第一次绑定
                    successBankCardEvent.value=data
                }else{
                    doFinish()
                }
            }

            override fun preResponse() {
                btnBankCardBtnLiveData.value=true
                dismissLoadingDialog()
            }

        })
    }

    /**
     * Marks the cached user as having a card, writes it back as JSON and posts
     * UpdateUserInfoEvent. Nothing happens if no user info is cached.
     */
    private fun updateBankCard() {
        val userInfo = UserUtil.getUserInfo()
        userInfo?.let {
            it.bindCard = true
                UserUtil.setUserInfo(GsonUtils.getJson(it))
                EventBus.getDefault().post(UpdateUserInfoEvent())
        }
    }

    /**
     * Runs for both adds and updates, so bindCard is set to true even when an existing card is
     * edited.
     */
    private fun cardSuccess(edit:Boolean) {
        ToastUtil.showCenterShortToast(if (edit) "修改银行卡成功" else "新增银行卡成功")
        updateBankCard()
        EventBus.getDefault().post(UpdateBankCardEvent())
    }

    /**
     * Returns the internal list itself, not a copy, unlike the picker getters.
     */
    fun getAddressListData(): MutableList<AddressItem> {
        return addressList
    }

}
