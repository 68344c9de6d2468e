/*
 * Base for Conductor controllers that work with a presenter. The view is inflated from layoutRes
 * and kept in rootView until the view is destroyed. onViewCreated runs right after inflation, so
 * subclasses can bind to rootView there. The title and action-bar helpers go through the hosting
 * activity and do nothing when it is absent or of another type.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.bluelinelabs.conductor.Controller
import com.galsavik.messages.main.JioMessageThemeActivity

abstract class BaseController<
        ViewContract : MvpView<in State>, State : Any,
        Presenter : MvpPresenter<ViewContract, State>> : Controller() {

    /**
     * Must name a layout resource before the view is created, because every onCreateView inflates
     * it.
     */
    var layoutRes = 0
    open var rootView: View? = null

    fun setTitleRes(titleRes: Int) {
        setTitle(activity?.getString(titleRes))
    }

    fun setTitle(title: CharSequence?) {
        activity?.title = title
    }

    val appCompatActivity: AppCompatActivity?
        get() = activity as? AppCompatActivity

    val themeActivity: JioMessageThemeActivity?
        get() = activity as? JioMessageThemeActivity

    fun setActionBarVisible(visible: Boolean) {
        appCompatActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(visible)
    }
    open fun onViewCreated() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(layoutRes, container, false)
        rootView = view
        onViewCreated()
        return view
    }

    override fun onDestroyView(view: View) {
        rootView = null
    }

    override fun onDestroy() {
        super.onDestroy()

        createPresenter().destroy()
    }

    abstract fun createPresenter(): Presenter
}
