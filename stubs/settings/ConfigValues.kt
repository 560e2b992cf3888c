// Stands in for Firebase Remote Config's CustomSignals: the signals a builder collected.
package settings

class ConfigValues(builder: ConfigBuilder) {
    val values: Map<String?, String?> = HashMap(builder.values)
}
