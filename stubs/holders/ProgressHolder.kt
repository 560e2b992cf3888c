// Stands in for Media3 Transformer's ProgressHolder (its transformer module is not in the build):
// the export progress in percent.
package holders

class ProgressHolder {
    @JvmField
    var progress: Int = 0
}
