/*
 * Carries UI requests from a ViewModel to its screen as events: a toast, showing and dismissing a
 * loading dialog, starting an activity and finishing. UILiveData holds one lazily created
 * SingleLiveEvent per request. The show, dismiss, start and finish methods post to these events
 * only after getUiLiveData() has created the holder, and return silently before that. Clicks pass
 * through onClick, which filters them with AntiShakeUtils and canClick before calling
 * onSingleClick. The lifecycle callbacks are empty hooks for subclasses.
 */
package com.cyvanix.digital.Frame

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.cyvanix.digital.Bean.LoadingBean
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.AntiShakeUtils
import java.util.HashMap

open class BaseViewModel(application: Application) : AndroidViewModel(application), IBaseViewModel {
    /**
     * Stays null until getUiLiveData() is first called. While it is null, every posting method
     * below returns early, so events raised before the screen fetches the holder are dropped, not
     * queued.
     */
    private var uiLiveDataField: UILiveData? = null
    /**
     * 封装一个管理UI相关的事件
     */
    class UILiveData : SingleLiveEvent<Any>() {
        private var toastEvent: SingleLiveEvent<Any>? = null
        private var showLoadingDialogEvent: SingleLiveEvent<Any>? = null
        private var dismissDialogEvent: SingleLiveEvent<Any>? = null
        private var startActivityEvent: SingleLiveEvent<Any>? = null
        private var finishActivityEvent: SingleLiveEvent<Any>? = null

        fun getToast(): SingleLiveEvent<Any> {
            toastEvent = createLiveData(toastEvent)
            return toastEvent!!
        }

        fun getShowLoadingDialog(): SingleLiveEvent<Any> {
            showLoadingDialogEvent = createLiveData(showLoadingDialogEvent)
            return showLoadingDialogEvent!!
        }

        fun getDismissDialog(): SingleLiveEvent<Any> {
            dismissDialogEvent = createLiveData(dismissDialogEvent)
            return dismissDialogEvent!!
        }

        fun getStartActivity(): SingleLiveEvent<Any> {
            startActivityEvent = createLiveData(startActivityEvent)
            return startActivityEvent!!
        }

        fun getFinishActivity(): SingleLiveEvent<Any> {
            finishActivityEvent = createLiveData(finishActivityEvent)
            return finishActivityEvent!!
        }



        /**
         * Returns the event it was given when there is one, and otherwise a new one. Each getter
         * stores the result back into its field, which is why creation happens only once per
         * event.
         */
        private fun createLiveData(liveData: SingleLiveEvent<Any>?): SingleLiveEvent<Any> {
            var mLiveData = liveData
            if (mLiveData == null) {
                mLiveData = SingleLiveEvent()
            }
            return mLiveData

        }
    }


    /**
     * Keys of the map that startActivity posts. Whoever observes getStartActivity() must read the
     * map with these same keys.
     */
    object ParameterField {
        var CLASS = "CLASS"
        var REQUEST_CODE = "REQUEST_CODE"
        var BUNDLE = "BUNDLE"
    }

    override fun onResume() {
    }

    override fun onCreate() {
    }

    override fun onDestroy() {
    }

    /**
     * A click reaches onSingleClick only when AntiShakeUtils does not flag it as invalid and
     * canClick returns true. Subclasses override onSingleClick to act on a click and canClick to
     * veto it.
     */
    override fun onClick(view: View) {
        if (!AntiShakeUtils.isInvalidClick(view) && canClick(view)) {
            statisticsEvent(view)
            onSingleClick(view)
        }
    }

    /**
     * Reads the view's eventId tag and ignores the result. Any exception from the lookup is
     * printed and swallowed, so click handling goes on.
     */
    private fun statisticsEvent(view: View) {
        try {
            view.getTag(R.id.eventId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onSingleClick(view: View) {

    }

    override fun canClick(view: View): Boolean {
        return true
    }

    override fun onAny(owner: LifecycleOwner?, event: Lifecycle.Event?) {
    }

    override fun onStop() {
    }

    override fun onStart() {
    }

    override fun onPause() {
    }




    fun showToast(title: String) {
        if (uiLiveDataField == null) return
        uiLiveDataField?.getToast()?.postValue(title)
    }

    open fun showLoadingDialog(cancelable: Boolean) {
        showLoadingDialog(cancelable, null)
    }

    open fun showLoadingDialog(cancelable: Boolean, msg: String?) {
        if (uiLiveDataField == null) return
        // A null message becomes an empty string, so the LoadingBean never carries a null message.
        uiLiveDataField?.getShowLoadingDialog()?.postValue(LoadingBean(cancelable,msg?:""))
    }

    open fun dismissLoadingDialog() {
        if (uiLiveDataField == null) return
        // Posts null, so this event carries no payload.
        uiLiveDataField?.getDismissDialog()?.postValue(null)
    }

    /**
     * Forwards with a null bundle, so the posted map has no BUNDLE entry.
     */
    open fun startActivity(c: Class<*>, requestCode: Int = 0) {
       startActivity(c, null, requestCode)
    }

    @JvmOverloads
    open fun startActivity(clz: Class<*>, bundle: Bundle?, requestCode: Int = 0) {
        if (uiLiveDataField == null) return
        val params = HashMap<String, Any>()
        params[ParameterField.CLASS] = clz
        if (bundle != null) {
            params[ParameterField.BUNDLE] = bundle
        }
        params[ParameterField.REQUEST_CODE] = requestCode
        uiLiveDataField?.getStartActivity()?.postValue(params)
    }

    open fun doFinish() {
        if (uiLiveDataField == null) return
        uiLiveDataField?.getFinishActivity()?.postValue(null)
    }


    /**
     * Creates the holder on the first call and returns the same one afterwards. Until this has
     * run, every posting method above does nothing.
     */
    fun getUiLiveData(): UILiveData {
        if (uiLiveDataField == null) {
            uiLiveDataField = UILiveData()
        }
        return uiLiveDataField!!
    }


}
