package listeners

/** The image-load listener that TaskRunnable names IndexedCallback is app.imageviewer.GlideImageListener (kind 3: an image message's row). */
typealias IndexedCallback = app.imageviewer.GlideImageListener
