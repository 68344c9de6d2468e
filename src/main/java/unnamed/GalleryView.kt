package unnamed

/** The gallery screen's view contract: the same interface as FlowProvider. */
typealias GalleryView = FlowProvider
