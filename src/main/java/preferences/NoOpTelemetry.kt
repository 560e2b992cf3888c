package preferences

import telemetry.Telemetry

/** The telemetry a preference store gets when none is given: it reports nothing. */
object NoOpTelemetry : Telemetry
