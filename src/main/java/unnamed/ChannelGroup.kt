package unnamed

/** A group entry of a profile or conversation filter, filled by Gson from the server response. */
class ChannelGroup
