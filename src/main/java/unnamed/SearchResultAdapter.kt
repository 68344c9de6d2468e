/*
 * Binds search results into rows. Each row gets a highlighted title, an avatar, and either a date
 * with a snippet or a message snippet trimmed around the query, and a row that starts a group also
 * shows a section header. The diff callbacks compare conversation ids, plus the query and exact
 * message count for identity, or only whether any messages matched for contents.
 * onCreateViewHolder attaches a click handler that looks up the row's current item and passes it
 * to the listener set through setOnItemClickListener; a click made before any listener is set does
 * nothing.
 */
package unnamed

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.Group

import com.galsavik.messages.R
import com.galsavik.messages.messages.views.ContactPhotoView
import com.galsavik.messages.messages.views.CustomTextView

class SearchResultAdapter(private val context: Context, private val colors: ThemeManager, private val dateFormatter: DateFormatter) : DiffListAdapter<SearchResult>() {
    private var onItemClickListener: ValueMapper<in SearchResult, UnitValue>? = null

    init {
        val theme = colors.theme
        theme.getHighlight()
    }

    /**
     * Two results are the same item only when the query, conversation id and message count all
     * match; two results with no conversation count as the same id.
     */
    override fun areItemsTheSame(old: SearchResult, new: SearchResult): Boolean {
        return if (old.query == new.query) {
            val oldConversation = old.conversation
            val oldId: Long? = oldConversation?.id
            val newConversation = new.conversation
            oldId == newConversation?.id && old.messages == new.messages
        } else false
    }

    /**
     * Only the presence of messages matters here: 3 versus 5 matched messages counts as unchanged,
     * but 0 versus 2 does not.
     */
    override fun areContentsTheSame(old: SearchResult, new: SearchResult): Boolean {
        val oldConversation = old.conversation
        val oldId: Long? = oldConversation?.id
        val newConversation = new.conversation
        return oldId == newConversation?.id && (old.messages > 0) == (new.messages > 0)
    }

    override fun onBindViewHolder(viewHolder: ContactViewHolder, i: Int) {
        // getOrNull(-1) gives null, so the first row always counts as having no previous row.
        val previous: SearchResult? = getItems().getOrNull(i - 1)
        val item: SearchResult = getItem(i)
        val view: View = viewHolder.itemView
        val query: String = item.query
        val contactCount: Int = item.cont
        val contactSearchResult: Contact? = item.contact
        val conversation: Conversation? = item.conversation
        // Header rules, checked in order: a contacts header where the first contact row follows a
        // row with no contacts; a messages header where messages first appear; a conversations
        // header where a contact-free conversation follows a row without a conversation. Every
        // branch sets the header's visibility explicitly because recycled rows keep the previous
        // state.
        if (contactCount > 0 && (previous?.cont == 0 || previous == null)) {
            view.findViewById<CustomTextView>(ViewIds.resultsTitle)
                .setText(context.getString(R.string.contacts))
            view.findViewById<Group>(ViewIds.resultsHeader).setVisible(true)
            RcsRegistrationManager.getLogger()
            StringBuilder().append("itemcontact----").append(contactSearchResult?.nameText)
        } else if (item.messages > 0 && (previous?.messages == 0 || previous == null)) {
            view.findViewById<CustomTextView>(ViewIds.resultsTitle)
                .setText(context.getString(R.string.messages))
            view.findViewById<Group>(ViewIds.resultsHeader).setVisible(true)
        } else if (previous?.conversation == null && item.cont == 0) {
            if (conversation != null) {
                view.findViewById<CustomTextView>(ViewIds.resultsTitle)
                    .setText(context.getString(R.string.conversations))
                view.findViewById<Group>(ViewIds.resultsHeader).setVisible(true)
            } else {
                view.findViewById<Group>(ViewIds.resultsHeader).setVisible(false)
            }
        } else {
            view.findViewById<Group>(ViewIds.resultsHeader).setVisible(false)
        }
        // A contact's name takes precedence over the conversation title.
        val title = if (contactSearchResult != null) contactSearchResult.nameText else conversation?.title.toString()
        highlightMatches(title, query, view)
        // A conversation with recipients takes precedence over a contact. Archived conversations
        // pass the title to setContactOther; all others use the first recipient.
        if (conversation != null && conversation.recipients.size > 0) {
            view.findViewById<ImageView>(ViewIds.bot_icon).setVisibility(View.GONE)
            val archived = conversation.isArchived
            if (archived) {
                view.findViewById<ContactPhotoView>(ViewIds.avatars)
                    .setContactOther(title)
            } else {
                view.findViewById<ContactPhotoView>(ViewIds.avatars).setContact(conversation
                        .recipients.get(0))
            }
        } else if (contactSearchResult != null && contactCount > 0) {
            view.findViewById<ContactPhotoView>(ViewIds.avatars).setContact(contactSearchResult)
            if (contactSearchResult.isFavoriteFlag) {
                view.findViewById<ImageView>(ViewIds.bot_icon).setVisibility(View.VISIBLE)
                val str = contactSearchResult.descriptionText
                if (str != null) {
                    view.findViewById<ContactPhotoView>(ViewIds.avatars).loadPhoto(str)
                }
            } else {
                view.findViewById<ImageView>(ViewIds.bot_icon).setVisibility(View.GONE)
            }
        }
        // Contact rows and rows without matched messages show a number or a date. Otherwise the
        // snippet shows the matched message text.
        if (item.messages == 0 || item.cont > 0) {
            if (contactSearchResult != null) {
                view.findViewById<CustomTextView>(ViewIds.snippet)
                    .setText(contactSearchResult.numbersList
                        .get(0)?.address)
                view.findViewById<CustomTextView>(ViewIds.date).setVisible(false)
            } else {
                view.findViewById<CustomTextView>(ViewIds.date).setVisible(true)
                view.findViewById<CustomTextView>(ViewIds.date).setText(
                    if (conversation != null) dateFormatter.formatDate(conversation.date) else null)
                // A pending conversation's snippet is wrapped in the sender format string. With no
                // conversation, isPending is null and the snippet is empty.
                view.findViewById<CustomTextView>(ViewIds.snippet).setText(
                    when (conversation?.isPending) {
                        true -> context.getString(R.string.sender, conversation!!.snippet)
                        false -> conversation!!.snippet
                        else -> ""
                    }
                )
            }
        } else {
            view.findViewById<CustomTextView>(ViewIds.date).setVisible(false)

            var snippet: String? = item.snippet
            // Worked example: the snippet "Your order number 4521 has shipped" with query "4521"
            // matches at 18. Since 18 > 10, the text is cut from 8 to "er number 4521 has shipped"
            // and the match moves to 10, leaving exactly ten characters before it. A match at 10
            // or less keeps the whole snippet.
            var matchPosition: Number? = if (snippet != null) snippet.indexOf(query, ignoreCase = true) else null
            if (matchPosition == null) {
                matchPosition = -1
            }

            if (matchPosition.toInt() >= 0) {
                if (matchPosition.toInt() > 10) {
                    // Keep only the text shortly before the match
                    snippet = if (snippet != null) snippet.substring(matchPosition.toInt() - 10, snippet.length) else null
                    matchPosition = if (snippet != null) snippet.indexOf(query, ignoreCase = true) else null
                }
                val spannable = SpannableString(snippet)
                // The bounds check keeps setSpan from getting an end offset past the text length.
                if (matchPosition != null && matchPosition.toInt() >= 0 && matchPosition.toInt() + query.length <= spannable.length) {
                    spannable.setSpan(
                        BackgroundColorSpan(
                            view
                                .getResources()
                                .getColor(R.color.search_text_highlight_color)
                        ),
                        matchPosition.toInt(),
                        matchPosition.toInt() + query.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                view.findViewById<CustomTextView>(ViewIds.snippet).setText(spannable)
            } else {
                // Without a match in the snippet, the row shows the message_content string
                // formatted with the number of matched messages.
                view.findViewById<CustomTextView>(ViewIds.snippet)
                    .setText(context.getString(R.string.message_content, item.messages))
            }

        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ContactViewHolder {
        val inflate = LayoutInflater.from(viewGroup.context).inflate(R.layout.search_list_item,
            viewGroup, false)
        val holder = ContactViewHolder(inflate)
        // The click handler reads the holder's position at click time, so it still gets the right
        // item after rows move.
        inflate.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                notifyItemClicked(holder)
            }
        })
        return holder
    }

    public fun setOnItemClickListener(onItemClickListener: ValueMapper<in SearchResult, UnitValue>?) {
        this.onItemClickListener = onItemClickListener
    }

    private fun notifyItemClicked(viewHolder: ContactViewHolder) {
        val listener = onItemClickListener
        val position = viewHolder.getAdapterPosition()
        // A negative position means the holder is no longer bound to an item, so the click is
        // dropped.
        if (position < 0) return
        listener?.map2(getItem(position))
    }

    /**
     * Highlights every non-overlapping, case-insensitive occurrence of the query in the title by
     * starting each search just after the previous match. For example, "a" in "Anna" is marked at
     * 0 and 3, and "an" in "anna" only at 0, because the next search starts at 2.
     */
    private fun highlightMatches(str: String?, query: String, view: View) {
        val spannable = SpannableString(str)
        var indexOf = spannable.indexOf(query, ignoreCase = true)
        while (indexOf >= 0) {
            spannable.setSpan(
                BackgroundColorSpan(
                    view
                        .getResources()
                        .getColor(R.color.search_text_highlight_color, view.getResources().newTheme())
                ), indexOf, indexOf + query.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            indexOf = spannable.indexOf(query, indexOf + query.length, true)
        }
        view.findViewById<CustomTextView>(ViewIds.title).setText(spannable)
    }
}
