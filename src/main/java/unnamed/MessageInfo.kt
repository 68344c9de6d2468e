/*
 * Mutable holder of nullable text fields for one message, each exposed through a plain getter and
 * setter pair. Every field starts null, and setters store values unchanged with no validation.
 */
package unnamed

class MessageInfo {
    private var title: String? = null
    private var subtitle: String? = null
    private var url: String? = null
    private var label: String? = null
    private var body: String? = null
    private var footer: String? = null
    private var actionUrl: String? = null

    fun getSubtitle(): String? {
        return subtitle
    }

    fun setSubtitle(subtitle: String?) {
        this.subtitle = subtitle
    }

    fun getTitle(): String? {
        return title
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun getBody(): String? {
        return body
    }

    fun setBody(body: String?) {
        this.body = body
    }

    fun getUrl(): String? {
        return url
    }

    fun getFooter(): String? {
        return footer
    }

    fun getActionUrl(): String? {
        return actionUrl
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    fun getLabel(): String? {
        return label
    }

    fun setFooter(footer: String?) {
        this.footer = footer
    }

    fun setActionUrl(actionUrl: String?) {
        this.actionUrl = actionUrl
    }

    fun setLabel(label: String?) {
        this.label = label
    }

    /**
     * Accepts the value and returns at once without storing it, so nothing passed here changes the
     * object; the two methods below behave the same way.
     */
    fun ignoreHeader(headerId: String?) {
        return
    }

    fun ignoreSubtitle(subTitle: String?) {
        return
    }

    fun ignoreBody(body: String?) {
        return
    }
}
