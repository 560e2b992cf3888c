// Play services' Api under the name the code uses.
package apis

typealias ApiDescriptor = com.google.android.gms.common.api.Api<*>
