/*
 * Gives fragments the same data-binding and view model setup as the activity base. onCreateView
 * inflates the layout, obtains the view model, binds it and returns the root view. onViewCreated
 * then wires the view model's UI live data and calls the subclass hooks. Observers are tied to
 * viewLifecycleOwner, so they are registered again with each new view and dropped when that view
 * is destroyed, and finish requests close the host activity.
 */
package com.cyvanix.digital.Frame

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyvanix.digital.Bean.LoadingBean
import com.cyvanix.digital.Utils.ToastUtil
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.HashMap

abstract class BaseBindingFragment<V: ViewDataBinding, VM: BaseViewModel> : BaseFragment() {

    var binding:V?=null
    var viewModelId = 0
    var viewModel: VM? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself; inflating from context requires the fragment to be attached.
        binding =  DataBindingUtil.inflate(
            LayoutInflater.from(context),
            getLayoutResource(),
            container,
            false
        );
        viewModelId = initVariableId()
        viewModel = initViewModel()
        if (viewModel == null) {
            val modelClass: Class<*>
            val type: Type = javaClass.genericSuperclass
            modelClass = if (type is ParameterizedType) {
                // Index 1 is the VM type argument, read from the concrete subclass's direct
                // superclass declaration; a subclass that does not name it falls back to
                // BaseViewModel.
                type.actualTypeArguments[1] as Class<*>
            } else {
                BaseViewModel::class.java
            }
            viewModel = createViewModel(this, modelClass as Class<VM>)
        }
        binding!!.setVariable(viewModelId, viewModel)
        lifecycle.addObserver(viewModel!!)
        //让ViewModel拥有View的生命周期感应

        binding!!.setLifecycleOwner(this)
        return binding!!.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so binding and viewModel are set and viewLifecycleOwner exists
        // for the observers.
        registerUIChangeLiveDataCallBack()
        initBindingViews()
        registerVmEvent()
    }

    override fun getFragmentName():String =javaClass.simpleName

    protected abstract fun initBindingViews()

    protected abstract fun initVariableId(): Int
    protected  open fun initViewModel(): VM? = null

    protected abstract fun registerVmEvent()

    private fun registerUIChangeLiveDataCallBack() {
        //弹出提示
        viewModel?.getUiLiveData()?.getToast()?.observe(viewLifecycleOwner
        ) { t -> ToastUtil.showCenterShortToast(t.toString()) }

        //加载对话框显示
        viewModel?.getUiLiveData()?.getShowLoadingDialog()?.observe(viewLifecycleOwner
        ) { params ->
            if(params is LoadingBean){
                showLoadingDialog(params.cancelable,params.msg)
            }
        }

        //加载对话框消失
        viewModel?.getUiLiveData()?.getDismissDialog()?.observe(viewLifecycleOwner
        ) { dismissLoadingDialog() }
        //跳入新页面
        viewModel?.getUiLiveData()?.getStartActivity()?.observe(viewLifecycleOwner
        ) { params ->
            if (params !is HashMap<*, *>) return@observe
            val map: HashMap<*, *> = params
            // Same map contract as the activity: CLASS is required, while BUNDLE and REQUEST_CODE
            // default to null and 0.
            val clz= map[BaseViewModel.ParameterField.CLASS] as Class<*>
            val bundle = if (map[BaseViewModel.ParameterField.BUNDLE]!=null) map[BaseViewModel.ParameterField.BUNDLE] as Bundle else null
            val requestCode =if (map[BaseViewModel.ParameterField.REQUEST_CODE]!=null) (map[BaseViewModel.ParameterField.REQUEST_CODE] as Int) else 0
            startActivity(clz, bundle, requestCode)
        }
        //关闭界面
        viewModel?.getUiLiveData()?.getFinishActivity()?.observe(viewLifecycleOwner
        ) { activity?.finish() }

    }


    /**
     * The provider's owner is this fragment, not the passed fragment's activity, so the view model
     * is scoped to the fragment; the activity is needed only for its Application and must be
     * attached, or the non-null assertion throws.
     */
    open fun <T : ViewModel> createViewModel(fragment: Fragment, cls: Class<T>): T {
        val activity: FragmentActivity = fragment.getActivity()!!
        return ViewModelProvider(this,ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application))[cls]
    }
    override fun init() {}
    override fun loadData() {}

}
