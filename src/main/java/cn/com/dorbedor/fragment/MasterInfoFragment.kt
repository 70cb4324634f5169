/*
 * Fragment that inflates a master-info layout, binds its annotated view fields through
 * ScreenUtils2 and fills three text views from a MasterInfo given to setData. setData must come
 * after onCreateView, because the lateinit views are only assigned during binding.
 */
package cn.com.dorbedor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.dorbedor.R
import cn.com.dorbedor.binding.BindView
import cn.com.dorbedor.model.MasterInfo
import cn.com.dorbedor.util.ScreenUtils2

class MasterInfoFragment : BaseFragmentKt() {
    companion object {
        fun newInstance(): MasterInfoFragment {
            val f = MasterInfoFragment()
            val args = Bundle()
            // Arguments are an empty Bundle; nothing is read back from them here.
            f.arguments = args
            return f
        }
    }

    @BindView(R.id.tv_master_introduction)
    lateinit var tv_master_introduction: TextView
    @BindView(R.id.tv_master_hobby)
    lateinit var tv_master_hobby: TextView
    @BindView(R.id.tv_master_achievement)
    lateinit var tv_master_achievement: TextView


    @BindView(R.id.layout_introduction)
    lateinit var layout_introduction: LinearLayout
    @BindView(R.id.layout_hobby)
    lateinit var layout_hobby: LinearLayout
    @BindView(R.id.layout_achievement)
    lateinit var layout_achievement: LinearLayout

    lateinit var info: MasterInfo
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Sets ctx only when it is still null; activity!! throws if the fragment is not attached.
        ctx ?: run { ctx = activity!! }
        // A null parent means the root's layout_ attributes from XML are not applied.
        root = View.inflate(activity, R.layout.fragment_master_info, null)
        // binds the @BindView fields to views inside root
        ScreenUtils2.injectViewsByAnnotation(this, root)

        return root
    }

    /**
     * Called before binding, the first text assignment throws
     * UninitializedPropertyAccessException.
     */
    fun setData(info: MasterInfo){
        this.info = info
        tv_master_introduction.text = info.masterIntroduction
        tv_master_hobby.text = info.masterHobby
        tv_master_achievement.text = info.masterAchievement
    }
}
