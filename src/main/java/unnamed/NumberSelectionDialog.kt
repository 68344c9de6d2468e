/*
 * Shows a dialog that lists one contact's phone numbers, lets the user select some, and hands the
 * selection to the hosting activity. newInstance packs the name, the number list and a mode flag
 * into the arguments. onCreate unpacks them, fills the adapter and casts the activity to the send
 * listener, so the host must implement that interface. onViewCreated binds the name view, the list
 * and three buttons. Send collects the selected numbers from the adapter and routes them by the
 * mode flag, while cancel and close only dismiss.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R

class NumberSelectionDialog : BaseDialogFragment() {

    private lateinit var cancelBtn: TextView
    private lateinit var sendBtn : TextView
    lateinit var clrBtn : ImageView

    private lateinit var numbersListView: RecyclerView

    var listener: OnContactSendListener? = null
    var adapter: SelectablePhoneNumberAdapter? = null
    var contactName: String? = null
    var contacts: ArrayList<PhoneNumber>? = null
    var multiSelect: Boolean? = null
    var contactNameView: TextView? = null
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    companion object {
        // The keys written here must match the ones read back in onCreate; the number list travels
        // as a Serializable.
        fun newInstance(param1: String, param2: ArrayList<PhoneNumber>, multiSelect: Boolean) =
            NumberSelectionDialog().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putSerializable("param2", param2)
                    putBoolean("param3", multiSelect)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            contactName = it.getString("param1")
            // Without arguments, contacts stays null and the non-null assertion on setItems below
            // throws, so the dialog has to be built through newInstance.
            contacts = it.getSerializable("param2") as ArrayList<PhoneNumber>
            multiSelect = it.getBoolean("param3")
        }
        adapter = SelectablePhoneNumberAdapter()
        adapter?.setItems(contacts!!)

        // Throws ClassCastException when the host activity does not implement
        // OnContactSendListener.
        listener = activity as OnContactSendListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_number_selection_dialog, container, false)
        // With a transparent window background, only the inflated layout's own drawing is visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view
    }

    override fun onResume() {
        super.onResume()
        // The window is resized here, after it exists, to full width with height following the
        // content.
        val params = dialog!!.window!!.attributes

        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT

        dialog!!.window!!.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contactNameView = view.findViewById(ViewIds.contact_name)
        contactNameView?.text = contactName
        cancelBtn = view.findViewById(ViewIds.cancel_button)
        clrBtn = view.findViewById(ViewIds.textclose)
        sendBtn = view.findViewById(ViewIds.send_button)
        numbersListView = view.findViewById(ViewIds.phone_numbers_list_view)
        numbersListView.adapter = adapter
        cancelBtn.setOnClickListener {
            onCancelClick(it)
        }
        clrBtn.setOnClickListener {
            onCloseClick(it)
        }
        sendBtn.setOnClickListener {
            onSendClick(it)
        }
    }

    fun onCancelClick(view: View) {
        dismiss()
    }

    fun onCloseClick(view: View) {
        dismiss()
    }

    fun onSendClick(view: View) {
        // An empty selection shows a toast and leaves the dialog open; only a non-empty one is
        // delivered and dismisses.
        val selectedNumbers = getSelectedContacts()
        if(selectedNumbers.isNotEmpty()) {
            // A false flag delivers through onContactsSelected and a true flag through
            // onMultiContactsSelected; a null flag throws here.
            if(!multiSelect!!) {
                listener?.onContactsSelected(selectedNumbers)
            } else {
                listener?.onMultiContactsSelected(selectedNumbers)
            }
            dismiss()
        } else {
            Toast.makeText(requireContext(), view.resources.getString(R.string.select_one_phone_number), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds a new list of the adapter items whose isSelected() is true, in adapter order; it
     * stays empty when there is no adapter.
     */
    fun getSelectedContacts(): ArrayList<PhoneNumber> {
        val selectedNumbers: ArrayList<PhoneNumber> = arrayListOf()
        val selectablePNList = adapter?.getItems()
        selectablePNList?.let {
            for (selectableNumber in it) {
                if(selectableNumber.isSelected()) selectedNumbers.add(selectableNumber)
            }
        }
        return selectedNumbers
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached views together with the view hierarchy so that none outlive it.
        clearViewCache()
    }
}
