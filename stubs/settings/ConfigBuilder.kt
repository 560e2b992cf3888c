// Stands in for Firebase Remote Config's CustomSignals.Builder: the signals to set.
package settings

class ConfigBuilder {
    lateinit var values: java.util.HashMap<String?, String?>
}
