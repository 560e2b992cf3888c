// Stands in for okio's Sink and blackholeSink() under the names the code uses (app.io.DataSink,
// DiscardingSink); both hand on to okio.
package app.io

import okio.Sink
import okio.blackholeSink

interface DataSink : Sink

class DiscardingSink : DataSink, Sink by blackholeSink()
