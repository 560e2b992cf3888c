package sources

/** Creates the SDK's auth store on first use (FunctionDispatcher mode 9). */
class StoreFetcher
