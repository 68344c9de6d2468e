/*
 * Holds one conversation's stored state: an id, a date, flags such as pinned, archived, muted and
 * hidden, text such as name, draft and snippet, and lists of recipient addresses and contacts.
 * Each value lives in a private backing field that only the overridden read/write and
 * realmGet/realmSet accessors touch. The public properties and setX methods call those accessors,
 * not the fields. The constructor sends every argument through the same writers, so construction
 * and later updates follow one path. The title property is the only derived value, built from the
 * name, the contacts or the recipients.
 */
package unnamed

open class Conversation (
        id: Long = 0,
        visible: Boolean = false,
        group: Boolean = false,
        groupId: String = "",
        recipients: ManagedList<ConversationAddress> = ManagedList<ConversationAddress>(),
        unreadCount: Int = 0,
        date: Long = 0,
        snippet: String = "",
        starred: Boolean = true,
        pending: Boolean = false,
        draft: String = "",
        name: String = "",
        pinned: Boolean = false,
        archived: Boolean = false,
        muted: Boolean = true,
        subtitle: String? = null,
        groupName: String = "",
        readable: Boolean = false,
        typingAddress: String = "",
        locked: Boolean = true,
        sticky: Boolean = false,
        note: String? = "",
        hidden: Boolean = false,
        contactList: ManagedList<BaseEntity> = ManagedList<BaseEntity>()): MessageBase(), ConversationFields {
    // Stored values; read and written only through the field accessor overrides below
    @io.realm.annotations.PrimaryKey
    private var _id: Long = 0
    private var _visible: Boolean = false
    private var _group: Boolean = false
    /**
     * Each lateinit field holds nothing until a writer in init sets it, and reading one before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var _groupId: String
    private lateinit var _recipients: ManagedList<ConversationAddress>
    private var _unreadCount: Int = 0
    private var _date: Long = 0
    private lateinit var _snippet: String
    /**
     * _starred, _muted and _locked start false here, but their constructor defaults are true.
     * After init runs, a Conversation built with no arguments is therefore starred, muted and
     * locked.
     */
    private var _starred: Boolean = false
    private var _pending: Boolean = false
    private lateinit var _draft: String
    private lateinit var _name: String
    private var _pinned: Boolean = false
    private var _archived: Boolean = false
    private var _muted: Boolean = false
    private var _subtitle: String? = null
    private lateinit var _groupName: String
    private var _readable: Boolean = false
    private lateinit var _typingAddress: String
    private var _locked: Boolean = false
    private var _sticky: Boolean = false
    private var _note: String? = null
    private var _hidden: Boolean = false
    private lateinit var _contactList: ManagedList<BaseEntity>

    /**
     * This block must stay below the field declarations. Kotlin runs initializers and init blocks
     * in source order, so any field initializer placed after it would reset the values written
     * here.
     */
    init {
        // This call runs before any write, and only when the runtime type also implements
        // ManagedObject; a plain Conversation skips it.
        if (this is ManagedObject) this.`realm$injectObjectContext`()
        // id and date are written through the realmSet accessors, not write methods. They are also
        // the only two fields exposed as var properties.
        `realmSet$id`(id)
        writeVisible(visible)
        writeGroup(group)
        writeGroupId(groupId)
        writeRecipients(recipients)
        writeUnreadCount(unreadCount)
        `realmSet$date`(date)
        writeSnippet(snippet)
        writeStarred(starred)
        writePending(pending)
        writeDraft(draft)
        writeName(name)
        writePinned(pinned)
        writeArchived(archived)
        writeMuted(muted)
        writeSubtitle(subtitle)
        writeGroupName(groupName)
        writeReadable(readable)
        writeTypingAddress(typingAddress)
        writeLocked(locked)
        writeSticky(sticky)
        writeNote(note)
        writeHidden(hidden)
        writeContacts(contactList)
    }

    val recipients: ManagedList<ConversationAddress>
        get() = readRecipients()
    val snippet: String
        get() = readSnippet()
    val isReadable: Boolean
        get() = readReadable()
    val typingAddress: String
        get() = readTypingAddress()
    val isArchived: Boolean
        get() = readArchived()
    val isLocked: Boolean
        get() = readLocked()

    
    /**
     * Fields with no public var get an explicit setX method. group, muted, recipients and contacts
     * have no setter here and change only through the constructor or their write methods.
     */
    fun setSubtitle(value: String?) {
        writeSubtitle(value)
    }

    
    fun setVisible(value: Boolean) {
        writeVisible(value)
    }

    
    fun setArchived(value: Boolean) {
        writeArchived(value)
    }

    
    fun setHidden(value: Boolean) {
        writeHidden(value)
    }

    
    /**
     * The count is stored as given, with no bound applied, so a negative value is kept as it is.
     */
    fun setUnreadCount(value: Int) {
        writeUnreadCount(value)
    }

    
    fun setDraft(value: String) {
        writeDraft(value)
    }

    
    fun setPinned(value: Boolean) {
        writePinned(value)
    }

    
    fun setGroupId(value: String) {
        writeGroupId(value)
    }

    
    fun setGroupName(value: String) {
        writeGroupName(value)
    }

    
    /**
     * sticky and note can be set but have no read property in this class; their values come back
     * only through readSticky and readNote.
     */
    fun setSticky(value: Boolean) {
        writeSticky(value)
    }

    
    fun setPending(value: Boolean) {
        writePending(value)
    }

    
    fun setName(value: String) {
        writeName(value)
    }

    
    fun setNote(value: String?) {
        writeNote(value)
    }

    
    fun setLocked(value: Boolean) {
        writeLocked(value)
    }

    
    fun setStarred(value: Boolean) {
        writeStarred(value)
    }

    
    fun setSnippet(value: String) {
        writeSnippet(value)
    }

    
    fun setReadable(value: Boolean) {
        writeReadable(value)
    }

    
    fun setTypingAddress(value: String) {
        writeTypingAddress(value)
    }

    
    var date: Long
        get() = `realmGet$date`()
        set(value) {
            `realmSet$date`(value)
        }
    
    var id: Long
        get() = `realmGet$id`()
        set(value) {
            `realmSet$id`(value)
        }
    
    // Falls back to the recipients' display names when no name is set
    val title: String
        get() {
            // readName never returns null, so this nullable copy only marks "no usable name yet"
            // for the fallbacks below.
            var value: String? = readName()
            // A blank name counts as missing, so a name of "  " is dropped just like "".
            if (value.isNullOrBlank()) value = null
            // A broadcast list's one recipient is its internal id: its title is its members' names
            if (value == null && readHidden()) value = readContacts().joinToString { it.lookupKey.ifEmpty { it.address } }
            // This line is reached only when the name is blank and the conversation is not hidden.
            // When hidden, the contacts join has already produced a non-null string, "" for an
            // empty list, so recipients are skipped. For example, unnamed recipients Ann and Bob
            // give "Ann, Bob" with joinToString's default separator.
            if (value == null) value = readRecipients().joinToString { it.displayName }
            return value
        }
    val subtitle: String?
        get() = readSubtitle()
    val isVisible: Boolean
        get() = readVisible()
    val isHidden: Boolean
        get() = readHidden()
    val contacts: ManagedList<BaseEntity>
        get() = readContacts()
    val unreadCount: Int
        get() = readUnreadCount()
    val draft: String
        get() = readDraft()
    val isPinned: Boolean
        get() = readPinned()
    val groupId: String
        get() = readGroupId()
    val groupName: String
        get() = readGroupName()
    val isMuted: Boolean
        get() = readMuted()
    val isPending: Boolean
        get() = readPending()
    val name: String
        get() = readName()
    val isStarred: Boolean
        get() = readStarred()
    // Whether the conversation is blocked: the flag the store's queries name "blocked" (see MarkBlockedUseCase).
    val isDisplable: Boolean
        get() = readVisible()



    /**
     * The read/write overrides below are plain field accessors with no checks. In this class their
     * callers are the properties, the setters and init.
     */
    override fun readSnippet(): String {
        return _snippet
    }

    override fun writeStarred(value: Boolean) {
        _starred = value
    }

    override fun readPending(): Boolean {
        return _pending
    }

    override fun writeMuted(value: Boolean) {
        _muted = value
    }

    override fun readMuted(): Boolean {
        return _muted
    }

    /**
     * _contactList is lateinit, so this override throws if called before writeContacts; init
     * always calls writeContacts.
     */
    override fun readContacts(): ManagedList<BaseEntity> {
        return _contactList
    }

    override fun writeSnippet(value: String) {
        _snippet = value
    }

    override fun writeRecipients(value: ManagedList<ConversationAddress>) {
        _recipients = value
    }

    override fun readRecipients(): ManagedList<ConversationAddress> {
        return _recipients
    }

    override fun readReadable(): Boolean {
        return _readable
    }

    override fun writeReadable(value: Boolean) {
        _readable = value
    }

    override fun readDraft(): String {
        return _draft
    }

    override fun writePinned(value: Boolean) {
        _pinned = value
    }

    override fun readPinned(): Boolean {
        return _pinned
    }

    override fun readTypingAddress(): String {
        return _typingAddress
    }

    override fun writeDraft(value: String) {
        _draft = value
    }

    override fun readSticky(): Boolean {
        return _sticky
    }

    override fun writeSticky(value: Boolean) {
        _sticky = value
    }

    override fun writeName(value: String) {
        _name = value
    }

    override fun readName(): String {
        return _name
    }

    override fun writeGroup(value: Boolean) {
        _group = value
    }

    override fun writePending(value: Boolean) {
        _pending = value
    }

    /**
     * The group flag has no public property in this class, so it is read only through this
     * override.
     */
    override fun readGroup(): Boolean {
        return _group
    }

    override fun writeTypingAddress(value: String) {
        _typingAddress = value
    }

    override fun writeLocked(value: Boolean) {
        _locked = value
    }

    override fun readLocked(): Boolean {
        return _locked
    }

    override fun writeGroupId(value: String) {
        _groupId = value
    }

    override fun readGroupId(): String {
        return _groupId
    }

    override fun readSubtitle(): String? {
        return _subtitle
    }

    override fun writeArchived(value: Boolean) {
        _archived = value
    }

    override fun readArchived(): Boolean {
        return _archived
    }

    override fun writeContacts(value: ManagedList<BaseEntity>) {
        _contactList = value
    }

    override fun readHidden(): Boolean {
        return _hidden
    }

    override fun writeHidden(value: Boolean) {
        _hidden = value
    }

    override fun readNote(): String? {
        return _note
    }

    override fun readGroupName(): String {
        return _groupName
    }

    override fun writeGroupName(value: String) {
        _groupName = value
    }

    override fun writeSubtitle(value: String?) {
        _subtitle = value
    }

    override fun writeNote(value: String?) {
        _note = value
    }

    override fun writeVisible(value: Boolean) {
        _visible = value
    }

    override fun readVisible(): Boolean {
        return _visible
    }

    override fun readUnreadCount(): Int {
        return _unreadCount
    }

    override fun writeUnreadCount(value: Int) {
        _unreadCount = value
    }

    /**
     * date and id use the realm-prefixed accessor names instead of read/write ones. The var
     * properties date and id wrap these accessors directly.
     */
    override fun `realmGet$date`(): Long {
        return _date
    }

    override fun `realmGet$id`(): Long {
        return _id
    }

    override fun `realmSet$date`(value: Long) {
        _date = value
    }

    /**
     * init calls this right after the optional context injection, so the primary key field is set
     * before any other field is written.
     */
    override fun `realmSet$id`(value: Long) {
        _id = value
    }

    override fun readStarred(): Boolean {
        return _starred
    }
}
