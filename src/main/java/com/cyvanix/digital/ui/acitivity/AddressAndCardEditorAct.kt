/*
 * Lets the user add or edit either a shipping address or a bank card, depending on an int type
 * extra. getData reads the type and any passed bean, and initBindingViews then shows the matching
 * section, sets the header and seeds the view model's LiveData. Text watchers and the region
 * picker keep the submit button enabled only while every required value is non-empty. When the
 * view model raises its save event, the input is checked again with a toast per missing field
 * before the view model's save call runs. A successful card save returns the card to the caller as
 * an activity result.
 */
package com.cyvanix.digital.ui.acitivity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.cyvanix.digital.App.App
import com.cyvanix.digital.Bean.AddressBean
import com.cyvanix.digital.Bean.BankCardBean
import com.cyvanix.digital.Frame.BaseBindingActivity
import com.cyvanix.digital.BR
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.SoftInputUtil
import com.cyvanix.digital.Utils.ToastUtil
import com.cyvanix.digital.databinding.ActivityAddressEditor2Binding
import com.cyvanix.digital.vm.AddressAndCardEditViewModel

import java.io.Serializable

/**
 * 编辑收货地址或银行卡
 */

class AddressAndCardEditorAct : BaseBindingActivity<ActivityAddressEditor2Binding,AddressAndCardEditViewModel>() {

    /**
     * Extra keys and type values used by callers; a type other than 1 or 2 configures neither
     * section.
     */
    companion object{
        //数据传递参数
        const val S_ADDRESS_INFO = "addressInfo"
        const val S_CARD_INFO = "cardInfo"
        const val S_TYPE = "type"
        const val S_TYPE_ADDRESS = 1
        const val S_TYPE_CARD = 2
    }
    //数据相关
    private var addressBean : AddressBean? = null
    private var bankCardBean: BankCardBean? = null
    //当前的活动类型
    private var currentType:Int = S_TYPE_ADDRESS
    //选择省市区
    private var province = ""
    private var city = ""
    private var area = ""
    /**
     * Lazy, so the picker is built on first show, after the view model exists. The selected
     * indexes walk three nested lists: options1=2, option2=0, options3=1 reads the province at 2,
     * getCityList()[2][0] and getAreaList()[2][0][1].
     */
    private val mAddressPickerView by lazy {
        OptionsPickerBuilder(this@AddressAndCardEditorAct,
            OnOptionsSelectListener { options1: Int, option2: Int, options3: Int, v: View? ->
                province = viewModel!!.getProvinceList()[options1].provinceName
                city = viewModel!!.getCityList()[options1][option2]
                area = viewModel!!.getAreaList()[options1][option2][options3]
                // Passing a non-empty label also re-evaluates the submit button, since editing the
                // fields does not cover a region change.
                changeAddressProvincesCitiesUI("$province / $city / $area")
            })
            .setTitleText("城市选择")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .setContentTextSize(20)
            .build<Any>().apply {
                setPicker(viewModel!!.getProvinceList(), viewModel!!.getCityList(), viewModel!!.getAreaList())
            }
    }

    override fun getLayoutId(): Int = R.layout.activity_address_editor2

    override fun initVariableId(): Int = BR.editViewModel

    override fun getData(intent: Intent) {
        currentType = intent.getIntExtra(S_TYPE,S_TYPE_ADDRESS)
        if(currentType == S_TYPE_ADDRESS){
            addressBean = intent.getSerializableExtra(S_ADDRESS_INFO) as AddressBean?
        }else if(currentType == S_TYPE_CARD){
            bankCardBean = intent.getSerializableExtra(S_CARD_INFO) as BankCardBean?
        }
    }

    override fun initBindingViews() {
        if(currentType == S_TYPE_ADDRESS){
            // The title depends only on whether a bean was passed; the header's back action closes
            // the screen.
            binding!!.hnv.setHead(if(addressBean!=null) "编辑地址" else "新增地址"){
                finish()
            }
            // Pushes the passed address, or null for a new one, into the view model.
            viewModel!!.addressBeanLiveData.value = addressBean

            // An existing address starts with submit enabled; a new one starts disabled until the
            // watchers see every field filled.
            if(addressBean!=null){
                binding!!.tvSubmit.btnEnable(true)
            }else{
                binding!!.tvSubmit.btnEnable(false)
            }

            registerAddressEditListener()
            // The block sets province, city and area before it yields the label, so the button
            // check inside changeAddressProvincesCitiesUI sees them. A new address passes an empty
            // string, which shows the gray placeholder.
            changeAddressProvincesCitiesUI(if(addressBean!=null){
                province = addressBean!!.province
                city = addressBean!!.city
                area = addressBean!!.district
                "${addressBean!!.province}" +
                    " / " +
                    "${addressBean!!.city}" +
                    " / " +
                    "${addressBean!!.district}"
            }else "")

            // Only the address section is shown; the card section is hidden.
            binding!!.llAddress.visibility = View.VISIBLE
            binding!!.llCard.visibility = View.GONE

        }else if(currentType == S_TYPE_CARD){
            // Same head setup as the address case, with card titles.
            binding!!.hnv.setHead(if(bankCardBean!=null) "编辑银行卡" else "新增银行卡"){
                finish()
            }
            //初始化按钮是否可点击
            if(bankCardBean!=null){
                binding!!.tvSubmit.btnEnable(true)
            }else{
                binding!!.tvSubmit.btnEnable(false)
            }
            //监听编辑
            registerCardEditListener()

            // Pushes the passed card, or null, into the view model.
            viewModel!!.cardBeanLiveData.value = bankCardBean

            binding!!.llAddress.visibility = View.GONE
            binding!!.llCard.visibility = View.VISIBLE
        }


    }

    /**
     * 卡片编辑监听
     */
    fun registerCardEditListener(){

        // Each card watcher combines its own new text with the other field's, so submit is enabled
        // only while both number and phone are non-empty.
        binding!!.etCardNo.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                if(!TextUtils.isEmpty(binding!!.etCardPhone.text)&&!TextUtils.isEmpty(s.toString()))
                    binding!!.tvSubmit.btnEnable(true)
                else
                    binding!!.tvSubmit.btnEnable(false)
            }
        })

        binding!!.etCardPhone.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                if(!TextUtils.isEmpty(binding!!.etCardNo.text)&&!TextUtils.isEmpty(s.toString()))
                    binding!!.tvSubmit.btnEnable(true)
                else
                    binding!!.tvSubmit.btnEnable(false)

            }
        })
    }

    /**
     * 地址编辑监听
     */
    fun registerAddressEditListener(){
        // Each address watcher combines its own text with the other two fields and the three
        // region values, so a single empty value disables submit.
        binding!!.etAddressUserName.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            override fun afterTextChanged(s: Editable?) {
                if(!TextUtils.isEmpty(binding!!.etAddressPhone.text)&&!TextUtils.isEmpty(binding!!.etAddressStreet.text)
                    &&!TextUtils.isEmpty(s.toString())&&!TextUtils.isEmpty(province)
                    &&!TextUtils.isEmpty(city)&&!TextUtils.isEmpty(area))
                    binding!!.tvSubmit.btnEnable(true)
                else
                    binding!!.tvSubmit.btnEnable(false)

            }
        })

        binding!!.etAddressPhone.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            override fun afterTextChanged(s: Editable?) {
                if(!TextUtils.isEmpty(binding!!.etAddressUserName.text)&&!TextUtils.isEmpty(binding!!.etAddressStreet.text)
                    &&!TextUtils.isEmpty(s.toString())&&!TextUtils.isEmpty(province)
                    &&!TextUtils.isEmpty(city)&&!TextUtils.isEmpty(area))
                    binding!!.tvSubmit.btnEnable(true)
                else
                    binding!!.tvSubmit.btnEnable(false)
            }
        })

        binding!!.etAddressStreet.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            override fun afterTextChanged(s: Editable?) {
                if(!TextUtils.isEmpty(binding!!.etAddressPhone.text)&&!TextUtils.isEmpty(binding!!.etAddressUserName.text)
                    &&!TextUtils.isEmpty(s.toString())&&!TextUtils.isEmpty(province)
                    &&!TextUtils.isEmpty(city)&&!TextUtils.isEmpty(area))
                    binding!!.tvSubmit.btnEnable(true)
                else
                    binding!!.tvSubmit.btnEnable(false)
            }

        })
    }

    override fun registerVmEvent() {
        // Save requests are validated before anything is sent. For an address the existing bean
        // goes along with the new values. For a card only the number and phone are passed, not
        // bankCardBean.
        viewModel!!.saveEvent.observe(this,{
            if(currentType == S_TYPE_ADDRESS){
                if(checkAddressData())
                    viewModel!!.saveOrUpdateAddress(addressBean,binding!!.etAddressUserName.text.toString(),
                            binding!!.etAddressPhone.text.toString(),province,city,area,
                            binding!!.etAddressStreet.text.toString())
            }else if(currentType == S_TYPE_CARD && checkCardData()){
                viewModel!!.saveOrUpdateBankCard(binding!!.etCardNo.text.toString(),
                        binding!!.etCardPhone.text.toString())
            }
        })

        // Hides the soft keyboard, then shows the picker, building it on first use.
        viewModel!!.selectAddressEvent.observe(this, {
            SoftInputUtil.hideSoftKeyboard(this@AddressAndCardEditorAct)
            mAddressPickerView.show()
        })

        // Returns the saved card under PayActivity.S_SELECT_BANK with RESULT_OK and closes the
        // screen.
        viewModel!!.successBankCardEvent.observe(this, { bankCardBean ->
            val intent = Intent()
            intent.putExtra(PayActivity.S_SELECT_BANK ,bankCardBean as Serializable?)
            setResult(Activity.RESULT_OK,intent)
            finish()
        })

    }

    /**
     * Checks run in the order name, phone, region, street. The first empty one shows its toast and
     * returns false, so only one message appears per save.
     */
    private fun checkAddressData():Boolean{
        if(TextUtils.isEmpty(binding!!.etAddressUserName.text.toString())){
            ToastUtil.showCenterShortToast("请输入收件人")
            return false
        }
        if(TextUtils.isEmpty(binding!!.etAddressPhone.text.toString())){
            ToastUtil.showCenterShortToast("请输入联系电话")
            return false
        }
        if(TextUtils.isEmpty(province)||TextUtils.isEmpty(city)||TextUtils.isEmpty(area)){
            ToastUtil.showCenterShortToast("请选择所在地区")
            return false
        }

        if(TextUtils.isEmpty(binding!!.etAddressStreet.text.toString())){
            ToastUtil.showCenterShortToast("请输入详细地址")
            return false
        }
        return true
    }

    private fun checkCardData() :Boolean{
        if(TextUtils.isEmpty(binding!!.etCardNo.text.toString())){
            ToastUtil.showCenterShortToast("请输入银行卡号")
            return false
        }
        // A number containing an asterisk, such as 6222****1234, is rejected, so the field must
        // hold the full digits.
        if(binding!!.etCardNo.text.toString().contains("*")){
            ToastUtil.showCenterShortToast("请输入正确的银行卡号")
            return false
        }
        // The reserved phone is checked only after the number passes both checks above.
        if(TextUtils.isEmpty(binding!!.etCardPhone.text.toString())){
            ToastUtil.showCenterShortToast("请输入预留电话")
            return false
        }
        return true
    }
    //修改选择的地点的颜色(没有值时是灰色),并刷新提交按钮状态
    private fun changeAddressProvincesCitiesUI(content:String) {
        // An empty label restores the gray placeholder and leaves the button state alone. A
        // non-empty label turns white and recomputes submit from all three fields and the three
        // region values.
        if(TextUtils.isEmpty(content)){
            binding!!.tvAddressProvincesCities.apply {
                text = "省 / 市 / 区"
                setTextColor(ContextCompat.getColor(App.appContext,R.color.text_color_828282))
            }
        }else{
            binding!!.tvAddressProvincesCities.apply {
                text = content
                setTextColor(ContextCompat.getColor(App.appContext,R.color.text_color_FFFFFF))
            }
           if(TextUtils.isEmpty(binding!!.etAddressPhone.text)||
                TextUtils.isEmpty(binding!!.etAddressStreet.text)||
                TextUtils.isEmpty(binding!!.etAddressUserName.text)||
                TextUtils.isEmpty(province)||
                TextUtils.isEmpty(city)||
                TextUtils.isEmpty(area))
                binding!!.tvSubmit.btnEnable(false)

            else
                binding!!.tvSubmit.btnEnable(true)
        }
    }
}
