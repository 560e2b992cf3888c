/*
 * Checks that SDK init creates the calls module's implementation exactly once, by comparing that
 * class's created counter before and after init.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;

import com.zoho.salesiq.mobilisten.calls.impl.MobilistenCallsContractImpl;
import com.zoho.salesiqembed.ZohoSalesIQ;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.SdkState;

/** SDK init loads the optional calls module when it is on the class path. */
@RunWith(RobolectricTestRunner.class)
public class CallsContractLoaderTest {
    @After
    public void reset() {
        SdkState.application = null;
    }

    @Test
    public void initCreatesTheCallsModule() {
        // The test reads the counter first instead of expecting 1, because other tests in the same
        // process may already have created instances.
        int before = MobilistenCallsContractImpl.created;

        ZohoSalesIQ.Companion.init(RuntimeEnvironment.getApplication());

        assertEquals(before + 1, MobilistenCallsContractImpl.created);
    }
}
