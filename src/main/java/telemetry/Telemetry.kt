package telemetry

/** Where a store reports what happens to it; the SDK's default reports nowhere. */
interface Telemetry
