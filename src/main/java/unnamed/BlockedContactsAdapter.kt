/*
 * Shows blocked conversations in a RecyclerView, one row each with a title, a secondary line, an
 * avatar and an unblock button. onCreateViewHolder inflates a row, and ViewHolder fetches its
 * views once. onBindViewHolder fills the row from the shared dataSet list. An unblock click
 * removes that entry from dataSet, notifies the adapter, sends the removed id to the listener
 * given through setUnblockListener, and reports a screen event to the hosting SettingsActivity.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galsavik.messages.R
import com.galsavik.messages.messages.settings.SettingsActivity
import com.galsavik.messages.messages.views.ContactPhotoView
import com.galsavik.messages.util.EventTracker2

class BlockedContactsAdapter(
        aDataSet: ArrayList<Conversation>,
        private val context: Context
    ) : RecyclerView.Adapter<BlockedContactsAdapter.ViewHolder>() {
        /**
         * Keeps the caller's list itself rather than a copy, so unblock removals change that same
         * list.
         */
        private var dataSet: ArrayList<Conversation>? = aDataSet
        /**
         * Stays null until setUnblockListener is called; while it is null, clicks still remove the
         * row but report no ids.
         */
        private var unblockListener: UnblockListener? = null

        /**
         * Provide a reference to the type of views that you are using (custom ViewHolder)
         */
        class ViewHolder    /**
         * Constructor
         *
         * @param itemView [View]
         */
            (itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val binding: SettingsBlockedContactsListItemBinding = SettingsBlockedContactsListItemBinding.bind(itemView)
            lateinit var mPrimaryTextView: TextView
            lateinit var mSecondaryTextView: TextView
            lateinit var mUnblockButton: Button
            lateinit var mBlockedAvatar: com.galsavik.messages.messages.views.ContactPhotoView

            init {
                mPrimaryTextView = binding.nameTextView
                mSecondaryTextView = binding.phoneNumberTextView
                mUnblockButton = binding.unblockButton
                mBlockedAvatar = binding.blockedAvatar
            }
        }

        /**
         * Create new views (invoked by the layout manager)
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Create a new view.
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.settings_blocked_contacts_list_item, parent, false)
            return ViewHolder(v)
        }

        /**
         * Replace the contents of a view (invoked by the layout manager)
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Set text on the view with the data element at this position in the data set
            if (dataSet != null) {
                val conversation = dataSet!![position]
                // Archived conversations get a fixed string and a photo loaded from subtitle; the
                // others need at least one recipient, or the index and !! throw.
                if (conversation.isArchived) {
                    holder.mSecondaryTextView.text = context.getText(R.string.bots_tabs)
                    if (conversation.subtitle != null) {
                        holder.mBlockedAvatar.loadPhoto(conversation.subtitle!!)
                    }
                } else {
                    holder.mSecondaryTextView.text = conversation.recipients[0]!!.address
                    holder.mBlockedAvatar.setContact(conversation.recipients[0])
                }
                holder.mPrimaryTextView.text = conversation.title
                // With no recipients, no contact or an empty lookup key, the secondary line is
                // hidden, whatever text was set above.
                val isEmptyLookupKey = conversation.recipients.firstOrNull()?.contact
                        ?.lookupKeyText.isNullOrEmpty()

                if (isEmptyLookupKey) {
                    holder.mSecondaryTextView.visibility = View.GONE
                } else {
                    holder.mSecondaryTextView.visibility = View.VISIBLE
                }

                // position is captured at bind time, so the size check guards against an index
                // left stale by earlier removals. notifyItemRangeChanged rebinds the rows below so
                // that they capture their shifted positions: with 3 rows, unblocking position 1
                // leaves 2 and rebinds from 1.
                holder.mUnblockButton.setOnClickListener {
                    try {
                        if (dataSet!!.size > 0 && position < dataSet!!.size) {
                            val list = ArrayList<Long>()
                            // The id is read before removeAt, so the listener gets the removed
                            // conversation's id in a one-element list.
                            val l = dataSet?.get(position)?.id
                            list.add(l!!)

                            dataSet!!.removeAt(position)
                            notifyItemRemoved(position)
                            notifyItemRangeChanged(position, dataSet!!.size)

                            unblockListener?.execute(list)

                            // The casts require the row's context to be a SettingsActivity; any
                            // other host throws, and the catch below logs it after the row is
                            // already gone.
                            if (conversation.isArchived){
                                (holder.itemView.context as SettingsActivity).onSettingSelected(
                                    EventTracker2.ScreenName.BOT_UNBLOCK.name
                                )
                            }
                            else{
                                (holder.itemView.context as SettingsActivity).onSettingSelected(
                                    EventTracker2.ScreenName.CONTACT_UNBLOCK.name
                                )
                            }
                        }
                    } catch (e: Exception) {
                        RcsRegistrationManager.error() {
                            "Unblock click error-" + e.message
                        }
                    }
                }
            }
        }

        /**
         * Sets the use case run with the ids of unblocked conversations
         *
         */
        fun setUnblockListener(unblocked: UnblockListener) {
            unblockListener = unblocked
        }

        /**
         * Return the size of your dataSet (invoked by the layout manager)
         */
        override fun getItemCount(): Int {
            AppLogger.debug() {
                "Item count : ${dataSet!!.size}"
            }
            // Throws if dataSet is null; the constructor sets it to a non-null list and nothing
            // here resets it.
            return dataSet!!.size
        }
    }
