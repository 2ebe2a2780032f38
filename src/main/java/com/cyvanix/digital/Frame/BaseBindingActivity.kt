/*
 * Base for screens that pair a data-binding layout with a BaseViewModel subclass. onCreate first
 * works around the Android 8.0 orientation check for translucent or floating themes. It then
 * inflates the layout, obtains the view model, binds it to the layout variable and wires the view
 * model's UI live data to toasts, loading dialogs, navigation and finishing. The subclass hooks
 * initBindingViews and registerVmEvent run only after binding and viewModel are set.
 */
package com.cyvanix.digital.Frame

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyvanix.digital.Bean.LoadingBean
import com.cyvanix.digital.Utils.ToastUtil
import com.noober.background.BackgroundLibrary
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.util.HashMap

abstract class BaseBindingActivity<V:ViewDataBinding,VM:BaseViewModel>:BaseActivity() {

    var binding:V?=null
    var viewModelId=0
    var viewModel:VM?=null

    /** The view model as a function, for the screens that read it so. */
    @JvmName("requireViewModel")
    fun getViewModel(): VM = viewModel!!

    override fun onCreate(savedInstanceState: Bundle?) {
        //当系统为8.0时，禁止在主题不透明(有windowIsTransclucent或者windowIsFloating)的Activity的方向可知性
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                fixOrientation(this)
            }
        }
        super.onCreate(savedInstanceState)
        BackgroundLibrary.inject(this)
        initViewDataBinding(savedInstanceState)
        registerUIChangeLiveDataCallBack()
        initBindingViews()
        registerVmEvent()
    }


    open fun fixOrientation(activity: Activity) {
        try {
            // Writes straight into the activity's private ActivityInfo through reflection; if the
            // field is missing or inaccessible, the exception is swallowed and the requested
            // orientation stays as it was.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val activityInfo: ActivityInfo = field.get(activity) as ActivityInfo
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } catch (e: Exception) {

        }
    }

    open fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        try {
            // Reads the platform's internal Window attribute array and asks the hidden static
            // ActivityInfo.isTranslucentOrFloating about this activity's theme; any reflection
            // failure leaves the result false, so fixOrientation is then skipped.
            val styleableRes = Class.forName("com.android.internal.R\$styleable")
                .getField("Window")[null] as IntArray
            val ta: TypedArray = obtainStyledAttributes(styleableRes)
            val m: Method = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            m.setAccessible(true)
            isTranslucentOrFloating = m.invoke(null, ta) as Boolean
            m.setAccessible(false)
        } catch (e: Exception) {

        }
        return isTranslucentOrFloating
    }

    protected abstract fun registerVmEvent()

    protected abstract fun initBindingViews()

    override fun initView() {
    }
    protected abstract fun initVariableId():Int

    /**
     * Returning null, the default, makes initViewDataBinding derive the view model class by
     * reflection; overriding lets a subclass hand over its own instance.
     */
    protected open  fun initViewModel():VM?=null

    private fun initViewDataBinding(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView<V>(this, getLayoutId())
        viewModelId = initVariableId()
        viewModel = initViewModel()
        if (viewModel == null) {
            val modelClass: Class<*>
            // For class Home : BaseBindingActivity<ActivityHomeBinding, HomeViewModel>,
            // actualTypeArguments is [ActivityHomeBinding, HomeViewModel], so index 1 picks
            // HomeViewModel; this works only when the concrete subclass itself names both type
            // arguments, otherwise BaseViewModel is used.
            val type = javaClass.genericSuperclass
            modelClass = if (type is ParameterizedType) {
                type.actualTypeArguments[1] as Class<*>
            } else {
                BaseViewModel::class.java
            }
            viewModel = createViewModel(this, modelClass as Class<VM>)
        }
        // The view model is stored under the id from initVariableId, which must match a variable
        // declared in the layout for the bindings to see it.
        binding!!.setVariable(viewModelId, viewModel)
        lifecycle.addObserver(viewModel!!)
        //让ViewModel拥有View的生命周期感应
        binding!!.lifecycleOwner = this
    }


    //注册ViewModel与View的契约UI回调事件
    private fun registerUIChangeLiveDataCallBack() {
        //弹出提示
        viewModel?.getUiLiveData()?.getToast()?.observe(this
        ) { t -> ToastUtil.showCenterShortToast(t.toString()) }

        //加载对话框显示
        viewModel?.getUiLiveData()?.getShowLoadingDialog()?.observe(this
        ) { params ->
            if(params is LoadingBean) {
                showLoadingDialog(params.cancelable, params.msg)
            }
        }

        //加载对话框消失
        viewModel?.getUiLiveData()?.getDismissDialog()?.observe(this
        ) { dismissLoadingDialog() }
        //跳入新页面
        viewModel?.getUiLiveData()?.getStartActivity()?.observe(this
        ) { params ->
            if (params !is HashMap<*,*>) return@observe
            // CLASS must be present for the cast to succeed; BUNDLE and REQUEST_CODE are optional
            // and default to null and 0.
            val map: HashMap<*,*> = params
            val clz= map[BaseViewModel.ParameterField.CLASS] as Class<*>
            val bundle = if (map[BaseViewModel.ParameterField.BUNDLE]!=null) map[BaseViewModel.ParameterField.BUNDLE] as Bundle else null
            val requestCode =if (map[BaseViewModel.ParameterField.REQUEST_CODE]!=null) (map[BaseViewModel.ParameterField.REQUEST_CODE] as Int) else 0
            startActivity(clz, bundle, requestCode)
        }
        //关闭界面
        viewModel?.getUiLiveData()?.getFinishActivity()?.observe(this
        ) { finish() }

    }


    /**
     * Uses this activity as the ViewModelStoreOwner, so a recreated activity gets back the same
     * instance, while the activity parameter only supplies the Application for the factory.
     */
    open fun <T : ViewModel> createViewModel(activity: FragmentActivity, cls: Class<T>): T {

        return ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application)
        )[cls]
    }
}
