// Stands in for CameraX's use-case checks (CameraX is not served).
package usecases

import camera.UseCase

class SupportCheckException(message: String) : Exception(message)

object UseCaseChecks {
    /** Whether the use case records video (CameraX's VideoCapture; none in this stand-in). */
    @JvmStatic
    fun isVideoCapture(useCase: UseCase): Boolean = useCase.javaClass.simpleName == "VideoCapture"
}
