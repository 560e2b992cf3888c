// Stands in for datatransport's generated factory inputs (not served): what an Assembly is built from.
package assembly

class AssemblyInputs(
    @JvmField val firstTimeSource: Any,
    @JvmField val secondTimeSource: Any,
    @JvmField val thirdTimeSource: Any,
    @JvmField val fourthTimeSource: Any,
    @JvmField val firstStage: Any,
    @JvmField val secondStage: Any,
    @JvmField val guard: Any,
)
