/*
 * Binds one-time-password messages to list rows. Each bind fills in the sender, a description with
 * the code highlighted, a fixed avatar and the received time. It then attaches listeners that
 * delete the message, copy the code to the clipboard or open the thread search. The listeners
 * capture the item that was fetched at bind time, so they act on the message the row showed when
 * it was last bound.
 */
package unnamed

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.messages.views.ContactPhotoView
import com.galsavik.messages.messages.views.CustomTextView
import com.galsavik.messages.util.EventTracker2

class OtpListAdapter(
    private val screenShower: IntentNavigator,
    private val analyticsHelper: EventTracker2
) : BaseMessageAdapter<SmsMessage2>(true) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ContactViewHolder {
        // Every row inflates the same otp_list_item layout, and viewType is ignored.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.otp_list_item, parent, false)
        return ContactViewHolder(itemView)
    }



    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val li = getItem(position)
        val itemView = holder.itemView

        li?.let {
            itemView.findViewById<CustomTextView>(ViewIds.name).text = li.address
        }

        li?.let {
            // When an OTP value exists, the description prefers the owner name. If that name is
            // empty, the text comes from OtpExtractor, which is given the OTP, the hint text and
            // 24. In that case the hint text must not be null, or the non-null assertion throws.
            if (!TextUtils.isEmpty(li.readAutoReply())) {
                var str = li.readOwnerName().toString()
                if (TextUtils.isEmpty(str)) {
                    str = li.readAutoReply()?.let {
                        OtpExtractor
                            .getInstance(itemView.context)
                            .getTextAroundOtp(it, li.readHintText()!!, 24)
                    }.toString()
                }
                // Newlines become spaces and carriage returns are dropped, so a CR LF pair turns
                // into a single space and the description stays on one line.
                str = str.replace("\n", " ").replace("\r", "")
                itemView.findViewById<CustomTextView>(ViewIds.description).text =
                    OtpHighlighter.highlightOtp(str, li.readAutoReply().toString())
            } else {
                // Without an OTP, the raw hint text is shown without highlighting.
                itemView.findViewById<CustomTextView>(ViewIds.description).text =
                    li.readHintText()
            }
            itemView.findViewById<ContactPhotoView>(ViewIds.avatar)
                .loadPhotoResource(R.drawable.ic_otp_bg)
            itemView.findViewById<CustomTextView>(ViewIds.copy_text).text =
                itemView.context.getString(R.string.copy_text)
        }

        li?.let {
            val formattedDate = DateFormatter(itemView.context).formatTimestamp(li.date)
            itemView.findViewById<CustomTextView>(ViewIds.received_time).text = formattedDate
        }
        // Deleting assumes the row's context is a JioMessageActivity, and the cast throws in any
        // other host.
        itemView.findViewById<CustomTextView>(ViewIds.delete_text)
            .setOnClickListener {
                if (li != null) {
                    (itemView.context as JioMessageActivity)
                        .deleteMessages(
                            listOf(
                                li.getId()
                            ), true
                        )
                }
            }
        itemView.findViewById<CustomTextView>(ViewIds.copy_text)
            .setOnClickListener { view ->
                val otp = li?.readAutoReply()
                // Only a non-empty OTP is tracked, copied and confirmed. An empty or missing OTP
                // shows the not-copied toast instead.
                if (!TextUtils.isEmpty(otp)) {
                    RcsRegistrationManager.logTag()
                    "OtpFragmentAdapter getOtp = $otp".toString()
                    analyticsHelper.trackScreenView(EventTracker2.ScreenName.OTP_COPIED_FROM_APP.name)
                    ClipboardHelper.copyToClipboard(itemView.context, otp!!)
                    Toast.makeText(
                        itemView.context,
                        itemView.context.getString(R.string.otp_copied_to_clipboard),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        itemView.context,
                        itemView.context.getString(R.string.otp_not_copied_to_clipboard),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        // Tapping the row opens the thread search with the message's sent time.
        itemView.setOnClickListener {
            if (li != null) {
                screenShower.openThreadSearch(li.readTimeSent())
            }
        }
    }
}
