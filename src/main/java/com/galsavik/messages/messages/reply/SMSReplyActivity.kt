package com.galsavik.messages.messages.reply

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageThemeActivity
import com.galsavik.messages.parser.RMR
import androidx.lifecycle.ViewModelProvider
import dagger.android.AndroidInjection
import javax.inject.Inject
import unnamed.MessageItemBinder
import unnamed.RealmRepository
import unnamed.SmsReplyViewModel

/**
 * Quick-reply screen opened from a message notification (extras "threadId" and the SIM, RMR.simSlotKey):
 * the thread with its last message, and a field whose text is sent as the notification's inline reply sends it.
 */
class SMSReplyActivity : JioMessageThemeActivity() {

    @Inject lateinit var messageItemBinder: MessageItemBinder
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sms_reply_activity)
        val viewModel = ViewModelProvider(this, viewModelFactory).get(SmsReplyViewModel::class.java)
        title = viewModel.conversation?.title
        // Newest message at the bottom, as the conversation screen shows it
        val messages = findViewById<RecyclerView>(R.id.messageList)
        messages.layoutManager = LinearLayoutManager(this).apply { reverseLayout = true }
        messages.adapter = messageItemBinder
        messageItemBinder.updateData(RealmRepository.getMessagesByThreadSorted(intent.getLongExtra("threadId", 0)))
        val message = findViewById<EditText>(R.id.message)
        findViewById<View>(R.id.send).setOnClickListener {
            val body = message.text.toString()
            if (body.isNotEmpty()) viewModel.send(body, intent.getIntExtra(RMR.simSlotKey(), -1)) { runOnUiThread { finish() } }
        }
    }
}
