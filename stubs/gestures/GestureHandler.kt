// The platform's gesture listener under the name the code uses.
package gestures

typealias GestureHandler = android.view.GestureDetector.OnGestureListener
