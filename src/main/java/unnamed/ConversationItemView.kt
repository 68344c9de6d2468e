package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import javax.inject.Inject

/**
 * A conversation row view that reads its conversation from the repository the graph injects.
 */
class ConversationItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    @Inject
    lateinit var conversationRepository: ConversationApi

    init {
        if (!isInEditMode) {
            ComponentHolder.component.inject(this)
        }
    }
}
