// Stands in for two library holders (not served): a feature change notice and the context holder
// datatransport's database factory reads.
package support

class FeatureChange(@JvmField val feature: Any?, @JvmField val enabled: Boolean)

class ContextHolder(@JvmField val context: Any)
