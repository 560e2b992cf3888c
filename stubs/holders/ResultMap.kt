// Points the plugins' reply map at java.util.HashMap.
package holders

typealias ResultMap = java.util.HashMap<String, Any?>
