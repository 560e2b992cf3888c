// Glide's asset model-loading pieces under the names the code uses (stream data), and its
// AssetUriLoader with the extra argument the compiled caller passes; hands on to Glide's own.
package modelloading

import android.content.res.AssetManager
import android.net.Uri
import java.io.InputStream

/** Glide's ModelLoaderFactory for asset URIs; like Glide's own asset factories it holds nothing to tear down. */
interface LoaderFactory : com.bumptech.glide.load.model.ModelLoaderFactory<Uri, InputStream> {
    override fun teardown() = Unit
}

typealias MultiLoaderFactory = com.bumptech.glide.load.model.MultiModelLoaderFactory

typealias ModelLoader = com.bumptech.glide.load.model.ModelLoader<Uri, InputStream>

typealias AssetFetcherFactory = com.bumptech.glide.load.model.AssetUriLoader.AssetFetcherFactory<InputStream>

class AssetUriLoader(assetManager: AssetManager, factory: AssetFetcherFactory, kind: Int) :
    ModelLoader by com.bumptech.glide.load.model.AssetUriLoader<InputStream>(assetManager, factory)
