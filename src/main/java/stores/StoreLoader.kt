package stores

/** Creates the SDK's auth store on first use (FunctionDispatcher mode 3). */
class StoreLoader
