/*
 * Screen controller for a thread's info page. It hands itself to a component on creation, binds
 * InfoPresenter on attach, and turns each presenter state into view updates through render. User
 * actions flow back as streams: name, delete and block clicks come straight from views via RxView,
 * while name edits and delete confirmations pass through dialogs that push into private subjects.
 * Those subjects are exposed by getNameChanges and getDeleteRequests. rootView must exist before
 * onViewCreated, render or the click getters run, since they dereference it with !!.
 */
package unnamed

import android.text.InputFilter
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.messages.views.CustomEditText
import com.galsavik.messages.messages.views.PreferenceView
import javax.inject.Inject

class SmsInfoController(
    val threadId: Long = 0L
) : BaseController<PresenterContract, InfoState, InfoPresenter>(), PresenterContract {

    @Inject
    lateinit var presenter: InfoPresenter
    var headerAdapter: IntentNavigator? = null
    @Inject
    lateinit var recipientAdapter: RecipientListAdapter
    var layoutHelper: GridSpacingItemDecoration? = null

    private val nameSubject: EventSubject<String> = PublishEventSubject.create()   // name change
    private val deleteSubject: EventSubject<UnitValue> = PublishEventSubject.create()  // delete confirmations

    init {
        // The component built here receives this controller, and the @Inject fields must be filled
        // before createPresenter or onAttach read them, because lateinit fields throw when read
        // unset.
        ComponentHolder.component.builder.withConfig(ControllerIdHolder(this)).build().onEvent(this)
        layoutRes = R.layout.sms_info_controller
    }

    override fun createPresenter(): InfoPresenter {
        return presenter
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.bindIntents(this)
        setTitleRes(R.string.info_title)
        setActionBarVisible(true)
    }

    override fun onViewCreated() {
        // Layout-change animation is only turned on 100 ms later, so changes made before then are
        // laid out without animation.
        rootView!!.findViewById<LinearLayout>(ViewIds.items).postDelayed(
            { showItemsLayout() }, 100L
        )
        rootView!!.findViewById<RecyclerView>(ViewIds.recipients)
            .setAdapter(recipientAdapter) // setup recipients
        // The theme emitted by colorChanges is ignored; showRecipients only calls refreshViews on
        // the recipient list.
        themeActivity?.colorChanges?.subscribe { showRecipients(it) } // color update
    }

    private fun showItemsLayout() {
        rootView?.findViewById<LinearLayout>(ViewIds.items)?.let { it.setAnimateLayoutChanges(true) }
    }

    override fun render(state: InfoState) {
        // On an error state the activity is finished and none of the state's other fields are
        // applied.
        if (state.hasError) {
            activity?.finish() // close if error
            return
        }

        // The thread id goes to the activity's threadIds stream and to the adapter before the
        // adapter's data is replaced.
        themeActivity?.threadIds?.onNext(state.threadId)
        recipientAdapter.onItemIdChanged(state.threadId)
        recipientAdapter.updateData(state.recipients)  // update list

        val name: PreferenceView = rootView!!.findViewById(ViewIds.name)
        // The name row shows only for two or more recipients, with a null list counted as zero, so
        // a single recipient hides it.
        name.setVisible((state.recipients?.size ?: 0) >= 2)
        rootView!!.findViewById<PreferenceView>(ViewIds.name).setSummary(state.name)  // set summary
    }

    private fun showRecipients(theme: ThemeManager.Theme) {
        val recipients = rootView?.findViewById<RecyclerView>(ViewIds.recipients)
        recipients?.let { it.refreshViews() }
    }

    override fun getNameChanges(): EventStream<String> {
        return nameSubject // return name changes
    }

    /**
     * Each call creates a new click stream bound to the current name view.
     */
    override fun getNameClicks(): EventStream<*> {
        val name: PreferenceView = rootView!!.findViewById(ViewIds.name)
        return RxView.clicks(name)
    }

    override fun showNameEditor(name: String) {
        activity!!.let { contextHelper ->
            val customEditText = CustomEditText(contextHelper)
            // 8 dp converted to pixels, so the field gets 24 dp padding on each side and 8 dp at
            // top and bottom.
            val padding: Int = activity!!.let { context ->
                DisplayUtils.dpToPx(8, context)
            }
            customEditText.setPadding(padding * 3, padding, padding * 3, padding)
            customEditText.setSingleLine(true)
            customEditText.setHint(R.string.info_name_hint)
            customEditText.setText(name)
            customEditText.setHintTextColor(
                customEditText.context.resolveThemeAttrColor(android.R.attr.textColorTertiary)
            )
            customEditText.setTextColor(
                customEditText.context.resolveThemeAttrColor(android.R.attr.textColorPrimary)
            )
            // Input is capped at 30 characters, and the field is drawn without a background.
            customEditText.setFilters(arrayOf(InputFilter.LengthFilter(30)))
            customEditText.setBackground(null)

            activity!!.let {
                AlertDialog.Builder(it).setTitle(R.string.info_name)
                    .setView(customEditText)
                    .setPositiveButton(R.string.button_save) { _, _ -> onNameSaved(customEditText) }
                    .setNegativeButton(R.string.button_cancel, null)
                    .show()
            }
        }
    }

    override fun showDeleteDialog() {
        activity!!.let {
            AlertDialog.Builder(it).setTitle(R.string.dialog_delete_title)
                .setMessage(resources?.getQuantityString(R.plurals.dialog_delete_message, 1))
                .setPositiveButton(R.string.button_delete) { _, _ -> onDeleteConfirmed() }
                .setNegativeButton(R.string.button_cancel, null)
                .show()
        }
    }


    private fun onNameSaved(editText: CustomEditText) {
        // The raw text is emitted as typed, possibly empty, with no trimming or checks here.
        nameSubject.onNext(editText.text.toString())
    }

    override fun getDeleteClicks(): EventStream<*> {
        val delete: PreferenceView = rootView!!.findViewById(ViewIds.delete) // delete
        return RxView.clicks(delete)
    }

    override fun getBlockClicks(): EventStream<*> {
        return RxView.clicks(rootView!!.findViewById<PreferenceView>(ViewIds.block))
    }

    private fun onDeleteConfirmed() {
        deleteSubject.onNext(UnitValue)
    }

    override fun getDeleteRequests(): EventStream<*> {
        return deleteSubject
    }
}
