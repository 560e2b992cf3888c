// Glide's DataFetcher and asset-path fetcher under the obfuscated names the code uses; hands on to
// Glide's StreamAssetPathFetcher (kind 0, a stream).
package com.bumptech.glide.load.data

import android.content.res.AssetManager
import java.io.InputStream

typealias e_2 = DataFetcher<InputStream>

class k(assetManager: AssetManager, path: String, kind: Int) : DataFetcher<InputStream> by StreamAssetPathFetcher(assetManager, path)
