/*
 * Defers page data loading until the fragment is both visible to the user and has a root view.
 * LoadData runs from onViewCreated when the visibility hint is already true, or from
 * setUserVisibleHint once root is set, and it runs again each time the page becomes visible. The
 * class only reads root and ctx and never assigns them. One Toast is created per fragment and
 * reused for every later message.
 */
package cn.com.dorbedor.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cn.com.dorbedor.base.IToastManager

/**
 * Kotlin 页面 Fragment 的基类：宿主 Activity（ctx）、根布局（root），
 * 页面对用户可见时回调 LoadData() 做延迟加载
 */
abstract class BaseFragmentKt : Fragment(), IToastManager {

    var ctx: FragmentActivity? = null

    @JvmField
    var root: View? = null

    private var toast: Toast? = null

    /**
     * Looks the id up under root, not under the fragment's own view, and throws if root is null or
     * the id is not found.
     */
    fun <T : View> findViewById(id: Int): T = root!!.findViewById<T>(id)!!

    /** 页面对用户可见时调用，子类在此加载数据 */
    open fun LoadData() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (userVisibleHint) {
            LoadData()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before any view exists. In that case nothing loads here, and
        // onViewCreated does the load instead.
        if (isVisibleToUser && root != null) {
            LoadData()
        }
    }

    override fun showToast(text: String?) {
        // Prefers ctx and falls back to activity; with neither available, no toast is shown.
        val context = ctx ?: activity ?: return
        // Only the first call creates the Toast; later calls change the text on the same instance,
        // so repeated calls share one Toast.
        toast?.setText(text) ?: run { toast = Toast.makeText(context, text, Toast.LENGTH_SHORT) }
        toast?.show()
    }

    override fun showToast(resid: Int) {
        showToast(getString(resid))
    }

    override fun cancelToast() {
        toast?.cancel()
    }

    interface IActivityEnabledListener {
        fun onActivityEnabled(kt: BaseFragmentKt, activity: FragmentActivity?)
    }
}
